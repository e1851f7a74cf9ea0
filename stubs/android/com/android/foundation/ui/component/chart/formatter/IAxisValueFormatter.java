// Stand-in for MPAndroidChart's IAxisValueFormatter (which no registry serves): keeps the data it is given and draws nothing.
package com.android.foundation.ui.component.chart.formatter;

import com.android.foundation.ui.component.chart.components.AxisBase;

/**
 * Turns an axis value into its label.
 */
public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
