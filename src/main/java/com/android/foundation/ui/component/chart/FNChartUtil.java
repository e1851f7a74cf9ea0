/*
 * Sets up bar and line chart views from prepared labels and data sets. Each create method first
 * runs the shared setup on the given chart: it turns off touch, drag, scaling and the right axis,
 * styles the bottom x axis and fixes the left axis minimum at zero. It then loads the data, label
 * formatter, animation and legend, and invalidates the chart so it redraws. The chart passed in is
 * the one returned. Bar and line loading differ in bar width, bar grouping and where x grid lines
 * are turned off.
 */
package com.android.foundation.ui.component.chart;

import com.android.foundation.FNObject;
import com.android.foundation.R;
import com.android.foundation.ui.component.chart.animation.Easing;
import com.android.foundation.ui.component.chart.charts.BarChart;
import com.android.foundation.ui.component.chart.charts.BarLineChartBase;
import com.android.foundation.ui.component.chart.charts.LineChart;
import com.android.foundation.ui.component.chart.components.Legend;
import com.android.foundation.ui.component.chart.components.XAxis;
import com.android.foundation.ui.component.chart.components.YAxis;
import com.android.foundation.ui.component.chart.data.BarData;
import com.android.foundation.ui.component.chart.data.BarDataSet;
import com.android.foundation.ui.component.chart.data.Entry;
import com.android.foundation.ui.component.chart.data.LineData;
import com.android.foundation.ui.component.chart.data.LineDataSet;
import com.android.foundation.util.FNUIUtil;

import java.util.ArrayList;
import java.util.List;

public class FNChartUtil extends FNObject {

    /*
    * Util - Create Bar Chart
    * */
    public static BarChart createBarChart(BarChart barChart, List<String> xAxisLabels, List<BarDataSet> dataSets) {
        defaultInitialization(barChart);
        loadBarChartView(barChart, xAxisLabels, dataSets);
        return barChart;
    }


    /*
    * Util - Create Line Chart
    * */
    public static LineChart createLineChart(LineChart lineChart, List<String> xAxisLabels, List<LineDataSet> dataSets) {

        defaultInitialization(lineChart);
        loadLineChartView(lineChart, xAxisLabels, dataSets);
        return lineChart;
    }


    /**
     * Takes the shared BarLineChartBase type so that bar and line charts get the same view, x-axis
     * and y-axis setup.
     */
    private static void defaultInitialization(BarLineChartBase chart) {
        // Initialize the LineChartView
        initLineChartView(chart);
        // Configure XAxis Of Line
        setLineChartXAxis(chart);
        // Configure YAxis Of Line
        setLineChartYAxis(chart);
    }

    /*
    * Bar Chart Loading Data
    * */
    private static void loadBarChartView(BarChart chart, List<String> xAxisLabels, List<BarDataSet> chartEntries) {

        ArrayList dataSets = new ArrayList<>(chartEntries);
        BarData barData = new BarData(dataSets);
        // Each bar is 0.4 x units wide; with granularity 1 the labels sit one unit apart, which
        // leaves gaps between the bars of a single set.
        barData.setBarWidth(0.4f);
        barData.setHighlightEnabled(true);
        chart.getXAxis().setGranularity(1.0f);
        chart.setFitBars(true);
        chart.getXAxis().setLabelCount(xAxisLabels.size());
        // Maps an x value to a label by its integer part modulo the label count, so with three
        // labels the value 4.0 gives index 1 and labels repeat past the end.
        chart.getXAxis().setValueFormatter((value, axis) ->
                xAxisLabels.get(((int) value) % xAxisLabels.size()
                ));
        chart.setData(barData);
        chart.getXAxis().setDrawGridLines(false);
        // Runs after setData because getBarData reads the data just set; bars are grouped side by
        // side at each x only when there is more than one data set.
        if (chart.getBarData().getDataSets().size() > 1) {
            chart.getBarData().groupBars(0f, 0.15f, 0.02f);
        }
        // Y values animate in along the ease-in circular curve, and the legend styling and
        // invalidate follow so the chart redraws with them.
        chart.animateY(1000, Easing.EasingOption.EaseInCirc);
        legendsConfiguration(chart.getLegend()); // Customizing the Legends
        chart.invalidate();
    }


    private static void loadLineChartView(LineChart chart, List<String> xAxisLabels, List<LineDataSet> chartEntries) {

        ArrayList dataSets = new ArrayList<>(chartEntries);
        LineData lineData = new LineData(dataSets);
        lineData.setHighlightEnabled(true);
        chart.getXAxis().setGranularity(1.0f);
        chart.getXAxis().setLabelCount(xAxisLabels.size());
        chart.getXAxis().setValueFormatter((value, axis) ->
                xAxisLabels.get(((int) value) % xAxisLabels.size()));

        chart.setData(lineData);
        chart.animateY(1000, Easing.EasingOption.EaseInCirc);
        legendsConfiguration(chart.getLegend());
        chart.invalidate();

        // Here the x grid lines are turned off after invalidate, while the bar path turns them off
        // right after setData.
        chart.getXAxis().setDrawGridLines(false);
    }

    /*
    * Line Chart Dataset customization
    * */
    private static LineDataSet lineDataSet(ArrayList<Entry> dataSet, String legend, Integer lineColor) {
        LineDataSet lineDataSet = new LineDataSet(dataSet, legend);
        lineDataSet.setValueTextColor(lineColor);
        lineDataSet.setColor(lineColor);
        lineDataSet.setDrawCircleHole(true);
        lineDataSet.setCircleColor(lineColor);
        lineDataSet.setCircleColorHole(FNUIUtil.getColor(R.color.bg_color));
        lineDataSet.setLineWidth(1f);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setHighLightColor(lineColor);
        lineDataSet.setFillColor(lineColor);

        return lineDataSet;
    }

    /*
    * Line Chart View Configuration
    * */
    private static void initLineChartView(BarLineChartBase mLineChart) {

        // Configure all the Views
        mLineChart.setDrawGridBackground(false);
        mLineChart.setDescription("");
        // Touch, drag, scale and pinch zoom are all off, so both chart types only display data.
        mLineChart.setTouchEnabled(false);
        mLineChart.setDragEnabled(false);
        mLineChart.setScaleEnabled(false);
        mLineChart.setPinchZoom(false);
        mLineChart.fitScreen();
        // With the right axis disabled, the left axis set up in setLineChartYAxis is the only
        // value axis.
        mLineChart.getAxisRight().setEnabled(false);

    }


    /*
    * XAxis Customization
    * */
    private static void setLineChartXAxis(BarLineChartBase mLineChart) {

        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setTextColor(FNUIUtil.getColor(R.color.text_color));
        xAxis.setDrawAxisLine(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(8);

    }

    /**
     * setting the y-axis parameters
     */
    private static void setLineChartYAxis(BarLineChartBase mLineChart){

        YAxis leftAxis = mLineChart.getAxisLeft();
        leftAxis.setEnabled(true);
        // A fixed minimum of 0 makes the value scale start from zero for both chart types.
        leftAxis.setAxisMinValue(0f);
        leftAxis.setTextColor(FNUIUtil.getColor(R.color.text_color));
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawTopYLabelEntry(true);
        leftAxis.setTextSize(8);
        leftAxis.setDrawGridLines(true);
        // Horizontal grid lines come from the left axis, thin and in the header text color, while
        // the loaders turn off the vertical x grid lines.
        leftAxis.setGridColor(FNUIUtil.getColor(R.color.headerTextColor));
        leftAxis.setGridLineWidth(0.5f);

    }



    private static void legendsConfiguration(Legend legend) {
        // Styling is skipped when the chart has no legend.
        if (null != legend) {
            legend.setEnabled(true);
            legend.setWordWrapEnabled(true);
            legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
            legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
            legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        }
    }
}
