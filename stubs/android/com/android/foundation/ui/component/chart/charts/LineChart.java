// Stand-in for MPAndroidChart's LineChart (which no registry serves): keeps the data it is given and draws nothing.
package com.android.foundation.ui.component.chart.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.android.foundation.ui.component.chart.animation.Easing;
import com.android.foundation.ui.component.chart.data.LineData;

/**
 * Line chart.
 */
public class LineChart extends BarLineChartBase {

    private LineData data;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
    }

    public LineData getLineData() {
        return data;
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
    }
}
