// Stand-in for MPAndroidChart's Entry (which no registry serves): draws nothing and keeps only what a caller reads.
package com.android.foundation.ui.component.chart.data;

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
