// Stand-in for MPAndroidChart's BarData (which no registry serves): draws nothing and keeps only what a caller reads.
package com.android.foundation.ui.component.chart.data;

import java.util.List;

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
