/*
 * Adds no behavior to LinearLayout and offers only the constructor used for XML inflation.
 */
package com.android.foundation.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FNLinearLayout extends LinearLayout {

    public FNLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
