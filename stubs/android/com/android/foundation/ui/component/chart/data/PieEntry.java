// Stand-in for MPAndroidChart's PieEntry (which no registry serves): keeps the data it is given and draws nothing.
package com.android.foundation.ui.component.chart.data;

/**
 * One slice of a pie chart: its value and an object tied to it.
 */
public class PieEntry extends Entry {

    private final Object data;

    public PieEntry(float value, Object data) {
        super(0f, value);
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
