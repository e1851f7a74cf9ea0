/*
 * Reveals a view by growing it horizontally from its left edge over 300 ms.
 */
package com.android.foundation.ui.helper;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class FNAnimation {

    public static void showViewWithScaleAnimationLtoR(View view) {
        // X scales from 0 to 1 with Y fixed at 1, pivoting on the view's own left edge, so the
        // view unrolls from left to right.
        ScaleAnimation animation = new ScaleAnimation(0f, 1f, 1f, 1f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(300);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }
}
