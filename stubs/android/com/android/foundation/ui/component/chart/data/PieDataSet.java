// Stand-in for MPAndroidChart's PieDataSet (which no registry serves): keeps the data it is given and draws nothing.
package com.android.foundation.ui.component.chart.data;

import java.util.List;

/**
 * Slices of a pie chart: their values, label and colours.
 */
public class PieDataSet {

    public enum ValuePosition {
        OUTSIDE_SLICE
    }

    private final List<PieEntry> values;
    private final String label;
    private List<Integer> colors;

    public PieDataSet(List<PieEntry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<PieEntry> getValues() {
        return values;
    }

    public String getLabel() {
        return label;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setValueLinePart1OffsetPercentage(float percentage) {
    }

    public void setValueLinePart1Length(float length) {
    }

    public void setValueLinePart2Length(float length) {
    }

    public void setValueTextColor(int color) {
    }

    public void setSliceSpace(float space) {
    }

    public void setYValuePosition(ValuePosition position) {
    }
}
