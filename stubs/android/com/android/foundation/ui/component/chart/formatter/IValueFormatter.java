// Stand-in for MPAndroidChart's IValueFormatter (which no registry serves): keeps the data it is given and draws nothing.
package com.android.foundation.ui.component.chart.formatter;

/**
 * Formatter of the values drawn on a chart's entries.
 */
public interface IValueFormatter {
}
