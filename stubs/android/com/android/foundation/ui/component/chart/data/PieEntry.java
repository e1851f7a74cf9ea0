// Stand-in for MPAndroidChart's PieEntry (which no registry serves): draws nothing and keeps only what a caller reads.
package com.android.foundation.ui.component.chart.data;

public class PieEntry extends Entry {

    public PieEntry(float value, Object data) {
        super(0f, value);
    }
}
