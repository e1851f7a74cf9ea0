package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Drop-down field: shows the selected value and lets its host open the choices on click,
 * unlike {@link FNDropDownG} which holds its own spinner.
 */
public class FNDropDown extends FNTextView {

    public FNDropDown(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
