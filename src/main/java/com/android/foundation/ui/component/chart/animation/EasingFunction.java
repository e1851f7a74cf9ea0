/*
 * Easing curve that maps an animation's elapsed fraction through TimeInterpolator.
 */
package com.android.foundation.ui.component.chart.animation;

import android.animation.TimeInterpolator;

public interface EasingFunction extends TimeInterpolator {

    @Override
    float getInterpolation(float input);
}
