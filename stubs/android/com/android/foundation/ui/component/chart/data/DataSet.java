// Stand-in for MPAndroidChart's DataSet (which no registry serves): draws nothing and keeps only what a caller reads.
package com.android.foundation.ui.component.chart.data;

import java.util.List;

public class DataSet<T extends Entry> {

    private final List<T> values;

    public DataSet(List<T> values, String label) {
        this.values = values;
    }

    public List<T> getValues() {
        return values;
    }

    public void setColor(int color) {
    }

    public void setValueTextColor(int color) {
    }

    public void setHighLightColor(int color) {
    }
}
