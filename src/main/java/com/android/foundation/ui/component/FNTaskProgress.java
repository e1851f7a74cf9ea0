/*
 * Displays a card with a title, a percentage label, a horizontal progress bar and a bottom hint
 * row. setValues stores the percentage in a field that setPercentage and setEnable read later.
 * This lets the bar be redrawn or disabled without passing the number again. Color and size
 * setters restyle the labels and the card, and each one checks for views that were never inflated.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.android.foundation.R;
import com.android.foundation.util.FNUIUtil;

public class FNTaskProgress extends LinearLayout {

    private FNTextView titleText;
    private FNTextView percentageText;
    private FNProgressHLine fnProgessHLine;
    private FNTextView rowClickDetail;
    CardView container;
    LinearLayout bottomBarInfo;
    int percentage;

    public FNTaskProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FNTaskProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FNTaskProgress(Context context) {
        super(context);
        init();
    }

    // View's elements are initiated here.
    protected void init() {
        // In the layout editor no children are inflated and every view field stays null.
        if (isInEditMode()) {
            return;
        }

        LayoutInflater mInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View mView = mInflater.inflate(R.layout.fn_task_progress,
                this, true);

        titleText = (FNTextView) mView.findViewById(R.id.titleText);
        percentageText = (FNTextView) mView.findViewById(R.id.percentageText);
         fnProgessHLine =  (FNProgressHLine) mView.findViewById(R.id.task_progress_bar);
        rowClickDetail = (FNTextView) mView.findViewById(R.id.rowClickDetail);
        bottomBarInfo = (LinearLayout) mView.findViewById(R.id.bottomBarInfo);
        container = (CardView) mView.findViewById(R.id.container);
    }

    public void setValues(String titleTxt, int percentage) {
        setTitle(titleTxt);
        // A percentage of 45 shows "45%" in the percentage label.
        setMessage(String.valueOf(percentage).concat("%"));
        // The field must be set before setPercentage runs, because setPercentage reads it instead
        // of taking an argument.
        this.percentage = percentage;
        setPercentage();
        setPercentageTextColor(percentage);
    }

    /**
     * This overload shows the given message in the label instead of the number, and it does not
     * change the label color.
     */
    public void setValues(int percentage, String titleTxt, String message) {
        this.percentage = percentage;
        setMessage(message);
        setTitle(titleTxt);
        setPercentage();
    }

    public void setPercentage() {
        fnProgessHLine.setProgressStatus(percentage);

    }

    public void setTitle(String titleTxt) {
        titleText.setText(titleTxt);
    }

    public void setMessage(String message) {
        percentageText.setText(message);
    }

    public void setEnable(boolean val) {
        // Enabling shows the label and redraws the bar from the stored percentage. Disabling greys
        // the label and switches the bar to its disabled look.
        if (val) {
            percentageText.setVisibility(VISIBLE);
            fnProgessHLine.setProgressStatus(percentage);
        } else {
            percentageText.setTextColor(FNUIUtil
                    .getColor(R.color.light_gray_color));
            fnProgessHLine.disableProgressView();
        }
    }

    private void setPercentageTextColor(int val) {
        // Every case, including 0 and 100, applies text_color.
        switch (val) {
            case 0:
                percentageText.setTextColor(FNUIUtil
                        .getColor(R.color.text_color));
                break;
            case 100:
                percentageText.setTextColor(FNUIUtil
                        .getColor(R.color.text_color));
                break;
            default:
                percentageText.setTextColor(FNUIUtil
                        .getColor(R.color.text_color));
                break;
        }

    }

    public void setclickHintTxt(String text) {
        rowClickDetail.setText(text);
    }

    /**
     * true hides the hint row with GONE, so it takes no space.
     */
    public void hideBottomBarInfo(boolean hide) {
        bottomBarInfo.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * @param cardViewBg set cardView background color
     */

    public void setCardViewBg(int cardViewBg) {
        // container is null when init returned early in the layout editor.
        if (container != null) {
            container.setCardBackgroundColor(FNUIUtil.getColor(getContext(),cardViewBg));
        }
    }

    /**
     * @param color set percentage text color
     */

    public void setpercentageTextColor(int color) {
        if (percentageText == null)
            return;

        // The argument is first resolved through the context-based lookup. When that returns 0,
        // the argument itself is applied as the color value.
        int colorId = FNUIUtil.getColor(getContext(), color);
        if (colorId != 0) {
            percentageText.setTextColor(colorId);
        } else {
            percentageText.setTextColor(color);
        }
    }

    /**
     * @param color set title text color
     */

    public void settitleTextColor(int color) {
        if (titleText == null)
            return;

        // Same fallback as for the percentage color, but the lookup takes no context.
        int colorId = FNUIUtil.getColor(color);
        if (colorId != 0) {
            titleText.setTextColor(colorId);
        } else {
            titleText.setTextColor(color);
        }
    }

    /**
     * @param fontSize set title text Font Size
     */

    public void setTitleTextFontSize(int fontSize) {
        if (titleText == null)
            return;
        titleText.setTextDimen(fontSize);
    }
}
