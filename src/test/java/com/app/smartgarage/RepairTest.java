/*
 * Tests an ongoing repair end to end against the local backend. post sends actions over HTTP with
 * the registered user's token. booking uses post to register a user, create a cart and then forces
 * the booking's status in the store. The tests then open the repair from the home page and drive
 * the job sheet, the chat, re-polling after time advances, paying the due amount and the live
 * camera. A garage without a camera gets a message instead of a stream. Time is advanced by hand,
 * so the page's periodic reloads happen only where a test asks for them.
 */
package com.app.smartgarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.smartgarage.ui.fragments.LiveStreamingFragment;
import com.app.smartgarage.ui.fragments.OnGoingRepairFragment;
import com.app.smartgarage.ui.fragments.RazorPayFragment;
import com.example.smargarage.R;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.razorpay.Checkout;

import org.junit.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/** Follow an ongoing repair (tracker, job sheet, chat, re-polling) and watch the garage's live camera. */
public class RepairTest extends AppTest {

    /** Posts an action to the backend stand-in with the logged-in user's token, as the app does; returns its data. */
    static JsonObject post(String action, String objectHash) throws IOException {
        // The request goes to the local backend at the path named by the action.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8089/" + action).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The token comes from the first stored user, so a user must be registered before any
        // post.
        connection.setRequestProperty("Authorization", AppHost.store().users().get(0).get("authToken").getAsString());
        try (OutputStream out = connection.getOutputStream()) {
            // objectHash is inserted as raw text, so callers pass JSON. For example, "{\"x\":1}"
            // produces the body {"objectHash":{"x":1}}.
            out.write(("{\"objectHash\":" + objectHash + "}").getBytes(StandardCharsets.UTF_8));
        }
        JsonObject answer = JsonParser.parseString(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        // The reply is unwrapped through responseResult and result down to data. A reply missing
        // any of these levels fails here.
        return answer.getAsJsonObject("responseResult").getAsJsonObject("result").getAsJsonObject("data");
    }

    /**
     * Asha (registered with an Activa 6G) books a General Service and rear brake shoes at the garage through the
     * backend's checkout, and the garage moves the booking on to the status; the booking's id.
     */
    static long booking(long garageId, String status) throws IOException {
        // Registers the user first, so tests that call booking must not register again.
        LoginTest.register("9876543210", "Asha", "Rao");
        String vehicleId = AppHost.store().users().get(0).get("vehicleId").getAsString();
        // The cart holds major service 11 and product 55 with a count of 1, at 10:00:00, for the
        // vehicle made at registration. Its bookingId is read from the reply.
        long id = post("createCart", "{\"serviceCenterId\":" + garageId + ",\"majorService\":{\"id\":11},\"products\":[{\"id\":55,\"count\":1}],"
                + "\"vehicle\":{\"id\":" + vehicleId + "},\"time\":\"10:00:00\"}").get("bookingId").getAsLong();
        // The status is forced in the store rather than reached through the garage's own steps.
        AppHost.store().setBookingStatus(id, status);
        return id;
    }

    /** From the home page's services tile, the repair of the first booking in the Ongoing tab. */
    private static void openRepair() {
        // View More opens the repair of the first booking in the Ongoing tab.
        AppHost.click(R.id.services_group);
        AppHost.click("View More");
    }

    /** Clicks the view with this id in the job sheet row of the item. */
    private static void clickForItem(String item, int id) {
        // Every job-sheet row whose label matches gets the click, and the UI settles once at the
        // end.
        LinearLayout sheet = AppHost.view(R.id.job_sheet_container);
        for (int i = 0; i < sheet.getChildCount(); i++) {
            View row = sheet.getChildAt(i);
            if (item.equals(((TextView) row.findViewById(R.id.service_label)).getText().toString())) {
                row.findViewById(id).performClick();
            }
        }
        AppHost.settle();
    }

    /** Whether the tracker shows this step as reached (its check turned white on green). */
    private static boolean reached(int checkId) {
        // A step counts as reached only when its check's text colour is exactly white.
        return ((TextView) AppHost.view(checkId)).getCurrentTextColor() == Color.WHITE;
    }

    @Test
    public void ongoingRepairShowsTrackerTakesJobSheetAnswersAndChatAndFollowsTheGarage() throws IOException {
        long id = booking(71, "wip");
        openRepair();
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof OnGoingRepairFragment);
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("#" + id, "General Service", "Engine Oil 10W30 1L", "Oil Filter")));
        // At wip the work step is reached but the payment step is not.
        assertTrue(reached(R.id.wip_check));
        assertFalse(reached(R.id.payment_check));

        AppHost.click(R.id.all_approve_checkbox);
        // Approving all first and then rejecting one leaves every line approved except the
        // rejected one.
        clickForItem("Oil Filter", R.id.reject_view);
        AppHost.advance(Duration.ofSeconds(60)); // the page's reload comes before the answers are saved
        AppHost.settle();
        AppHost.click(R.id.save_btn);
        assertTrue(AppHost.screen(), AppHost.texts().contains("Job sheet updated"));
        AppHost.click("OK");
        JsonObject booking = AppHost.store().bookings().get(0);
        // The third and fourth job-sheet lines are read from the same booking record after saving.
        // One is approved and one denied, and both states also show on screen.
        assertEquals("approved", booking.getAsJsonArray("lines").get(2).getAsJsonObject().get("status").getAsString());
        assertEquals("deny", booking.getAsJsonArray("lines").get(3).getAsJsonObject().get("status").getAsString());
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("approved", "deny")));

        AppHost.type(R.id.msg_tv, "Please check the horn too");
        AppHost.click(R.id.send_msg);
        assertTrue(AppHost.screen(), AppHost.texts().contains("Please check the horn too"));
        // The message is stored as the booking's first chat entry.
        assertEquals("Please check the horn too", booking.getAsJsonArray("chats").get(0).getAsJsonObject().get("message").getAsString());

        AppHost.store().setBookingStatus(id, "ready");
        // Moving to ready only reaches the tracker after the next 60-second reload, which then
        // marks the payment step.
        AppHost.advance(Duration.ofSeconds(60));
        AppHost.settle();
        assertTrue(reached(R.id.payment_check));
    }

    @Test
    public void repairDueIsPaidFromThePaymentDueTab() throws IOException {
        long id = booking(71, "paymentDue");
        JsonObject booking = AppHost.store().bookings().get(0);
        AppHost.click(R.id.services_group);
        AppHost.click("Payment Due");
        AppHost.click("Pay Now");
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof RazorPayFragment && AppHost.texts().contains("order_SG" + id));
        Checkout.answerPaid("pay_R1");
        AppHost.click("Pay");
        // 1299 is recorded as received along with the primed payment id.
        assertEquals(1299, booking.get("received").getAsDouble(), 0);
        assertEquals("pay_R1", booking.get("paymentId").getAsString());
        // Once paid, the tab shows Paid and no Pay Now button remains.
        assertTrue(AppHost.screen(), AppHost.texts().contains("Paid") && !AppHost.texts().contains("Pay Now"));
    }

    @Test
    public void liveCameraPlaysTheStreamTheHostStarts() throws IOException {
        booking(71, "wip");
        openRepair();
        AppHost.click(R.id.thumbnail_container);
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof LiveStreamingFragment);
        // Twenty seconds pass before checking, and the player's media item must then point at a
        // stream path on the local backend.
        AppHost.advance(Duration.ofSeconds(20));
        AppHost.settle();
        StyledPlayerView player = AppHost.view(R.id.video_view);
        String endpoint = player.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString();
        assertTrue(endpoint, endpoint.startsWith("http://127.0.0.1:8089/live/stream-"));
    }

    @Test
    public void repairAtAGarageWithoutCameraSaysSo() throws IOException {
        // Garage 72 has no camera, so the thumbnail shows a message instead of opening a stream.
        booking(72, "wip");
        openRepair();
        AppHost.click(R.id.thumbnail_container);
        assertTrue(AppHost.screen(), AppHost.texts().contains("Live streaming is not assigned."));
    }
}
