// Stand-in for MPAndroidChart's AxisBase (which no registry serves): draws nothing and keeps only what a caller reads.
package com.android.foundation.ui.component.chart.components;

import com.android.foundation.ui.component.chart.formatter.IAxisValueFormatter;

public abstract class AxisBase {

    public void setEnabled(boolean enabled) {
    }

    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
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
