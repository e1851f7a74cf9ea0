// Stand-in for MPAndroidChart's PercentFormatter (which no registry serves): draws nothing and keeps only what a caller reads.
package com.android.foundation.ui.component.chart.formatter;

public class PercentFormatter implements IValueFormatter {

    public void setFormatType(String formatType) {
    }
}
