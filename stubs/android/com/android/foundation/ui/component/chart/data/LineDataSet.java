// Stand-in for MPAndroidChart's LineDataSet (which no registry serves): keeps the data it is given and draws nothing.
package com.android.foundation.ui.component.chart.data;

import java.util.List;

/**
 * Line of one legend entry: its values, label and colour.
 */
public class LineDataSet {

    private final List<Entry> values;
    private final String label;
    private int color;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<Entry> getValues() {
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

    public void setCircleColor(int color) {
    }

    public void setCircleColorHole(int color) {
    }

    public void setFillColor(int color) {
    }

    public void setLineWidth(float width) {
    }

    public void setDrawFilled(boolean filled) {
    }

    public void setDrawCircleHole(boolean enabled) {
    }
}
