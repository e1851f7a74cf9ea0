// Stand-in for MPAndroidChart's BarChart (which no registry serves): draws nothing and keeps only what a caller reads.
package com.android.foundation.ui.component.chart.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.android.foundation.ui.component.chart.animation.Easing;
import com.android.foundation.ui.component.chart.data.BarData;

public class BarChart extends BarLineChartBase {

    private BarData data;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
    }

    public BarData getBarData() {
        return data;
    }

    public void setFitBars(boolean enabled) {
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
    }
}
