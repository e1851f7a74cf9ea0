// Stand-in for MPAndroidChart's IValueFormatter (which no registry serves): draws nothing and keeps only what a caller reads.
package com.android.foundation.ui.component.chart.formatter;

public interface IValueFormatter {
}
