/*
 * Carries one service booking: schedule and delivery times, garage and camera details, job sheet,
 * packages, suggestions, chat and payment data. The accessors turn missing values into display
 * text. The status and paymentStatus strings decide which follow-up actions apply: feedback once
 * the status is ready, paymentDue or completed, and warranty only once an invoice exists and
 * payment is paid.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNEntityObject;
import com.android.foundation.ui.model.FNUIEntity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Booking extends FNEntityObject {

    public String scheduleDate, scheduleTime, status, serviceDuration, deliveryDate, deliveryTime;
    public String garageIcon, garageName, cameraId, cameraUrl, jobCardNo, serviceDueDate;
    public ArrayList<ServiceType> jobSheet = new ArrayList<>();
    public ArrayList<ServiceType> servicePackages = new ArrayList<>();
    public ArrayList<Suggestion> customerSuggestions = new ArrayList<>();
    public ArrayList<Suggestion> serviceCentreSuggestions = new ArrayList<>();
    public ArrayList<EOChatMsg> chats = new ArrayList<>();
    public Vehicle customerVehicle;
    public ServiceType serviceType;
    public Long serviceCentreId, cartId;
    /**
     * Gson fills this field from either bookingId or id, so both response shapes end up in the
     * same value.
     */
    @SerializedName(alternate = "id", value = "bookingId")
    public Long id;
    public String bookingDate;
    public float estimatedPrice;
    public EORating rating;
    public Long invoiceId;
    public float price;
    public String paymentStatus;
    public float receivedAmount;
    public String orderId;
    public boolean pickup, drop;

    @Override
    public Object primaryKey() {
        return primaryKey;
    }

    /**
     * Dates go through the isEmptyStr check, but scheduleTime and deliveryTime are only tested
     * against null, so an empty time string passes through unchanged.
     */
    public String scheduleDate() {
        return isEmptyStr(scheduleDate) ? "NA" : scheduleDate;
    }

    public String scheduleTime() {
        return scheduleTime == null ? "NA" : scheduleTime;
    }

    public String deliveryDate() {
        return isEmptyStr(deliveryDate) ? "NA" : deliveryDate;
    }

    public String deliveryTime() {
        return deliveryTime == null ? "" : deliveryTime;
    }

    // dummy filter object for quick adjs...
    public FNUIEntity getStatusFilter() {

        // Wraps the raw status in a one-off UI entity with its adjacent view switched off;
        // getPaymentFilter builds the same shape from paymentStatus.
        FNUIEntity eventFilter = new FNUIEntity();

        eventFilter.setDetail1(status);

        eventFilter.setAdjViewDisabled(true);

        return eventFilter;
    }

    public FNUIEntity getPaymentFilter() {

        FNUIEntity eventFilter = new FNUIEntity();

        eventFilter.setDetail1(paymentStatus);

        eventFilter.setAdjViewDisabled(true);

        return eventFilter;
    }

    /**
     * Any value other than paymentDue, including one it does not recognise, is shown as Paid.
     */
    public String paymentStatus() {
        return paymentStatus.equals("paymentDue") ? "Payment Due" : "Paid";
    }

    public String invoiceString() {
        return invoiceId == null ? "Not Generated" : "#" + invoiceId;
    }


    public boolean showFeedback() {
        return status.equals("ready") || status.equals("paymentDue") || status.equals("completed");
    }

    public boolean showWarranty() {
        return invoiceId != null && paymentStatus.equals("paid");
    }

}
