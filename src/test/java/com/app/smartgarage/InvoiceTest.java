/*
 * Covers the dashboard's job card and invoice screens and the warranty claim on the services list,
 * putting bookings straight into the backend store through RepairTest helpers. A booking is
 * created at service centre 71 with a status, and paidInvoice also posts a captured payment, so
 * each test starts from a job in progress, a completed but unpaid invoice, or a paid one.
 * Assertions read both the screen texts and the store's booking, user and AMC records.
 */
package com.app.smartgarage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.app.smartgarage.ui.fragments.InvoiceDetailFragment;
import com.app.smartgarage.ui.fragments.JobCardDetailFragment;
import com.app.smartgarage.ui.fragments.WarrantyFragment;
import com.example.smargarage.R;
import com.google.gson.JsonObject;
import com.razorpay.Checkout;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

/** Job cards, invoices and their PDF, and a warranty claim on an invoice's items. */
public class InvoiceTest extends AppTest {

    /** A finished booking whose invoice is paid, as the garage and the payment leave it. */
    private static long paidInvoice() throws IOException {
        // The returned id is the booking id from which the tests below build JC-id, INV-id and the
        // PDF file name.
        long id = RepairTest.booking(71, "completed");
        RepairTest.post("capturePayment", "{\"bookingId\":" + id + ",\"paymentId\":\"pay_1\"}");
        return id;
    }

    @Test
    public void jobCardListOpensItsDetail() throws IOException {
        long id = RepairTest.booking(71, "wip");
        AppHost.click(R.id.dashboard_group);
        AppHost.click("Job Card");
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("Smart Garage Baner", "Jobcard No.# JC-" + id, "wip")));

        AppHost.click("Jobcard No.# JC-" + id);
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof JobCardDetailFragment);
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("JC-" + id, "#" + id, "Activa 6G", "General Service",
                "Brake Shoes (Rear)", "Ravi Patil", "Sunil Jadhav")));
        // The job card number on screen must match the one stored on the first booking.
        assertEquals("JC-" + id, AppHost.store().bookings().get(0).get("jobCardNo").getAsString());
    }

    @Test
    public void paidInvoiceShowsItsDetailAndOpensItsPdfInAViewer() throws IOException {
        long id = paidInvoice();
        AppHost.click(R.id.dashboard_group);
        AppHost.click("Invoice");
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("Smart Garage Baner", "Paid", "Rs.  1299.0")));
        AppHost.click("Honda - Activa 6G");
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof InvoiceDetailFragment);
        assertTrue(AppHost.screen(), AppHost.texts().containsAll(List.of("INV-" + id, "Asha Rao", "General Service", "Brake Shoes (Rear)", "90 Days")));

        AppHost.click("Download PDF");
        // The PDF is expected in the activity's external Downloads directory as Invoice_<id>_.pdf,
        // and its content must begin with the %PDF header.
        File pdf = new File(AppHost.activity().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "Invoice_" + id + "_.pdf");
        assertTrue(new String(Files.readAllBytes(pdf.toPath())).startsWith("%PDF"));
        // The viewer intent is the last one sent outside the app, and its data URI carries the
        // app's file provider authority.
        Intent viewer = AppHost.outsideIntents().get(AppHost.outsideIntents().size() - 1);
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        assertEquals("com.example.smargarage.fileprovider", viewer.getData().getAuthority());
    }

    @Test
    public void invoiceNotYetPaidHasNoPdfToDownload() throws IOException {
        RepairTest.booking(71, "completed");
        AppHost.click(R.id.dashboard_group);
        AppHost.click("Invoice");
        AppHost.click("Honda - Activa 6G");
        ((View) AppHost.view(R.id.download_pdf).getParent()).findViewById(R.id.warranty).performClick(); // the button, not the column
        AppHost.settle();
        // An unpaid completed booking reads Invoice Due, and Download PDF then only shows a
        // message.
        assertTrue(AppHost.screen(), AppHost.texts().contains("Invoice Due") && AppHost.fragment() instanceof InvoiceDetailFragment);
        AppHost.click("Download PDF");
        assertTrue(AppHost.screen(), AppHost.texts().contains("PDF not available for download"));
    }

    @Test
    public void dueInvoiceIsPaidFromItsRowAndNothingElseIs() throws IOException {
        LoginTest.register("9876543210", "Asha", "Rao"); // a booking and a Silver AMC in one checkout, paid later
        String vehicleId = AppHost.store().users().get(0).get("vehicleId").getAsString();
        // One checkout carries the booking and a needToPurchaseAmc entry, so paying the invoice
        // later must settle the booking alone.
        long id = RepairTest.post("createCart", "{\"serviceCenterId\":71,\"majorService\":{\"id\":11},\"products\":[{\"id\":55,\"count\":1}],"
                + "\"vehicle\":{\"id\":" + vehicleId + "},\"time\":\"10:00:00\",\"needToPurchaseAmc\":[{\"id\":61}]}").get("bookingId").getAsLong();
        AppHost.store().setBookingStatus(id, "completed");
        // Taken before paying and read afterwards, so the received and paymentId checks pass only
        // if the store updates this same object.
        JsonObject booking = AppHost.store().bookings().get(0);
        AppHost.click(R.id.dashboard_group);
        AppHost.click("Invoice");
        // The checkout answer is set before Pay Now, so pressing Pay succeeds with payment id
        // pay_I1.
        Checkout.answerPaid("pay_I1");
        AppHost.click("Pay Now");
        AppHost.click("Pay");
        assertEquals(1299, booking.get("received").getAsDouble(), 0);
        assertEquals("pay_I1", booking.get("paymentId").getAsString());
        // The AMC purchase from the same checkout keeps 0 received: the invoice's 1299 goes to the
        // booking only.
        assertEquals(0, AppHost.store().amcPurchases().get(0).get("received").getAsDouble(), 0);
        assertTrue(AppHost.screen(), AppHost.texts().contains("Paid") && !AppHost.texts().contains("Pay Now"));
    }

    @Test
    public void warrantyIsClaimedOnTheChosenItemsOfAPaidBooking() throws IOException {
        paidInvoice();
        AppHost.click(R.id.services_group);
        AppHost.click("Paid");
        AppHost.click("Warranty");
        assertTrue(AppHost.screen(), AppHost.fragment() instanceof WarrantyFragment);
        assertTrue(AppHost.screen(), AppHost.texts().contains("Brake Shoes (Rear)"));

        // Ticks the item's checkbox before claiming; the claim must mark the booking's second
        // line, index 1, in the store.
        AppHost.click(R.id.checkbox);
        AppHost.click("Claim Warranty");
        JsonObject brakeShoes = AppHost.store().bookings().get(0).getAsJsonArray("lines").get(1).getAsJsonObject();
        assertTrue(brakeShoes.get("warrantyClaimed").getAsBoolean());

        // Reopening Warranty then shows the item as Claimed.
        AppHost.click("Warranty");
        assertTrue(AppHost.screen(), AppHost.texts().contains("Claimed"));
    }
}
