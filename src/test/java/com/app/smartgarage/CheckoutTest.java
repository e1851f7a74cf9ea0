/*
 * Walks the checkout flow through AppHost. A registered user puts a service or a product in the
 * cart, picks a date and an hour slot, gets an address from the device location and pays later.
 * Each test checks both the screen and what the store recorded. Slots depend on the time of day,
 * so tests fix the Joda clock with clockAt, and the @After hook restores the system clock.
 */
package com.app.smartgarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.foundation.FNDate;
import com.android.foundation.util.FNDateUtil;
import com.app.smartgarage.entity.EOProduct;
import com.app.smartgarage.ui.fragments.BookingsFragment;
import com.app.smartgarage.ui.fragments.OrderFragment;
import com.app.smartgarage.ui.fragments.PickAndDropFragment;
import com.example.smargarage.R;
import com.google.gson.JsonObject;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;

import java.util.List;

/** Checkout: the cart's lines, totals and time slots, the address, and "Pay later". */
public class CheckoutTest extends AppTest {

    /** Sets the device's clock to this time of today. */
    private static void clockAt(int hour, int minute) {
        // Fixes the Joda clock at this hour and minute of the current day, e.g. clockAt(17, 30)
        // lands after the last 5:00p slot; it stays fixed until runningClock runs.
        DateTimeUtils.setCurrentMillisFixed(new DateTime().withTime(hour, minute, 0, 0).getMillis());
    }

    @After
    public void runningClock() {
        // Restores the running clock so a fixed time never leaks into the next test.
        DateTimeUtils.setCurrentMillisSystem();
    }

    /** A registered user with General Service of Smart Garage Baner in the cart, on the cart page. */
    static void serviceInTheCart() {
        // Registers first, then books at the centre, adds the service and moves on to the cart
        // page where the date and slot are chosen.
        LoginTest.register("9876543210", "Asha", "Rao");
        AppHost.click(R.id.book_now);
        AppHost.click("Smart Garage Baner");
        AppHost.click("Add On");
        AppHost.click("Next");
    }

    @Test
    public void payLaterBooksTheServicesOrOrdersTheProductsAndOpensThatList() {
        HomeTest.atBaner();
        serviceInTheCart();
        FNDate tomorrow = FNDateUtil.currentDate().offSetDay(1);
        // Picks tomorrow by value among the date items, then the 3:00p slot and pickup, which the
        // booking keeps as 03:00 PM and pickup true.
        AppHost.clickItem(item -> tomorrow.equals(item));
        AppHost.click("3:00p");
        AppHost.click(R.id.pickup);
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("1 Items", "General Service", "1099.00", "100.00",
                "999.00")));
        AppHost.click("Next");
        AppHost.deviceAt(18.5642, 73.7769); // a fix: the place the device stands heads the address list
        assertTrue(AppHost.screen(), AppHost.texts().contains("Baner Road, Baner, Pune, Maharashtra 411045, India"));
        AppHost.click("Pay Later");

        assertTrue(AppHost.screen(), AppHost.fragment() instanceof BookingsFragment);
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("Smart Garage Baner", "03:00 PM", "Pickup")));
        // Reading the booking from the store checks what was sent: centre 71, tomorrow in the
        // custom date format, and the slot. After booking, the cart holds no items.
        JsonObject booking = AppHost.store().bookings().get(0);
        assertEquals(71, booking.get("serviceCentreId").getAsLong());
        assertEquals(tomorrow.toCustFormat(), booking.get("scheduleDate").getAsString());
        assertEquals("03:00 PM", booking.get("scheduleTime").getAsString());
        assertTrue(booking.get("pickup").getAsBoolean());
        assertEquals(0, GarageTest.cart().itemCount());

        // Back on the home list, BUY NOW on a product goes through the same Pay Later step but
        // ends in an order rather than a booking.
        AppHost.back();
        AppHost.clickItem(item -> item instanceof EOProduct && "Full Face Helmet".equals(((EOProduct) item).name));
        AppHost.click("BUY NOW");
        AppHost.click("Next");
        AppHost.deviceAt(18.5642, 73.7769);
        AppHost.click("Pay Later");
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof OrderFragment);
        JsonObject line = AppHost.store().orders().get(0).getAsJsonArray("lines").get(0).getAsJsonObject();
        assertEquals("Full Face Helmet", line.get("name").getAsString());
    }

    @Test
    public void todaysSlotsRunFromOpeningAndAfterTheLastOneNoSlotIsLeft() {
        clockAt(7, 30);
        serviceInTheCart();
        // At 7:30, today's slots start at 9:00a and 8:00a is not offered.
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("9:00a", "5:00p")));
        assertFalse(AppHost.screen(), AppHost.texts().contains("8:00a"));

        AppHost.back();
        // With the clock moved to 17:30, reopening the cart leaves no slot today, and Next without
        // a slot is refused with a message.
        clockAt(17, 30);
        AppHost.click("Next");
        assertTrue(AppHost.screen(), AppHost.texts().contains("No slots available"));
        AppHost.click("Next");
        assertTrue(AppHost.screen(), AppHost.texts().contains("Please select service date/time"));
    }

    @Test
    public void aTimeChosenOnAnotherDayGivesWayToTodaysFirstSlot() {
        // At 14:30 a 9:00a slot is chosen for tomorrow, and then the date is switched back to
        // today.
        clockAt(14, 30);
        HomeTest.atBaner();
        serviceInTheCart();
        FNDate today = FNDateUtil.currentDate();
        AppHost.clickItem(item -> today.offSetDay(1).equals(item));
        AppHost.click("9:00a");
        AppHost.clickItem(item -> today.equals(item));
        AppHost.click("Next");
        AppHost.deviceAt(18.5642, 73.7769);
        AppHost.click("Pay Later");
        JsonObject booking = AppHost.store().bookings().get(0);
        assertEquals(today.toCustFormat(), booking.get("scheduleDate").getAsString());
        // The earlier 9:00a does not carry over: the booking takes today's first slot after 14:30,
        // which is 03:00 PM.
        assertEquals("03:00 PM", booking.get("scheduleTime").getAsString());
    }

    @Test
    public void emptyCartAndMissingAddressGiveTheirMessages() {
        LoginTest.register("9876543210", "Asha", "Rao");
        AppHost.click("Cart");
        // Next on an empty cart stops with a message.
        AppHost.click("Next");
        assertTrue(AppHost.screen(), AppHost.texts().contains("Your cart is empty"));

        AppHost.back();
        AppHost.clickItem(item -> item instanceof EOProduct && "Full Face Helmet".equals(((EOProduct) item).name));
        AppHost.click("BUY NOW");
        AppHost.click("Next");
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof PickAndDropFragment);
        // No location was set, so Pay Later has no address; it shows a message and stores no
        // order.
        AppHost.click("Pay Later");
        assertTrue(AppHost.screen(), AppHost.texts().contains("Please select Address"));
        assertTrue(AppHost.store().orders().isEmpty());
    }
}
