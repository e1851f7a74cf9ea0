// Stand-in for MPAndroidChart's Easing (which no registry serves): keeps the data it is given and draws nothing.
package com.android.foundation.ui.component.chart.animation;

/**
 * Easing options of chart animations.
 */
public class Easing {

    public enum EasingOption {
        EaseInCirc
    }
}
