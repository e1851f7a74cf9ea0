/*
 * Checks the dashboard built from a single booking made through RepairTest. It covers the pie
 * chart's values and colour, the legend and counters, the tiles that open their screens, and the
 * warranty claim flow from the to-claim list to the claimed list. Assertions read both the screen
 * texts and the booking held in AppHost's store.
 */
package com.app.smartgarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.android.foundation.ui.component.chart.charts.PieChart;
import com.android.foundation.ui.component.chart.data.PieDataSet;
import com.app.smartgarage.ui.fragments.AMCFragment;
import com.app.smartgarage.ui.fragments.BookingsFragment;
import com.app.smartgarage.ui.fragments.InvoiceFragment;
import com.app.smartgarage.ui.fragments.JobCardFragment;
import com.app.smartgarage.ui.fragments.OnGoingRepairSummaryFragment;
import com.app.smartgarage.ui.fragments.WarrantyClaimedFragment;
import com.app.smartgarage.ui.fragments.WarrantyToClaimFragment;
import com.example.smargarage.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/** The dashboard's chart, legend and tiles; warranties to claim and claimed, and a claim. */
public class DashboardTest extends AppTest {

    @Test
    public void dashboardChartsTheBookingsAndEachTileOpensItsScreen() throws IOException {
        RepairTest.booking(71, "wip");
        AppHost.click(R.id.dashboard_group);
        // With the only booking in wip status, the slice at index 1 holds the value 100 and the
        // slice at index 0 holds 0; index 1 is drawn in #E9C46A.
        PieDataSet slices = ((PieChart) AppHost.view(R.id.pieChart)).getData().getDataSet();
        assertEquals(100f, slices.getValues().get(1).getY(), 0);
        assertEquals(0f, slices.getValues().get(0).getY(), 0);
        assertEquals(Color.parseColor("#E9C46A"), (int) slices.getColors().get(1));
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("Booked", "1", "On Going Repair", "Completed", "Orders", "AMC Plans")));

        Map<String, Class<?>> tiles = Map.of("Bookings", BookingsFragment.class, "Ongoing Repair", OnGoingRepairSummaryFragment.class,
                "Annual Maintenance", AMCFragment.class, "Job Card", JobCardFragment.class, "Invoice", InvoiceFragment.class,
                "Warranty", WarrantyToClaimFragment.class);
        // Map.of gives no set order, so each tile is opened from the dashboard and left with a
        // back press and a settle, which returns to the dashboard before the next tile.
        for (Map.Entry<String, Class<?>> tile : tiles.entrySet()) {
            AppHost.click(tile.getKey());
            assertEquals(AppHost.screen(), tile.getValue(), AppHost.fragment().getClass());
            AppHost.activity().onBackPressed();
            AppHost.settle();
        }
    }

    @Test
    public void warrantyToClaimIsClaimedThroughTheDialogAndMovesToClaimed() throws IOException {
        // A completed booking has a warranty line to claim, listed under "Invoice #" followed by
        // the booking id.
        long id = RepairTest.booking(71, "completed");
        AppHost.click(R.id.dashboard_group);
        AppHost.click("Warranty");
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("Invoice #" + id, "Brake Shoes (Rear)", "Active")));

        // The claim dialog takes a reason. After OK the line is no longer Active, and the reason
        // is stored on the booking's second line, the brake shoes.
        AppHost.click(R.id.claim_warranty);
        AppHost.type(R.id.reason_editText, "Brakes squeal");
        AppHost.click("Submit");
        assertTrue(AppHost.screen(), AppHost.texts().contains("Warranty claim submitted"));
        AppHost.click("OK");
        assertFalse(AppHost.screen(), AppHost.texts().contains("Active"));
        JsonObject brakeShoes = AppHost.store().bookings().get(0).getAsJsonArray("lines").get(1).getAsJsonObject();
        assertEquals("Brakes squeal", brakeShoes.get("claimRemark").getAsString());

        // The Claimed tab then lists the same invoice and part.
        AppHost.click("Claimed");
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof WarrantyClaimedFragment);
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("Invoice #" + id, "Brake Shoes (Rear)")));
    }
}
