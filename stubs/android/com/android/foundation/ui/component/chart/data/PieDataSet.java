// Stand-in for MPAndroidChart's PieDataSet (which no registry serves): keeps the data it is given and draws nothing.
package com.android.foundation.ui.component.chart.data;

import java.util.List;

/**
 * Slices of a pie chart: their values, label and colours.
 */
public class PieDataSet extends DataSet<PieEntry> {

    public enum ValuePosition {
        OUTSIDE_SLICE
    }

    private List<Integer> colors;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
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

    public void setSliceSpace(float space) {
    }

    public void setYValuePosition(ValuePosition position) {
    }
}
