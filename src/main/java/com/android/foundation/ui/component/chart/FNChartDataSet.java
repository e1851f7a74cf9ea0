/*
 * Holds chart input as x-axis labels plus one FNChartEntry per legend, and turns those entries
 * into styled bar or line data sets. Callers build an entry with chartEntry, fill its points and
 * add it to chartEntries. getBarDataSet and getLineDataSet then walk that list in order, giving
 * one data set per entry that uses the entry's color for values, bars or lines and highlights. The
 * labels and either result match the parameters of FNChartUtil's create methods.
 */
package com.android.foundation.ui.component.chart;

import com.android.foundation.FNObject;
import com.android.foundation.R;
import com.android.foundation.ui.component.chart.data.BarDataSet;
import com.android.foundation.ui.component.chart.data.BarEntry;
import com.android.foundation.ui.component.chart.data.Entry;
import com.android.foundation.ui.component.chart.data.LineDataSet;
import com.android.foundation.util.FNUIUtil;

import java.util.ArrayList;
import java.util.List;

public class FNChartDataSet extends FNObject {

    /**
     * Labels along the x axis; FNChartUtil picks one by the integer part of each x value, modulo
     * the list size.
     */
    public List<String> xAxisLabels = new ArrayList<>();
    public List<FNChartEntry> chartEntries = new ArrayList<>();


    /*
     * One legend's entries and color, used for bar and line data sets
     */
    public static class FNChartEntry {

        public List<Entry> entries = new ArrayList<>();
        public int color;
        public String legendName;

    }


    public boolean isEmptyXAxisLabels() {
        return xAxisLabels.size() == 0;
    }


    /**
     * Sets the legend and color but does not add the entry to chartEntries, so the caller must add
     * it and fill its points.
     */
    public FNChartEntry chartEntry(String legendName, Integer color) {
        FNChartEntry entry = new FNChartEntry();
        entry.legendName = legendName;
        entry.color = color;
        return entry;
    }

    /*
    * Bar Chart Data Set
    * */
    public List<BarDataSet> getBarDataSet() {
        List<BarDataSet> barDataSets = new ArrayList<>();
        for (FNChartEntry entry : chartEntries) {
            List<BarEntry> barEntries = new ArrayList<>();
            for (Entry value : entry.entries) {
                // Bar data sets take BarEntry points, so each Entry is copied by x and y into a
                // new BarEntry; the line path below passes the entry list as it is.
                barEntries.add(new BarEntry(value.getX(), value.getY()));
            }
            BarDataSet barDataSet = new BarDataSet(barEntries, entry.legendName);
            barDataSet.setValueTextColor(entry.color);
            barDataSet.setColor(entry.color);
            barDataSet.setHighLightColor(entry.color);
            barDataSets.add(barDataSet);
        }

        return barDataSets;
    }


    public List<LineDataSet> getLineDataSet() {

        List<LineDataSet> lineDataSets = new ArrayList<>();
        for (FNChartEntry entry : chartEntries) {
            LineDataSet lineDataSet = new LineDataSet(entry.entries, entry.legendName);
            lineDataSet.setValueTextColor(entry.color);
            lineDataSet.setColor(entry.color);
            lineDataSet.setHighLightColor(entry.color);
            lineDataSet.setCircleColor(entry.color);
            lineDataSet.setFillColor(entry.color);
            lineDataSet.setCircleColorHole(FNUIUtil.getColor(R.color.bg_color));
            lineDataSet.setLineWidth(1.0f);
            lineDataSet.setDrawFilled(true);
            lineDataSet.setDrawCircleHole(true);
            lineDataSets.add(lineDataSet);
        }

        return lineDataSets;
    }
}
