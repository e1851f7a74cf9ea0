/*
 * Drives one product order through the UI from start to finish. A user registers, buys a product
 * with Pay Later, and the test checks the order list and the detail page. It then pays the due
 * amount through checkout and moves the order to shipped in the store to reach the tracking
 * timeline. The JsonObject read from the store right after ordering is reused for the later
 * checks, so those checks rely on the store updating that same record in place.
 */
package com.app.smartgarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.smartgarage.entity.EOProduct;
import com.app.smartgarage.ui.fragments.OrderDetailFragment;
import com.app.smartgarage.ui.fragments.OrderFragment;
import com.app.smartgarage.ui.fragments.RazorPayFragment;
import com.app.smartgarage.ui.fragments.TrackingFragment;
import com.example.smargarage.R;
import com.google.gson.JsonObject;
import com.razorpay.Checkout;

import org.junit.Test;

import java.util.List;

/** Orders by status, order detail, the tracking timeline, and a due order paid. */
public class OrdersTest extends AppTest {

    @Test
    public void orderIsShownPaidAndTrackedThroughItsStatuses() {
        HomeTest.atBaner();
        LoginTest.register("9876543210", "Asha", "Rao");
        AppHost.clickItem(item -> item instanceof EOProduct && "Full Face Helmet".equals(((EOProduct) item).name));
        AppHost.click("BUY NOW");
        AppHost.click("Next");
        AppHost.deviceAt(18.5642, 73.7769);
        AppHost.click("Pay Later");
        JsonObject order = AppHost.store().orders().get(0);
        String orderNo = order.get("orderNo").getAsString();

        // The list shows both the MRP (1800.00) and the price charged (1500.00). The due amount
        // paid later is the 1500, as the checkout screen below confirms with 1500.0.
        List<String> page = BookingsTest.pageTexts();
        assertTrue(AppHost.screen(), page.containsAll(List.of(orderNo, "Speed Spares", "Full Face Helmet", "X 1",
                "₹ 1800.00", "₹ 1500.00", "Payment Due")));
        AppHost.click("View More");
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof OrderDetailFragment && AppHost.texts().containsAll(List.of(
                "#" + orderNo, "ordered", "Baner", "Pune", "Full Face Helmet", "₹1800.0", "₹1500.0", "Pay Later")));
        AppHost.click(R.id.backBtn);

        AppHost.click("Payment Due");
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof RazorPayFragment
                && AppHost.texts().containsAll(List.of("1500.0", order.get("orderId").getAsString())));
        // Primed before Pay so the checkout reports success with this payment id, which must then
        // appear on the order record.
        Checkout.answerPaid("pay_ORD1");
        AppHost.click("Pay");
        assertEquals("pay_ORD1", order.get("paymentId").getAsString());
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof OrderFragment && BookingsTest.pageTexts().contains("Paid"));

        // The status is changed in the store, not through the UI. That change puts the order under
        // the Dispatched tab and gives the tracker its Shipped step. The tracking number expected
        // is "TRK" followed by the order's id.
        AppHost.store().setOrderStatus(order.get("id").getAsLong(), "shipped");
        AppHost.click("Dispatched");
        assertTrue(AppHost.screen(), BookingsTest.pageTexts().containsAll(List.of(orderNo, "Paid")));
        AppHost.click("Track Order");
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof TrackingFragment && AppHost.texts().containsAll(List.of(
                orderNo, "TRK" + order.get("id").getAsLong(), "Order placed", "Payment received", "Shipped", "Pune")));
    }
}
