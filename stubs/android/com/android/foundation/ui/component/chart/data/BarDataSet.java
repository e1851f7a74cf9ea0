// Stand-in for MPAndroidChart's BarDataSet (which no registry serves): keeps the data it is given and draws nothing.
package com.android.foundation.ui.component.chart.data;

import java.util.List;

/**
 * Bars of one legend entry: their values, label and colour.
 */
public class BarDataSet {

    private final List<BarEntry> values;
    private final String label;
    private int color;

    public BarDataSet(List<BarEntry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<BarEntry> getValues() {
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

    public void setHighLightColor(int color) {
    }

    public void setValueTextColor(int color) {
    }
}
