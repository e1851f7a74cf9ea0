/*
 * Shows three tappable options in a horizontal row: complete, no action and not complete. The
 * layout is inflated into this LinearLayout, the font sizes from XML attributes are applied, and a
 * single click listener forwards taps to OnComponentActionListener according to the tapped view's
 * id. setState only recolours the three options; taps never change the state themselves.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.R;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNUIUtil;

public class FNMultiOptionSwitch extends LinearLayout {

    private FNFontViewField checkTask;
    private FNFontViewField uncheckTask;
    private FNFrameIcon noaction;
    private OnComponentActionListener listener;
    /**
     * Null until setState is first called; getState reports that as NONE.
     */
    State state;
    private float positiveFontSize;
    private float negativeFontSize;
    private float noIconFontSize;
    private float noFrameFontSize;

    public FNMultiOptionSwitch(Context context) {
        this(context, null, 0);
    }

    public FNMultiOptionSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FNMultiOptionSwitch(Context context, AttributeSet attrs,
                               int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a =context.obtainStyledAttributes(attrs, R.styleable.FNMultiAnswerSwitch, 0, 0);

        // Defaults are given in dp and scaled to pixels: at density 2, the 35 default becomes 70
        // px.
        float density = getResources().getDisplayMetrics().density;
        positiveFontSize=a.getDimension(R.styleable.FNMultiAnswerSwitch_positiveFontSize,35*density);
        negativeFontSize=a.getDimension(R.styleable.FNMultiAnswerSwitch_negativeFontSize,35*density);
        noIconFontSize=a.getDimension(R.styleable.FNMultiAnswerSwitch_noIconFontSize,20*density);
        noFrameFontSize=a.getDimension(R.styleable.FNMultiAnswerSwitch_noFrameFontSize,37*density);
        // Sizes are read before init so that init can apply them to the inflated children.
        a.recycle();
        init(context);
    }

    public enum State {
        COMPLETE,
        NONE,
        INCOMPLETE
    }


    private void init(Context context) {
        // In the layout editor nothing is inflated and the children stay null, which is why the
        // size setters check for null.
        if (isInEditMode()) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.fn_multioption_switch, this, true);
        checkTask = (FNFontViewField) findViewById(R.id.complte);
        noaction = (FNFrameIcon) findViewById(R.id.noaction);
        uncheckTask = (FNFontViewField) findViewById(R.id.notcomplte);
        checkTask.setOnClickListener(actionClickListener);
        uncheckTask.setOnClickListener(actionClickListener);
        noaction.setOnClickListener(actionClickListener);
        checkTask.setOnClickListener(actionClickListener);
        uncheckTask.setOnClickListener(actionClickListener);
        noaction.setOnClickListener(actionClickListener);
       //set icon and font size
        setcheckTaskIconFontSize(positiveFontSize);
        setuncheckTaskTaskIconFontSize(negativeFontSize);
        // Order matters: this sets both the icon and frame sizes, and the next call then replaces
        // the frame size with noFrameFontSize.
        setNoactionTaskIconFontSize(noIconFontSize);
        setNoactionTaskIconFrameFontSize(noFrameFontSize);
    }

    public State getState() {
        if (state == null)
            return State.NONE;

        return state;
    }

    public void setState(State state) {
        // The state must not be null, because a switch on a null enum throws NullPointerException;
        // the listener is not called from here.
        this.state = state;
        switch (state) {
            case NONE:
                // Each state highlights one option and greys the other two; NONE highlights the
                // middle option.
                setcheckTaskColor(R.color.gray);
                setnoactionColor(R.color.mediumBlack);
                setuncheckTaskColor(R.color.gray);
                break;
            case COMPLETE:
                setcheckTaskColor(R.color.green2);
                setnoactionColor(R.color.gray);
                setuncheckTaskColor(R.color.gray);
                break;
            case INCOMPLETE:
                setcheckTaskColor(R.color.gray);
                setnoactionColor(R.color.gray);
                setuncheckTaskColor(R.color.red);
                break;
            default:
                break;
        }
    }

    private void setcheckTaskColor(int color) {
        checkTask.setTextColor(FNUIUtil.getColor(color));
    }

    private void setuncheckTaskColor(int color) {
        uncheckTask.setTextColor(FNUIUtil.getColor(color));
    }

    private void setnoactionColor(int color) {
        // The middle option is coloured through its frame rather than its text.
        noaction.setFrameColor(FNUIUtil.getColor(getContext(), color));
    }

    private void setcheckTaskIconFontSize(float fontSize) {
        if(checkTask==null)
            return;
        checkTask.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    }
    private void setuncheckTaskTaskIconFontSize(float fontSize) {
        if(uncheckTask==null)
            return;
        uncheckTask.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
       }
    private void setNoactionTaskIconFontSize(float fontSize) {
        if(noaction==null)
            return;
        noaction.setIconPixel(fontSize);
        noaction.setFramePixel(fontSize);
    }
    private void setNoactionTaskIconFrameFontSize(float fontSize) {
        if(noaction==null)
            return;
        noaction.setFramePixel(fontSize);
    }

    private FNOnClickListener actionClickListener = new FNOnClickListener() {

        @Override
        public void execute(View v) {
            // Taps are ignored until setOnActionListener supplies a listener.
            if (listener == null)
                return;
            if (v.getId() == R.id.complte) {
                listener.onCmpltAction();
            } else if (v.getId() == R.id.noaction) {
                listener.onNoneAction();
            } else if (v.getId() == R.id.notcomplte) {
                listener.onNotCmpltAction();
            }
        }
    };

    public interface OnComponentActionListener {
        void onCmpltAction();

        void onNotCmpltAction();

        void onNoneAction();
    }

    public void setOnActionListener(OnComponentActionListener componentActionListener) {
        this.listener = componentActionListener;
    }

    public void setDisabledView() {
        // Only the transparency changes; taps are still delivered to the listener.
        this.setAlpha(0.4f);
    }

    public void setEnabledView() {
        this.setAlpha(1f);
    }
}
