// Stand-in for MPAndroidChart's BarDataSet (which no registry serves): draws nothing and keeps only what a caller reads.
package com.android.foundation.ui.component.chart.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }
}
