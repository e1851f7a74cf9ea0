/*
 * Lets the sliding pane start a drag only from a touch near the left edge or while it is already
 * open, and lets the main activity block opening entirely. When the current activity is an
 * FNMainActivity, its willSliderOpen decides whether the edge check runs at all; other activities
 * go straight to it.
 */
package com.android.foundation.ui.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.slidingpanelayout.widget.SlidingPaneLayout;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.ui.activities.FNMainActivity;

public class FNSlidingPaneLayout extends SlidingPaneLayout {
    public FNSlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FNSlidingPaneLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FNSlidingPaneLayout(Context context) {
        this(context, null);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // An ArrayIndexOutOfBoundsException during interception is swallowed, and the touch is
        // left to the children.
        try{
            Activity activity = FNApplicationHelper.application().getActivity();
            if(activity instanceof FNMainActivity){
                if(((FNMainActivity)activity).willSliderOpen()){
                    return openSlider(ev);
                }
                return false;
            }
            return openSlider(ev);
        }catch(ArrayIndexOutOfBoundsException ex){
            return false;
        }
    }

    private boolean openSlider(MotionEvent ev) {
        // Example: a touch at raw x 60 px may start a drag, while one at 150 px is not intercepted
        // unless the pane is open.
        if(isOpen() || ev.getRawX() < 100){
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }
}
