// Stand-in for MPAndroidChart's YAxis (which no registry serves): keeps the data it is given and draws nothing.
package com.android.foundation.ui.component.chart.components;

/**
 * Vertical axis of bar and line charts.
 */
public class YAxis extends AxisBase {

    public void setAxisMinValue(float min) {
    }

    public void setDrawTopYLabelEntry(boolean enabled) {
    }

    public void setGridColor(int color) {
    }

    public void setGridLineWidth(float width) {
    }
}
