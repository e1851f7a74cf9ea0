// Stand-in for MPAndroidChart's IAxisValueFormatter (which no registry serves): draws nothing and keeps only what a caller reads.
package com.android.foundation.ui.component.chart.formatter;

import com.android.foundation.ui.component.chart.components.AxisBase;

public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
