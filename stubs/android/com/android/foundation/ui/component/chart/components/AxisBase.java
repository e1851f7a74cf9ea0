// Stand-in for MPAndroidChart's AxisBase (which no registry serves): keeps the data it is given and draws nothing.
package com.android.foundation.ui.component.chart.components;

import com.android.foundation.ui.component.chart.formatter.IAxisValueFormatter;

/**
 * Common part of the x and y axes; only whether it is shown and its label formatter are kept.
 */
public abstract class AxisBase {

    private boolean enabled = true;
    private IAxisValueFormatter valueFormatter;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setGranularity(float granularity) {
    }

    public void setLabelCount(int count) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void setDrawAxisLine(boolean enabled) {
    }

    public void setTextColor(int color) {
    }

    public void setTextSize(float size) {
    }
}
