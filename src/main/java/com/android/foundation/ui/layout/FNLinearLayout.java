package com.android.foundation.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Framework LinearLayout, used in layouts as a clickable container.
 */
public class FNLinearLayout extends LinearLayout {

    public FNLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
