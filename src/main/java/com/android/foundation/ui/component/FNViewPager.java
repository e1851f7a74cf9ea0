/*
 * A ViewPager whose swiping can be switched off: with paging disabled, both touch methods return
 * false without passing the event to the superclass.
 */
package com.android.foundation.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class FNViewPager extends ViewPager {

    protected boolean isPagingEnabled = true;

    public FNViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isPagingEnabled && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Any exception thrown while the superclass intercepts is swallowed, and the event is left
        // unintercepted.
        try {
            return isPagingEnabled && super.onInterceptTouchEvent(event);
        } catch(Exception ex) {
        }

        return false;
    }

    public void setPagingEnabled(boolean b) {
        this.isPagingEnabled = b;
    }

    public boolean isSwapingEnable(){return isPagingEnabled;}
}
