/*
 * Lists the signed-in customer's bookings for one status, passed as the "status" argument, in a
 * RecyclerView with pull-to-refresh. getRequest posts the customer id and status with the auth
 * token and asks for an ArrayList of Booking. onHttpSuccess stores that list, empty when null, and
 * calls dataToView. dataToView rebuilds the adapter, and each row binds the booking fields and
 * shows or hides sections by status ("wip", "ready", "paymentDue", "completed") and by booking
 * flags. Row actions open payment, invoice, warranty, job card or detail screens, or a feedback
 * dialog that reloads on submit. Pay Now stores the booking's cart and booking ids in fields. When
 * a result with request code 101 carries payment data, updatePayment posts capturePayment with
 * those stored ids and reloads.
 */
package com.app.smartgarage.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.adapter.FNRecyclerAdapter;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.dialog.FeedbackDialog;
import com.app.smartgarage.entity.Booking;
import com.example.smargarage.R;
import com.google.gson.reflect.TypeToken;
import com.razorpay.PaymentData;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class OnGoingDataFragment extends SGFragment {

    FNRecyclerAdapter<Booking> fnRecyclerAdapter;
    /**
     * Starts as an empty list, so dataToView before any response removes the adapter instead of
     * binding nothing.
     */
    private ArrayList<Booking> bookings = new ArrayList<>();
    private String status;
    RecyclerView recyclerView;
    /**
     * Set by the Pay Now click and read later by updatePayment; they stay null if no payment was
     * started in this fragment instance.
     */
    private Long cartId, bookingId;

    @Override
    protected void getArgs() {
        status = getArgsString("status");
    }

    @Override
    protected int fragmentLayout() {
        return R.layout.booking_data_layout;
    }

    @Override
    protected void loadView() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Uses the layout id returned by swipeRefreshLayoutID.
        enablePullToRefresh();
    }

    @Override
    protected void dataToView() {
        // A new adapter is built on every load; an empty list detaches the adapter so rows from an
        // earlier load do not remain.
        if (isNonEmpty(bookings)) {
            fnRecyclerAdapter = new FNRecyclerAdapter<Booking>(getContext(), bookings, new FNRecyclerAdapter.FNRecyclerRowCreator<Booking>() {
                @Override
                public void createRecyclerRow(View rowView, Booking item, int position) {
                    final Booking booking = item;
                    FNTextView jobCard = (FNTextView) rowView.findViewById(R.id.job_card_no);
                    jobCard.setText(booking.jobCardNo);
                    FNTextView bookingId = (FNTextView) rowView.findViewById(R.id.booking_id);
                    bookingId.setText(FNObjectUtil.stringValue(booking.id));

                    FNTextView garageName = (FNTextView) rowView.findViewById(R.id.garage_name);
                    garageName.setText(booking.garageName);
                    FNUserImage garageImage = (FNUserImage) rowView.findViewById(R.id.garage_logo);
                    garageImage.setURL(booking.garageIcon, booking.garageName, R.drawable.error_userimg);

                    FNTextView bookingDate = (FNTextView) rowView.findViewById(R.id.booking_date);
                    bookingDate.setText(booking.bookingDate);

                    FNTextView customerBike = (FNTextView) rowView.findViewById(R.id.customer_bike_model);
                    FNTextView bikeNo = (FNTextView) rowView.findViewById(R.id.customer_bikeNo);
                    if (booking.customerVehicle != null) {
                        // A blank vehicle number is shown as "NA"; brand and model names are
                        // joined with two spaces.
                        bikeNo.setText(isEmptyStr(booking.customerVehicle.vehicleNo) ? "NA" : booking.customerVehicle.vehicleNo);
                        customerBike.setText(booking.customerVehicle.brand.name + "  " + booking.customerVehicle.model.name);
                    }
                    FNTextView scheduleDate = (FNTextView) rowView.findViewById(R.id.schedule_date);
                    scheduleDate.setText(booking.scheduleDate());
                    LinearLayout delivery_date_container = (LinearLayout) rowView.findViewById(R.id.delivery_date_container);
                    LinearLayout invoiceContainer = (LinearLayout) rowView.findViewById(R.id.invoice_container);
                    View invoice_separator = rowView.findViewById(R.id.invoice_separator);

                    // Only the paymentDue and completed tabs swap the delivery date for the
                    // invoice block; the other statuses keep the layout's own visibility.
                    if (OnGoingDataFragment.this.status.equals("paymentDue") || OnGoingDataFragment.this.status.equals("completed")) {
                        delivery_date_container.setVisibility(View.GONE);
                        invoiceContainer.setVisibility(View.VISIBLE);
                        invoice_separator.setVisibility(View.VISIBLE);

                    }

                    LinearLayout dueDateContainer = (LinearLayout) rowView.findViewById(R.id.due_date_container);
                    if (OnGoingDataFragment.this.status.equals("ready")) {
                        dueDateContainer.setVisibility(View.VISIBLE);

                    }
                    FNTextView serviceDueLabel = (FNTextView) rowView.findViewById(R.id.service_cost_label);
                    // For work in progress the cost is labelled as actual and the estimate stays
                    // visible; every other status hides the estimated-cost container.
                    if (OnGoingDataFragment.this.status.equals("wip")) {
                        serviceDueLabel.setText("Actual: ");

                    } else {
                        LinearLayout est_cost_container = (LinearLayout) rowView.findViewById(R.id.est_cost_container);
                        est_cost_container.setVisibility(View.GONE);
                    }

                    FNTextView deliveryDate = (FNTextView) rowView.findViewById(R.id.delivery_date);
                    deliveryDate.setText(booking.deliveryDate());
                    FNTextView serviceCost = (FNTextView) rowView.findViewById(R.id.service_cost);
                    serviceCost.setText("Rs. " + booking.price);
                    FNTextView estCost = (FNTextView) rowView.findViewById(R.id.estimated_cost);
                    estCost.setText("Rs. " + booking.estimatedPrice);

                    FNTextView paymentDue = (FNTextView) rowView.findViewById(R.id.pay_now);
                    // On first bind the layout's original label is saved in the tag; restoring it
                    // on each bind undoes a "Paid" left behind when a recycled row is reused.
                    if (paymentDue.getTag() == null) paymentDue.setTag(paymentDue.getText());
                    paymentDue.setText((CharSequence) paymentDue.getTag());
                    // The old listener is cleared first, so a recycled row whose booking is not
                    // payment-due does not keep a stale pay action.
                    paymentDue.setOnClickListener(null);
                    if (booking.paymentStatus.equals("paymentDue")) {
                        paymentDue.setOnClickListener(new FNOnClickListener() {
                            @Override
                            public void execute(View v) {
                                Bundle bundle = new Bundle();
                                // Only the amount and order id go to the payment screen; the cart
                                // and booking ids are kept in fields for the later capture
                                // request.
                                bundle.putFloat("amount", booking.price);
                                bundle.putString("orderId", booking.orderId);
                                cartId = booking.cartId;
                                OnGoingDataFragment.this.bookingId = booking.id;
                                bundle.putString("headerTxt", "Payment");
                                getHostActivity().updateFragment(new RazorPayFragment(), bundle, true);
                            }
                        });
                    }
                    // The blue pill is reapplied on every bind and then overridden with green for
                    // paid bookings, so recycled rows never keep the wrong colour.
                    FNUIUtil.setBackgroundRect(paymentDue, R.color.smg_blue, getDimensionInt(R.dimen._30dp));
                    if (booking.paymentStatus.equals("paid")) {
                        paymentDue.setText("Paid");
                        FNUIUtil.setBackgroundRect(paymentDue, R.color.smg_green, getDimensionInt(R.dimen._30dp));

                    }
                    FNTextView invoiceNo = (FNTextView) rowView.findViewById(R.id.invoice_no);
                    invoiceNo.setText("#" + booking.invoiceId);
                    FNUIUtil.setBackgroundRect(invoiceNo, com.android.foundation.R.color.quantum_pink200, getDimensionInt(R.dimen._30dp));
                    FNTextView serviceDuration = (FNTextView) rowView.findViewById(R.id.service_duration);
                    serviceDuration.setText(booking.serviceDuration);
                    FNTextView serviceDueDate = (FNTextView) rowView.findViewById(R.id.service_due_date);
                    serviceDueDate.setText(booking.serviceDueDate);

                    LinearLayout feedback = (LinearLayout) rowView.findViewById(R.id.feedback);
                    // The feedback entry shows only when the booking allows feedback; after a
                    // submit the whole list is reloaded to pick up the new state.
                    feedback.setVisibility(booking.showFeedback() ? View.VISIBLE : View.GONE);
                    feedback.setOnClickListener(new FNOnClickListener() {
                        @Override
                        public void execute(View v) {
                            new FeedbackDialog(getHostActivity(), booking.id, currentUser().id, currentUser().authToken, booking.rating) {
                                @Override
                                public void postFeedbackSubmit() {
                                    super.postFeedbackSubmit();
                                    reloadPage();

                                }
                            }.show();
                        }
                    });

                    LinearLayout invoicell = (LinearLayout) rowView.findViewById(R.id.invoice);
                    // The invoice entry appears only when the booking has an invoice id; the
                    // warranty screen is opened with that same invoice id.
                    invoicell.setVisibility(booking.invoiceId == null ? View.GONE : View.VISIBLE);
                    invoicell.setOnClickListener(new FNOnClickListener() {
                        @Override
                        public void execute(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("headerTxt", "Invoice Detail");
                            bundle.putLong("invoiceId", booking.invoiceId);
                            bundle.putString("type", "service");
                            getHostActivity().updateFragment(new InvoiceDetailFragment(), bundle, true);
                        }
                    });
                    LinearLayout warranty = (LinearLayout) rowView.findViewById(R.id.warranty);
                    warranty.setVisibility(booking.showWarranty() ? View.VISIBLE : View.GONE);
                    warranty.setOnClickListener(new FNOnClickListener() {
                        @Override
                        public void execute(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("headerTxt", "Warranty Detail");
                            bundle.putLong("invoiceId", booking.invoiceId);
                            getHostActivity().updateFragment(new WarrantyFragment(), bundle, true);
                        }
                    });
                    LinearLayout jobcard = (LinearLayout) rowView.findViewById(R.id.jobcard);
                    jobcard.setOnClickListener(new FNOnClickListener() {
                        @Override
                        public void execute(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putString("headerTxt", "Job Card Detail");
                            bundle.putLong("jobCardId", booking.id);
                            getHostActivity().updateFragment(new JobCardDetailFragment(), bundle, true);
                        }
                    });

                    LinearLayout viewMore = (LinearLayout) rowView.findViewById(R.id.view_more);
                    viewMore.setOnClickListener(new FNOnClickListener() {
                        @Override
                        public void execute(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("bookingId", booking.id);
                            bundle.putString("headerTxt", "On Going Repair");
                            getHostActivity().updateFragment(new OnGoingRepairFragment(), bundle);
                        }
                    });
                }
            }, R.layout.ongoing_bookings_row_layout);
            recyclerView.setAdapter(fnRecyclerAdapter);
        } else {
            recyclerView.setAdapter(null);
        }
    }

    @Override
    protected void setClickListeners() {

    }

    @Override
    public void execute(View view) {

    }

    @Override
    public FNHttpRequest getRequest() {
        // Status is read from the arguments again here so the request carries the value from the
        // current arguments.
        if (getArguments() != null) {
            getArgs();
        }
        FNHttpRequest request = FNHttpUtil.initPostRequest("mobBookings", sgApplication().actionURLs("mobBookings"));
        request.addHeader("Authorization", currentUser().authToken);
        request.addToObjectHash("customerId", currentUser().id);
        request.addToObjectHash("status", status);

        // The anonymous TypeToken subclass keeps the generic ArrayList<Booking> type, which Gson
        // needs to decode the list elements as Booking.
        Type bookingsType = new TypeToken<ArrayList<Booking>>() {
        }.getType();
        request.setResultEntityType(bookingsType);
        return request;
    }

    @Override
    public void onHttpSuccess(IHTTPReq httpReq, FNHttpResponse httpResponse) {
        super.onHttpSuccess(httpReq, httpResponse);
        bookings = (ArrayList<Booking>) httpResponse.resultObject();
        // A null result becomes an empty list, so dataToView clears the list instead of failing on
        // null.
        if (bookings == null) bookings = new ArrayList<>();
        dataToView();
    }

    @Override
    protected int swipeRefreshLayoutID() {
        return R.id.main_swipe_refresh_layout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101: result of the payment activity
        if (requestCode == 101) {
            // The payment extra must be present; otherwise, for example when the intent has no
            // extras at all, the result is passed on with a null intent and no capture is sent.
            if (data != null && data.getExtras() != null && data.getExtras().get("paymentData") != null) {
                updatePayment(data.getExtras());
            } else {
                super.onActivityResult(requestCode, resultCode, null);
            }
        }
    }

    private void updatePayment(Bundle bundle) {
        // When the payment result is flagged as an error, the list is only reloaded and no capture
        // request is made.
        if (bundle.getBoolean("isError")) {
            reloadPage();
            return;
        }
        PaymentData paymentData = (PaymentData) bundle.get("paymentData");
        FNHttpRequest request = FNHttpUtil.initPostRequest("capturePayment", sgApplication().actionURLs("capturePayment"));
        request.addHeader("Authorization", currentUser().authToken);
        request.addToObjectHash("customerId", currentUser().id);
        request.addToObjectHash("paymentId", paymentData.getPaymentId());
        request.addToObjectHash("orderId", paymentData.getOrderId());
        // cartId and bookingId are the values stored when Pay Now was tapped.
        request.addToObjectHash("cartId", cartId);
        request.addToObjectHash("bookingId", bookingId);

        // The list reloads on a successful capture, and also when a response message dialog is
        // dismissed for a response that is not an error.
        FNHttpUtil.doRequest(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq httpReq, FNHttpResponse httpResponse) {
                reloadPage();
            }

            @Override
            public void onHttpMsgDlgDismiss(IHTTPReq httpReq, FNHttpResponse httpResponse) {
                if (!httpResponse.isError()) {
                    reloadPage();
                }

            }
        }, request);
    }

    @Override
    protected void setAccessibility() {

    }
}
