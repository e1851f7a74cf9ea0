// Stand-in for MPAndroidChart's Entry (which no registry serves): keeps the data it is given and draws nothing.
package com.android.foundation.ui.component.chart.data;

/**
 * One chart value: x position and y value.
 */
public class Entry {

    private float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
