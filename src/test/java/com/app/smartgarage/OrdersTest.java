package com.app.smartgarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.smartgarage.ui.fragments.OrderDetailFragment;
import com.app.smartgarage.ui.fragments.OrderFragment;
import com.app.smartgarage.ui.fragments.RazorPayFragment;
import com.app.smartgarage.ui.fragments.TrackingFragment;
import com.example.smargarage.R;
import com.google.gson.JsonObject;
import com.razorpay.Checkout;

import org.junit.Test;

import java.io.IOException;
import java.util.List;

/** J28: orders by status, order detail, the tracking timeline, and a due order paid. */
public class OrdersTest extends AppTest {

    @Test
    public void orderIsShownPaidAndTrackedThroughItsStatuses() throws IOException {
        LoginTest.register("9876543210", "Asha", "Rao");
        RepairTest.post("createCart", "{\"isPayLater\":true,\"eComProducts\":[{\"id\":56,\"count\":2},{\"id\":57,\"count\":1}],"
                + "\"address\":{\"address1\":\"12 MG Road\",\"city\":\"Pune\"}}");
        JsonObject order = AppHost.store().orders().get(0);
        String orderNo = order.get("orderNo").getAsString();
        AppHost.click(R.id.sliderBtn);
        AppHost.click("Orders");

        List<String> page = BookingsTest.pageTexts();
        assertTrue(AppHost.screen(), page.containsAll(List.of(orderNo, "Speed Spares", "Full Face Helmet + 1 more", "X 3",
                "₹ 3850.00", "₹ 3225.00", "Payment Due")));
        AppHost.click("View More");
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof OrderDetailFragment && AppHost.texts().containsAll(List.of(
                "#" + orderNo, "ordered", "12 MG Road", "Pune", "Full Face Helmet", "₹1500.0", "Bike Cleaner Spray", "Pay Later")));
        AppHost.click(R.id.backBtn);

        AppHost.click("Payment Due");
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof RazorPayFragment
                && AppHost.texts().containsAll(List.of("3225.0", order.get("orderId").getAsString())));
        Checkout.answerPaid("pay_ORD1");
        AppHost.click("Pay");
        assertEquals("pay_ORD1", order.get("paymentId").getAsString());
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof OrderFragment && BookingsTest.pageTexts().contains("Paid"));

        AppHost.store().setOrderStatus(order.get("id").getAsLong(), "shipped");
        AppHost.click("Dispatched");
        assertTrue(AppHost.screen(), BookingsTest.pageTexts().containsAll(List.of(orderNo, "Paid")));
        AppHost.click("Track Order");
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof TrackingFragment && AppHost.texts().containsAll(List.of(
                orderNo, "TRK" + order.get("id").getAsLong(), "Order placed", "Payment received", "Shipped", "Pune")));
    }
}
