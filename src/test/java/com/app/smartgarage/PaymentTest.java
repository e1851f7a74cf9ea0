/*
 * Books a garage service with Pay Now and checks two checkout attempts. A checkout that is not
 * primed answers unpaid, which returns to the bookings with Payment Due shown and nothing
 * received. A second try after priming a payment id records the full 899 and that id on the same
 * booking record.
 */
package com.app.smartgarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.smartgarage.ui.fragments.BookingsFragment;
import com.app.smartgarage.ui.fragments.RazorPayFragment;
import com.google.gson.JsonObject;
import com.razorpay.Checkout;

import org.junit.Test;

import java.util.List;

/** Pay now through Razorpay's checkout. */
public class PaymentTest extends AppTest {

    @Test
    public void checkoutAnswersUnpaidSoTheBookingStaysDueThenItsPaymentIsCaptured() {
        HomeTest.atBaner();
        LoginTest.register("9876543210", "Asha", "Rao");
        AppHost.click("Smart Garage Baner");
        AppHost.click("Add On");
        AppHost.click("Next");
        AppHost.click("Next");
        AppHost.deviceAt(18.5642, 73.7769); // a fix: the place the device stands heads the address list
        AppHost.click("Pay Now");
        JsonObject booking = AppHost.store().bookings().get(0);
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof RazorPayFragment
                && AppHost.texts().containsAll(List.of("899.0", "order_SG" + booking.get("masterCartId").getAsLong())));

        // No answer has been primed on Checkout yet, so this first payment does not go through and
        // the booking stays due.
        AppHost.click("Pay");
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof BookingsFragment && AppHost.texts().contains("Payment Due"));
        assertEquals(0, booking.get("received").getAsDouble(), 0);

        AppHost.click("Payment Due");
        Checkout.answerPaid("pay_T1");
        AppHost.click("Pay");
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof BookingsFragment && AppHost.texts().contains("Paid"));
        // The amount received equals the 899.0 shown on the checkout screen, so the whole due
        // amount must be recorded.
        assertEquals(899, booking.get("received").getAsDouble(), 0);
        assertEquals("pay_T1", booking.get("paymentId").getAsString());
    }
}
