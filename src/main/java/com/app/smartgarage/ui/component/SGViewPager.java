/*
 * App-level view pager that adds nothing to FNViewPager and only passes on its XML constructor
 * arguments.
 */
package com.app.smartgarage.ui.component;

import android.content.Context;
import android.util.AttributeSet;

import com.android.foundation.ui.component.FNViewPager;

public class SGViewPager extends FNViewPager {

    public SGViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
