// Stand-in for MPAndroidChart's PieChart (which no registry serves): draws nothing and keeps only what a caller reads.
package com.android.foundation.ui.component.chart.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.foundation.ui.component.chart.components.Legend;
import com.android.foundation.ui.component.chart.data.PieData;

public class PieChart extends View {

    private final Legend legend = new Legend();
    private PieData data;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public PieData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setExtraTopOffset(float offset) {
    }

    public void setExtraBottomOffset(float offset) {
    }

    public void setDrawHoleEnabled(boolean enabled) {
    }

    public void setTransparentCircleRadius(float radius) {
    }

    public void setHoleRadius(float radius) {
    }

    /**
     * Empty in this stub, so nothing animates, unlike MPAndroidChart, which animates the chart
     * over the given durations.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
    }
}
