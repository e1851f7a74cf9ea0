/*
 * Drives the bookings list through AppHost against the backend's store. Bookings are made either
 * by posting straight to createCart or by walking the app's own checkout. Their status is then set
 * in the store, and each test reads back the visible texts of the tab page on show. The helpers
 * are static so other tests in the package can reuse them. Tests that fix the Joda clock rely on
 * the @After hook to put it back on the system clock.
 */
package com.app.smartgarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.foundation.FNDate;
import com.android.foundation.util.FNDateUtil;
import com.app.smartgarage.ui.fragments.RazorPayFragment;
import com.example.smargarage.R;
import com.google.gson.JsonObject;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Bookings by status with their row actions; reschedule, cancel and rate a booking. */
public class BookingsTest extends AppTest {

    /** General Service at Smart Garage Baner booked "Pay later" for 10 AM on the date through the stand-in's checkout; its id. */
    static long book(String date) throws IOException {
        // Takes the vehicle of the first user in the store, so a user must already be registered;
        // with none, get(0) throws.
        long vehicleId = AppHost.store().users().get(0).get("vehicleId").getAsLong();
        // Posts a pay-later cart for centre 71 and major service 11 at 10:00:00 on the given date,
        // e.g. "21 Dec 2030", and returns the reply's bookingId; the list later shows that time as
        // 10:00 AM.
        return RepairTest.post("createCart", "{\"isPayLater\":true,\"serviceCenterId\":71,\"vehicle\":{\"id\":" + vehicleId
                + "},\"majorService\":{\"id\":11},\"bookingDate\":\"" + date + "\",\"time\":\"10:00:00\"}").get("bookingId").getAsLong();
    }

    /** General Service at Smart Garage Baner booked through the app's checkout with "Pay later" at the first slot; its id. */
    static long bookThroughCheckout() {
        HomeTest.atBaner();
        CheckoutTest.serviceInTheCart();
        AppHost.click("Next");
        // Gives the device a location so an address exists; without one, Pay Later stops at the
        // "Please select Address" message.
        AppHost.deviceAt(18.5642, 73.7769);
        AppHost.click("Pay Later");
        // The first booking in the store is this one only because each test starts afresh with no
        // bookings.
        return AppHost.store().bookings().get(0).get("id").getAsLong();
    }

    private static JsonObject booking(long id) {
        // Finds the booking by id in the store's current list; orElseThrow fails the test with
        // NoSuchElementException when no booking has that id.
        return AppHost.store().bookings().stream().filter(b -> b.get("id").getAsLong() == id).findFirst().orElseThrow();
    }

    /** The visible texts of the tab page on show (a pager also keeps the pages beside it); its pages are tagged by position. */
    static List<String> pageTexts() {
        List<String> texts = new ArrayList<>();
        ViewPager pager = AppHost.view(R.id.viewpager);
        // FragmentPagerAdapter tags each page fragment as "android:switcher:<pager
        // id>:<position>", so this reads only the page at the current item and not its kept
        // neighbours.
        collectTexts(AppHost.fragment().getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem()).getView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden view is skipped together with its whole subtree, so texts of hidden rows or
        // actions are never collected.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Adds trimmed, non-blank texts in depth-first order, each parent before its children.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0)
            texts.add(((TextView) view).getText().toString().trim());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }

    @Test
    public void eachStatusTabShowsItsBookingsWithTheirActions() throws IOException {
        LoginTest.register("9876543210", "Asha", "Rao");
        // Four bookings on consecutive days, one per tab. The first keeps the status createCart
        // gives it, and open, declined and ready put the others under Accepted, Rejected and
        // Completed.
        long requested = book("21 Dec 2030");
        AppHost.store().setBookingStatus(book("22 Dec 2030"), "open");
        AppHost.store().setBookingStatus(book("23 Dec 2030"), "declined");
        long finished = book("24 Dec 2030");
        AppHost.store().setBookingStatus(finished, "ready");
        // Reaches Bookings through the dashboard; its first tab lists the booking whose status was
        // left as created.
        AppHost.click("Dashboard");
        AppHost.click("Bookings");

        List<String> page = pageTexts();
        assertTrue(page.toString(), page.containsAll(List.of("Smart Garage Baner", "21 Dec 2030", "10:00 AM", "Honda  Activa 6G", "NA",
                "Rs. 1444.0", "Payment Due", "Job Card", "Reschedule")));
        // Only the first booking is on this page, and its row carries none of the completed-only
        // actions.
        assertFalse(page.contains("22 Dec 2030") || page.contains("Feedback") || page.contains("Invoice"));
        assertTrue(AppHost.view(R.id.delete_icon).isShown());
        // Payment Due opens the payment screen for that booking, showing an amount and the orderId
        // the store gave it; the back button returns to the list.
        AppHost.click("Payment Due");
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof RazorPayFragment
                && AppHost.texts().containsAll(List.of("899.0", booking(requested).get("orderId").getAsString())));
        AppHost.click(R.id.backBtn);

        AppHost.click("Accepted");
        page = pageTexts();
        assertTrue(page.toString(), page.containsAll(List.of("22 Dec 2030", "Confirm Date :", "Reschedule")));
        assertFalse(page.contains("21 Dec 2030"));

        AppHost.click("Rejected");
        page = pageTexts();
        assertTrue(page.toString(), page.containsAll(List.of("23 Dec 2030", "Rejection Date :")));
        assertFalse(page.contains("Reschedule"));

        AppHost.click("Completed");
        page = pageTexts();
        // A completed row shows its job card as "JC-" followed by the booking id, plus Invoice and
        // Feedback, but no Reschedule.
        assertTrue(page.toString(), page.containsAll(List.of("JC-" + finished, "24 Dec 2030", "Finish Date :", "Invoice", "Feedback")));
        assertFalse(page.contains("Reschedule"));
    }

    @After
    public void runningClock() {
        // The Joda clock is global, so a time fixed by one test would otherwise carry into the
        // next.
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void requestedBookingIsRescheduledFromOpeningTime() {
        // Fixes the clock at 7:30 today, before opening, so the first slot offered is 09:00 AM.
        DateTimeUtils.setCurrentMillisFixed(new DateTime().withTime(7, 30, 0, 0).getMillis());
        long id = bookThroughCheckout();
        assertTrue(AppHost.screen(), pageTexts().contains("09:00 AM"));

        AppHost.click("Reschedule");
        // 8:00a is missing even though it is later than 7:30, so today's slots start at 9:00a and
        // end at 5:00p.
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("9:00a", "5:00p")) && !AppHost.texts().contains("8:00a"));
        FNDate day = FNDateUtil.currentDate().offSetDay(3);
        // Items are matched by value: first the date three days ahead, then the hour 11 as an
        // Integer, which the list then shows as 11:00 AM.
        AppHost.clickItem(item -> day.equals(item));
        AppHost.clickItem(item -> Integer.valueOf(11).equals(item));
        AppHost.click("Submit");

        String date = FNDateUtil.formatedDate(day, "dd MMM yyyy");
        assertTrue(AppHost.screen(), pageTexts().containsAll(List.of(date, "11:00 AM")));
        assertEquals(date, booking(id).get("scheduleDate").getAsString());
        assertEquals("11:00 AM", booking(id).get("scheduleTime").getAsString());

        // At 17:30, after the last 5:00p slot, today has nothing left. Submitting with no slot
        // chosen shows a message and leaves the stored date unchanged.
        DateTimeUtils.setCurrentMillisFixed(new DateTime().withTime(17, 30, 0, 0).getMillis());
        AppHost.click("Reschedule");
        assertTrue(AppHost.screen(), AppHost.texts().contains("No slots available"));
        AppHost.click("Submit");
        assertTrue(AppHost.screen(), AppHost.texts().contains("Please select service date/time"));
        AppHost.click("OK");
        assertTrue(AppHost.screen(), pageTexts().contains(date));
        assertEquals(date, booking(id).get("scheduleDate").getAsString());
    }

    @Test
    public void requestedBookingIsCancelled() {
        long id = bookThroughCheckout();
        assertTrue(AppHost.screen(), pageTexts().contains("Smart Garage Baner"));

        // The delete icon cancels the booking: the row leaves the page and the store marks it
        // cancelled.
        AppHost.click(R.id.delete_icon);
        assertFalse(AppHost.screen(), pageTexts().contains("Smart Garage Baner"));
        assertEquals("cancelled", booking(id).get("status").getAsString());
    }

    @Test
    public void finishedBookingIsRatedOnceThenShowsTheRating() {
        long id = bookThroughCheckout();
        // Marking the booking ready in the store puts it under Completed with a Feedback action.
        AppHost.store().setBookingStatus(id, "ready");
        AppHost.click("Completed");

        AppHost.click("Feedback");
        ((RatingBar) AppHost.view(R.id.rating_bar)).setRating(4);
        AppHost.type(R.id.comment, "Quick and clean");
        assertTrue(AppHost.texts().contains("Very Good"));
        AppHost.click(R.id.submit_feedback_btn);
        AppHost.click("OK");
        assertEquals(4, booking(id).getAsJsonObject("rating").get("rate").getAsInt());
        assertEquals("Quick and clean", booking(id).getAsJsonObject("rating").get("comment").getAsString());

        // Opening Feedback again shows the saved rating and comment with the stars, comment field
        // and submit button disabled, so a booking can be rated only once.
        AppHost.click("Feedback");
        RatingBar stars = AppHost.view(R.id.rating_bar);
        assertTrue(AppHost.screen(), stars.getRating() == 4 && AppHost.texts().containsAll(List.of("Very Good", "Quick and clean")));
        assertFalse(stars.isEnabled() || AppHost.view(R.id.comment).isEnabled() || AppHost.view(R.id.submit_feedback_btn).isEnabled());

        AppHost.back();
        // After a restart, the centre's page shows an average and the saved review.
        AppHost.restart();
        AppHost.click("Smart Garage Baner");
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("4.33", "Asha Rao", "Quick and clean")));
    }
}
