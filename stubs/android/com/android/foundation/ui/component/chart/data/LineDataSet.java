// Stand-in for MPAndroidChart's LineDataSet (which no registry serves): keeps the data it is given and draws nothing.
package com.android.foundation.ui.component.chart.data;

import java.util.List;

/**
 * Line of one legend entry: its values, label and colour.
 */
public class LineDataSet extends DataSet<Entry> {

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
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
