// Stand-in for MPAndroidChart's BarEntry (which no registry serves): keeps the data it is given and draws nothing.
package com.android.foundation.ui.component.chart.data;

/**
 * One bar of a bar chart.
 */
public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
