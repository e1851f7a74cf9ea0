// Stand-in for MPAndroidChart's LineChart (which no registry serves): draws nothing and keeps only what a caller reads.
package com.android.foundation.ui.component.chart.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.android.foundation.ui.component.chart.animation.Easing;
import com.android.foundation.ui.component.chart.data.LineData;

public class LineChart extends BarLineChartBase {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
    }
}
