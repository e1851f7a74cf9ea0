/*
 * Shows a dashboard of six navigation tiles and a pie chart with a hand-built legend, both drawn
 * from a chart summary the server returns. getArgs reads the home-page flag. loadView binds and
 * styles the tiles and, only when that flag is set, sends the request that getRequest builds.
 * onHttpSuccess stores the BNEChart and calls dataToView, which draws the slices through
 * setChartData and then the legend through loadLegendsFlexbox. Both of those read the shared
 * bneChart field, so they can only run after a response has set it. A tile tap goes through
 * execute to a sub-screen, except warranty, which is built from a menu asset.
 */
package com.app.smartgarage.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNTileView;
import com.android.foundation.ui.component.chart.charts.PieChart;
import com.android.foundation.ui.component.chart.data.PieData;
import com.android.foundation.ui.component.chart.data.PieDataSet;
import com.android.foundation.ui.component.chart.data.PieEntry;
import com.android.foundation.ui.component.chart.formatter.PercentFormatter;
import com.android.foundation.ui.fragment.FNFragmentLoader;
import com.android.foundation.ui.model.FNMenuComp;
import com.android.foundation.ui.model.FNMenuItem;
import com.android.foundation.util.FNFileUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.bean.BNEChart;
import com.app.smartgarage.entity.EOCategory;
import com.example.smargarage.R;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;

public class DashboardFragment extends SGFragment {

    /**
     * Bound in loadView. execute identifies the tapped tile by comparing view ids, so each tile
     * needs a distinct id in the layout.
     */
    private FNTileView annualMaintenanceTile, bookingsTile, onGoingRepairTiles, warrantyTile, jobCardTile, invoiceTile;
    private PieChart pieChart;
    /**
     * Holds the last dashboard response. It stays null until onHttpSuccess sets it, and dataToView
     * draws nothing while it is null.
     */
    BNEChart bneChart;
    /**
     * When false, loadView does not start the dashboard request.
     */
    boolean isFromHomePage;
    /**
     * Refilled by loadLegendsFlexbox with one inflated legend_item row per category.
     */
    private FlexboxLayout legendsGridView;

    @Override
    protected void getArgs() {
        isFromHomePage = getArgsBoolean("isFromHomePage");
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.fragment_dashboard_layout;
    }

    @Override
    protected void loadView() {
        annualMaintenanceTile = (FNTileView) findViewById(R.id.annual_maintenance_tile);
        bookingsTile = (FNTileView) findViewById(R.id.bookings_tile);
        onGoingRepairTiles = (FNTileView) findViewById(R.id.on_going_repair_tile);
        warrantyTile = (FNTileView) findViewById(R.id.warranty_tile);
        jobCardTile = (FNTileView) findViewById(R.id.job_card_tile);
        invoiceTile = (FNTileView) findViewById(R.id.invoice_tile);
        pieChart = (PieChart) findViewById(R.id.pieChart);
        legendsGridView = (FlexboxLayout) findViewById(R.id.legend_flexbox);

        // Every tile starts with an empty string as its tag value. The title and icon come from
        // resources.
        setTileValue(annualMaintenanceTile, R.string.annual_maintenance, R.drawable.annual_maintenance_dash, "");
        setTileValue(bookingsTile, R.string.bookings, R.drawable.bookings_dash, "");
        setTileValue(onGoingRepairTiles, R.string.on_going_repair, R.drawable.ongoing_repair_dash, "");
        setTileValue(warrantyTile, R.string.warranty, R.drawable.warranty_dash, "");
        setTileValue(jobCardTile, R.string.job_card, R.drawable.job_card_dash, "");
        setTileValue(invoiceTile, R.string.invoice, R.drawable.invoice_dash, "");

        // The chart request is sent only when the screen is opened from the home page. Its result
        // arrives in onHttpSuccess.
        if (isFromHomePage)
            makeServerCommunication(true);
    }

    @Override
    protected void setAccessibility() {

    }

    @Override
    protected void setClickListeners() {
        annualMaintenanceTile.setOnClickListener(this);
        bookingsTile.setOnClickListener(this);
        onGoingRepairTiles.setOnClickListener(this);
        warrantyTile.setOnClickListener(this);
        jobCardTile.setOnClickListener(this);
        invoiceTile.setOnClickListener(this);
    }

    @Override
    protected void dataToView() {
        // Guards against drawing before any response has arrived. A null or empty category list
        // leaves the chart and legend as they were.
        if (bneChart != null) {
            if (isNonEmpty(bneChart.chartData)) {
                setChartData(bneChart .chartData);
            }
        }
    }

    @Override
    public void onHttpSuccess(IHTTPReq httpReq, FNHttpResponse nwResponse) {
        super.onHttpSuccess(httpReq, nwResponse);
        // The cast holds because getRequest sets BNEChart.class as the result type.
        bneChart = (BNEChart) nwResponse.resultObject();
        if (bneChart != null) {
            dataToView();
        }
    }

    @Override
    public FNHttpRequest getRequest() {
        FNHttpRequest request = FNHttpUtil.initPostRequest("dashboard", sgApplication().actionURLs("dashboard"));
        // With no signed-in user, the POST is still sent, but without the Authorization header or
        // customerId.
        if (currentUser() != null) {
            request.addHeader("Authorization", currentUser().authToken);
            request.addToObjectHash("customerId", currentUser().id);
        }
        request.setResultEntityType(BNEChart.class);
        return request;
    }

    @Override
    public void execute(View v) {
        // Every branch except warranty passes this bundle, and warranty builds its own in
        // openPage. A view id that matches no tile does nothing.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromDashboard", true);
        if (v.getId() == bookingsTile.getId()) {
            bundle.putString("headerTxt", FNStringUtil.getStringForID(R.string.bookings));
            updateFragment(new BookingsFragment(), bundle);
        } else if (v.getId() == annualMaintenanceTile.getId()) {
            bundle.putString("headerTxt", FNStringUtil.getStringForID(R.string.annual_maintenance));
            updateFragment(new AMCFragment(), bundle);
        } else if (v.getId() == warrantyTile.getId()) {
            openPage("warranty_tabs.json", FNStringUtil.getStringForID(R.string.warranty));
        } else if (v.getId() == onGoingRepairTiles.getId()) {
            bundle.putString("headerTxt", FNStringUtil.getStringForID(R.string.on_going_repair));
            updateFragment(new OnGoingRepairSummaryFragment(), bundle);
        } else if (v.getId() == jobCardTile.getId()) {
            bundle.putString("headerTxt", FNStringUtil.getStringForID(R.string.job_card));
            updateFragment(new JobCardFragment(), bundle);
        } else if (v.getId() == invoiceTile.getId()) {
            bundle.putString("headerTxt", FNStringUtil.getStringForID(R.string.invoice));
            updateFragment(new InvoiceFragment(), bundle);
        }
    }

    /**
     * The value is stored as the view's tag, not as visible text.
     */
    private void setTileValue(FNTileView fnTileView, int titleTxt, int imgID, String value) {
        fnTileView.setTitle(titleTxt);
        fnTileView.setImageResource(imgID);
        fnTileView.setTag(value);
        fnTileView.setTitleColor(android.R.color.black);
        fnTileView.setTitleBgColor(android.R.color.white);
        fnTileView.setOnClickListener(this);
    }

    /**
     * Builds activeComponentArray from componentArray, keeping only components whose hideUserKey
     * is empty; componentArray itself is left unchanged. For example, with three components where
     * one has hideUserKey "x", the active list holds two.
     */
    private FNMenuItem menuOption(String menuName) {
        FNMenuItem menuItem = (FNMenuItem) FNFileUtil.assetFileToObject(menuName, FNMenuItem.class);
        menuItem.activeComponentArray = new ArrayList<>();
        for (FNMenuComp comp : menuItem.componentArray) {
            if (isEmptyStr(comp.hideUserKey)) {
                menuItem.activeComponentArray.add(comp);
            }
        }
        return menuItem;
    }

    private void openPage(String menuPath, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("headerTxt", title);
        FNMenuItem menuItem = menuOption(menuPath);
        bundle.putParcelable("picker_menu", menuItem);
        // Each component in the full componentArray, including hidden ones, gets the same bundle
        // that carries the header and menu.
        for (FNMenuComp menuComp : menuItem.componentArray) {
            menuComp.bundle = bundle;
        }
        // The loader fragment receives the menu under the "picker_menu" key of the bundle.
        getHostActivity().updateFragment(new FNFragmentLoader(), bundle, true, false);
    }

    /**
     * Adds one PieEntry per category, with the percentage as its value and the index as its data.
     * colors is built in parallel, so slice i takes colour i.
     */
    private void setChartData(ArrayList<EOCategory> eoCategoryList) {
        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        for (int i = 0; i < eoCategoryList.size(); i++) {
            entries.add(new PieEntry(eoCategoryList.get(i).getPercentage(), i));
            // If Color.parseColor rejects the category colour, dark gray is used instead. This
            // keeps colors the same length as entries, so later slices do not shift colours.
            try {
                colors.add(Color.parseColor(eoCategoryList.get(i).color));
            } catch (Exception e) {
                colors.add(Color.DKGRAY);
            }
        }

        PieDataSet pieDataSet = new PieDataSet(entries, "");
        // Values are drawn outside the slices with two-part leader lines. The first part starts at
        // 90% of the slice offset, and the part lengths are 0.55 and 0.2.
        pieDataSet.setValueLinePart1OffsetPercentage(90.0f);

        pieDataSet.setValueLinePart1Length(0.55f);
        pieDataSet.setValueLinePart2Length(0.2f);

        pieDataSet.setValueTextColor(Color.RED);
        pieDataSet.setSliceSpace(1f);
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        pieDataSet.setColors(colors);

        PieData pieData = new PieData(pieDataSet);

        PercentFormatter percentFormat = new PercentFormatter();
        // The format type comes from the response's chartValueType, so the server decides how
        // slice values are labelled.
        percentFormat.setFormatType(bneChart.chartValueType);
        pieData.setValueFormatter(percentFormat);
        pieData.setValueTextColor(Color.RED);
        pieData.setValueTextSize(10f);

        pieChart.setData(pieData);
        // The built-in legend is turned off; loadLegendsFlexbox supplies the legend instead.
        pieChart.getLegend().setEnabled(false);

        pieChart.setExtraTopOffset(5);
        pieChart.setExtraBottomOffset(5);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setTransparentCircleRadius(45f);
        pieChart.setHoleRadius(45f);

        // Animates both axes over 1400 ms each time new data is set.
        pieChart.animateXY(1400, 1400);

        loadLegendsFlexbox();
    }

    private void loadLegendsFlexbox() {
        // Clears the old rows so that a repeated response does not duplicate legend entries.
        legendsGridView.removeAllViews();
        for (EOCategory eoCategory: bneChart.chartData) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.legend_item, legendsGridView, false);
            FNTextView legendCount = (FNTextView) v.findViewById(R.id.legendCount);
            // The legend shows each category's count, while the slices show the formatted
            // percentage.
            legendCount.setText(String.valueOf(eoCategory.count));
            float cornerRadius = 5.0f;
            // Colours the count badge with the category colour and a 5-unit corner radius. This
            // uses FNUIUtil.parseColor rather than the chart's dark-gray fallback path.
            FNUIUtil.setBackground(FNUIUtil.getRectShape(FNUIUtil.parseColor(eoCategory.color), cornerRadius), legendCount);
            ((FNTextView) v.findViewById(R.id.legendName)).setText(eoCategory.name);
            legendsGridView.addView(v);
        }
    }
}
