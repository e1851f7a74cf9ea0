// Stand-in for MPAndroidChart's PieData (which no registry serves): keeps the data it is given and draws nothing.
package com.android.foundation.ui.component.chart.data;

import com.android.foundation.ui.component.chart.formatter.IValueFormatter;

/**
 * Data of a pie chart: its data set and the formatter of the slice values.
 */
public class PieData {

    private final PieDataSet dataSet;
    private IValueFormatter valueFormatter;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }

    public void setValueFormatter(IValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public IValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueTextColor(int color) {
    }

    public void setValueTextSize(float size) {
    }
}
