// Stand-in for MPAndroidChart's BarData (which no registry serves): keeps the data it is given and draws nothing.
package com.android.foundation.ui.component.chart.data;

import java.util.List;

/**
 * Data of a bar chart: its bar data sets.
 */
public class BarData {

    private final List<BarDataSet> dataSets;

    public BarData(List<BarDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<BarDataSet> getDataSets() {
        return dataSets;
    }

    public void setBarWidth(float width) {
    }

    public void setHighlightEnabled(boolean enabled) {
    }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
    }
}
