// Stand-in for MPAndroidChart's XAxis (which no registry serves): keeps the data it is given and draws nothing.
package com.android.foundation.ui.component.chart.components;

/**
 * Horizontal axis of bar and line charts.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    public void setPosition(XAxisPosition position) {
    }
}
