// Stand-in for MPAndroidChart's BarEntry (which no registry serves): draws nothing and keeps only what a caller reads.
package com.android.foundation.ui.component.chart.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
