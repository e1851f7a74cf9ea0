// Stand-in for MPAndroidChart's Easing (which no registry serves): draws nothing and keeps only what a caller reads.
package com.android.foundation.ui.component.chart.animation;

public class Easing {

    public enum EasingOption {
        EaseInCirc
    }
}
