package com.app.smartgarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.smartgarage.ui.fragments.AMCDetailFragment;
import com.app.smartgarage.ui.fragments.AMCFragment;
import com.app.smartgarage.ui.fragments.CartFragment;
import com.app.smartgarage.ui.fragments.RazorPayFragment;
import com.app.smartgarage.ui.fragments.UpgradeAmcFragment;
import com.example.smargarage.R;
import com.google.gson.JsonObject;
import com.razorpay.Checkout;

import org.junit.Test;

import java.io.IOException;
import java.util.List;

/** AMC plans and history, plans put in one cart and bought, one paid alone, and a paid plan upgraded and the difference paid. */
public class AmcTest extends AppTest {

    private static void openAmc() {
        AppHost.click("Dashboard");
        AppHost.click("Annual Maintenance");
    }

    @Test
    public void planIsPutInTheCartBoughtAndPaid() {
        HomeTest.atBaner();
        LoginTest.register("9876543210", "Asha", "Rao");
        openAmc();
        assertFalse(AppHost.screen(), AppHost.texts().contains("Silver AMC"));

        AppHost.click("AMC Plans");
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("Silver AMC", "17% OFF", "2999.0", "2499.0", "Gold AMC", "20% OFF")));
        AppHost.click("More Details");
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof AMCDetailFragment
                && AppHost.texts().containsAll(List.of("Silver AMC", "General Service", "2 Times", "Pick & Drop")));
        AppHost.click(R.id.backBtn);
        AppHost.click("Add On");
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("Remove", "Rs. 2499.00")));
        AppHost.click("Add On"); // Gold too; Silver out and in again: bought last, it heads the history
        AppHost.click("Remove");
        AppHost.click("Add On");
        AppHost.click("Next");
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof CartFragment && AppHost.texts().contains("Silver AMC"));

        AppHost.click("Next");
        AppHost.deviceAt(18.5642, 73.7769);
        AppHost.click("Pay Later");
        JsonObject gold = AppHost.store().amcPurchases().get(0), plan = AppHost.store().amcPurchases().get(1);
        assertEquals(61, plan.get("planId").getAsLong());
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof AMCFragment
                && AppHost.texts().containsAll(List.of("Silver AMC", "paymentDue", "Upgrade")));

        AppHost.click("paymentDue");
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof RazorPayFragment
                && AppHost.texts().containsAll(List.of("2499.0", plan.get("orderId").getAsString())));
        Checkout.answerPaid("pay_AMC1");
        AppHost.click("Pay");
        AppHost.click("OK");
        assertEquals("pay_AMC1", plan.get("paymentId").getAsString());
        assertEquals(2499.0, plan.get("received").getAsDouble(), 0);
        assertEquals(0, gold.get("received").getAsDouble(), 0);
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof AMCFragment && AppHost.texts().contains("paid"));

        AppHost.click(R.id.detail_view);
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("General Service", "2 Times", "0 Times", "Engine Oil")));
    }

    @Test
    public void heldPlanIsUpgraded() throws IOException {
        LoginTest.register("9876543210", "Asha", "Rao");
        long cart = RepairTest.post("createCart", "{\"isPayLater\":true,\"needToPurchaseAmc\":[{\"id\":61}]}").get("cartId").getAsLong();
        RepairTest.post("capturePayment", "{\"masterCartId\":" + cart + ",\"paymentId\":\"pay_AMC1\"}");
        openAmc();

        AppHost.click("Upgrade");
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof UpgradeAmcFragment
                && AppHost.texts().containsAll(List.of("Select Plan For AMC Upgrade", "Silver AMC", "Gold AMC")));
        AppHost.click("Gold AMC");
        AppHost.click("OK");
        assertEquals(62, AppHost.store().amcPurchases().get(0).get("planId").getAsLong());
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof AMCFragment
                && AppHost.texts().contains("Gold AMC") && !AppHost.texts().contains("Silver AMC"));

        AppHost.click("paymentDue");
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof RazorPayFragment && AppHost.texts().contains("1500.0"));
        Checkout.answerPaid("pay_AMC2");
        AppHost.click("Pay");
        AppHost.click("OK");
        assertEquals(3999.0, AppHost.store().amcPurchases().get(0).get("received").getAsDouble(), 0);
    }
}
