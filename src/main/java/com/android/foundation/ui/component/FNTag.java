/*
 * Shows a message box with an optional left or right arrow and an optional action icon.
 * Construction reads the message attribute from XML first and then inflates the layout, so showMsg
 * is already set when init applies it. Later setters restyle the box and arrows, pick the arrow
 * direction and wire the action icon. The icon's view tag carries caller data for click handlers.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.foundation.R;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;

public class FNTag extends RelativeLayout{

    private FNFontViewField leftArrowIcon;
    private FNFontViewField rightArrowIcon;

    private View infoBox;
    private FNFontViewField actionIcon;
    private FNTextView message;
    private String showMsg;

    enum FNTagDirection {
        LEFT, RIGHT
    }

    public FNTag(Context context) {
        this(context, null);
    }

    public FNTag(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FNTag(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTypedArray(context, attrs);
        init();
    }

    private void initTypedArray(Context context, AttributeSet attrs) {
        // Attributes are read through the theme, and the array is recycled in finally even if
        // reading fails.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FNTAG, 0, 0);
        try {
            showMsg = a.getString(R.styleable.FNTAG_message);
        } finally {
            a.recycle();
        }
    }

    public void init() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because the layout is attached to this view, the returned view is this tag and the
        // lookups search its children.
        View contentView = mInflater.inflate(R.layout.fn_tag_layout, this, true);
        message = (FNTextView) contentView.findViewById(R.id.task_msg);
        infoBox = contentView.findViewById(R.id.infoBox);
        leftArrowIcon = (FNFontViewField) contentView.findViewById(R.id.leftArrowIcon);
        rightArrowIcon = (FNFontViewField) contentView.findViewById(R.id.rightArrowIcon);
        actionIcon = (FNFontViewField) contentView.findViewById(R.id.actionIcon);

        FNUIUtil.setBackgroundRect(infoBox, android.R.color.transparent, 0.0f);
        leftArrowIcon.setTextColor(FNUIUtil.getColor(R.color.blackMedium));
        rightArrowIcon.setTextColor(FNUIUtil.getColor(R.color.blackMedium));

        // When the XML attribute is absent, the layout's own text stays.
        if (showMsg != null)
            message.setText(showMsg);

    }

    public void setMessage(String msg) {
        // Empty or null input is ignored and the current text is kept.
        if (FNObjectUtil.isEmptyStr(msg)) {
            return;
        }
        message.setText(msg);
    }
    
    public void setMaxLines(int maxLines) {
    	message.setMaxLines(maxLines);
        message.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * color is a resource id: it goes both to the background helper and to getColor. The right
     * arrow is reset to blackMedium whatever color is given.
     */
    public void changeColor(int color) {
        FNUIUtil.setBackgroundRect(infoBox, color, 5.0f);
        leftArrowIcon.setTextColor(FNUIUtil.getColor(color));
        rightArrowIcon.setTextColor(FNUIUtil.getColor(R.color.blackMedium));

    }

    public void setArrowSize(int size) {
        // TextView.setTextSize(float) reads the value in scaled pixels.
        leftArrowIcon.setTextSize(size);
        rightArrowIcon.setTextSize(size);
    }

    public void setDirection(FNTagDirection fnTagDirection) {

        // A null direction leaves the current arrow visibility unchanged.
        if (fnTagDirection == null)
            return;
        switch (fnTagDirection) {
            case LEFT:
                leftArrowIcon.setVisibility(VISIBLE);
                rightArrowIcon.setVisibility(GONE);
                break;
            case RIGHT:
                leftArrowIcon.setVisibility(GONE);
                rightArrowIcon.setVisibility(VISIBLE);
                break;

        }

    }

    /**
     * Shows the action icon and sets its click handler. The handler receives actionIcon, whose tag
     * setTag supplies.
     */
    public void addDeleteListiner(View.OnClickListener listener) {
        actionIcon.setVisibility(VISIBLE);
        actionIcon.setOnClickListener(listener);
    }

    public void hideArrow() {
        leftArrowIcon.setVisibility(GONE);
        rightArrowIcon.setVisibility(GONE);
    }

    @Override
    public void setTag(Object tag) {
        actionIcon.setTag(tag);
    }

}
