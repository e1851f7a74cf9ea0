package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;

public class FNDropDown extends FNTextView {

    public FNDropDown(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
