// Stand-in for MPAndroidChart's PercentFormatter (which no registry serves): keeps the data it is given and draws nothing.
package com.android.foundation.ui.component.chart.formatter;

/**
 * Value formatter for pie slices; the format type is the chart's value type sent by the server.
 */
public class PercentFormatter implements IValueFormatter {

    private String formatType;

    public void setFormatType(String formatType) {
        this.formatType = formatType;
    }

    public String getFormatType() {
        return formatType;
    }
}
