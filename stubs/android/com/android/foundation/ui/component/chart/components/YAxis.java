// Stand-in for MPAndroidChart's YAxis (which no registry serves): draws nothing and keeps only what a caller reads.
package com.android.foundation.ui.component.chart.components;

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
