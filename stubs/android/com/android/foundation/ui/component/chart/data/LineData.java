// Stand-in for MPAndroidChart's LineData (which no registry serves): draws nothing and keeps only what a caller reads.
package com.android.foundation.ui.component.chart.data;

import java.util.List;

public class LineData {

    public LineData(List<LineDataSet> dataSets) {
    }

    public void setHighlightEnabled(boolean enabled) {
    }
}
