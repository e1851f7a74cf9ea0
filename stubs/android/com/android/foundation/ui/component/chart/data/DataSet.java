// Stand-in for MPAndroidChart's DataSet (which no registry serves): keeps the data it is given and draws nothing.
package com.android.foundation.ui.component.chart.data;

import java.util.List;

/**
 * Values of one legend entry, with its label and colour.
 */
public class DataSet<T extends Entry> {

    private final List<T> values;
    private final String label;
    private int color;

    public DataSet(List<T> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<T> getValues() {
        return values;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setValueTextColor(int color) {
    }

    public void setHighLightColor(int color) {
    }
}
