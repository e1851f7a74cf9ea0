/*
 * Floating action button the user can drag within its parent's bounds; a touch that ends within a
 * few pixels of where it started counts as a click.
 */
package com.app.smartgarage.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MovableFloatingActionButton extends FloatingActionButton {

    // Finger movement (px) below which a touch counts as a tap, not a drag.
    private static final float CLICK_DRAG_TOLERANCE = 10;

    private float downRawX, downRawY;
    private float dX, dY;

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // dX and dY keep the offset from the finger to the view's origin, so the view
                // keeps its grip point. If the view is at x 100 and the finger at raw x 150, dX is
                // -50, and a finger at 180 puts the view at 130.
                dX = getX() - downRawX;
                dY = getY() - downRawY;
                return true;
            case MotionEvent.ACTION_MOVE:
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
                View parent = (View) getParent();
                float newX = Math.max(params.leftMargin, event.getRawX() + dX);
                // x is clamped between the left margin and the parent width less the view width
                // and right margin; a parent of 1080, a view of 168 and margins of 16 give x from
                // 16 to 896.
                newX = Math.min(parent.getWidth() - getWidth() - params.rightMargin, newX);
                float newY = Math.max(params.topMargin, event.getRawY() + dY);
                newY = Math.min(parent.getHeight() - getHeight() - params.bottomMargin, newY);
                setX(newX);
                setY(newY);
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getRawX() - downRawX) < CLICK_DRAG_TOLERANCE
                        && Math.abs(event.getRawY() - downRawY) < CLICK_DRAG_TOLERANCE) {
                    // Clicks come only through this call, because DOWN and UP are consumed here
                    // and never reach the base handler.
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
