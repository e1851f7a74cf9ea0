/*
 * Shows one status group of the customer's bookings in a RecyclerView with pull-to-refresh. The
 * status comes from the fragment arguments. getRequest sends it with the customer id,
 * onHttpSuccess stores the decoded list, and dataToView builds a fresh FNRecyclerAdapter over it.
 * Each row is filled inside the adapter's row creator, which shows or hides sections by status and
 * wires per-row actions: payment, feedback, job card, reschedule, invoice, warranty and delete.
 * Actions that change server data call reloadPage afterwards, and detail screens are opened
 * through the host activity with a Bundle of ids.
 */
package com.app.smartgarage.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.adapter.FNRecyclerAdapter;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNSwitch;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.dialog.DateTimeDialog;
import com.app.smartgarage.dialog.FeedbackDialog;
import com.app.smartgarage.entity.Booking;
import com.example.smargarage.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class BookingDataFragment extends SGFragment {
  RecyclerView recyclerView;
  FNRecyclerAdapter<Booking> fnRecyclerAdapter;
  /**
   * One of "requested", "open", "declined" or "ready", as set by BookingsFragment's tabs; both the
   * fetch and the row layout branch on it.
   */
  private String status;
  /**
   * Starts empty and is replaced on each successful fetch; onHttpSuccess never leaves it null.
   */
  private ArrayList<Booking> bookings = new ArrayList<Booking>();

  @Override
  protected int fragmentLayout() {
    return R.layout.booking_data_layout;
  }

  @Override
  protected void getArgs() {
    status = getArgsString("status");
  }

  @Override
  protected void loadView() {
    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(linearLayoutManager);
    // The refresh layout used here is the one named by swipeRefreshLayoutID.
    enablePullToRefresh();
  }

  @Override
  protected void dataToView() {
    if (bookings != null) {
      // A new adapter is built on every redraw instead of updating the old one, so each fetch
      // rebinds the whole list.
      fnRecyclerAdapter = new FNRecyclerAdapter<Booking>(getContext(), bookings, new FNRecyclerAdapter.FNRecyclerRowCreator<Booking>() {
        @Override
        public void createRecyclerRow(View view, Booking bookingEntity, int i) {
          ((FNTextView) view.findViewById(R.id.booking_id)).setText(bookingEntity.jobCardNo);
          ((FNTextView) view.findViewById(R.id.garage_name)).setText(bookingEntity.garageName);
          ((FNUserImage) view.findViewById(R.id.garage_logo)).setURL(bookingEntity.garageIcon, bookingEntity.garageName, R.drawable.error_userimg);
          ((FNTextView) view.findViewById(R.id.booking_date)).setText(bookingEntity.scheduleDate());
          FNTextView customerBikeMod = ((FNTextView) view.findViewById(R.id.customer_bike_model));

          FNTextView customerBikeNo = ((FNTextView) view.findViewById(R.id.customer_bikeNo));
          // Vehicle texts are written only when the booking has a vehicle. An empty vehicle number
          // shows "NA", and the model line joins the brand and model names with two spaces, as in
          // "Brand  Model".
          if(bookingEntity.customerVehicle != null){
            customerBikeNo.setText(isEmptyStr(bookingEntity.customerVehicle.vehicleNo) ? "NA" : bookingEntity.customerVehicle.vehicleNo);
            customerBikeMod.setText(bookingEntity.customerVehicle.brand.name + "  " + bookingEntity.customerVehicle.model.name);
          }
          ((FNTextView) view.findViewById(R.id.schedule_date)).setText(bookingEntity.scheduleDate());
          ((FNTextView) view.findViewById(R.id.schedule_time)).setText(bookingEntity.scheduleTime());
          // The delivery date block is shown for accepted, rejected and completed bookings. Its
          // label becomes "Rejection Date" for "declined" and "Finish Date" for "ready", and keeps
          // the layout's text otherwise.
          if (status.equals("open") || status.equals("declined") || status.equals("ready")) {
            ((ConstraintLayout) view.findViewById(R.id.delivery_date_container)).setVisibility(View.VISIBLE);
          }
          FNTextView fnTextViewLabel = (FNTextView)view.findViewById(R.id.confirm_date_label);
          if (status.equals("declined")) {
            fnTextViewLabel.setText("Rejection Date : ");
          }else if(status.equals("ready")){
            fnTextViewLabel.setText("Finish Date : ");
          }
          ((FNTextView) view.findViewById(R.id.confirm_date)).setText(bookingEntity.deliveryDate());
          ((FNTextView) view.findViewById(R.id.confirm_time)).setText(bookingEntity.deliveryTime());

          LinearLayout pickDropContainer = (LinearLayout) view.findViewById(R.id.pick_drop_container);
          // Rejected and completed bookings hide the pickup/drop section and its divider.
          if (status.equals("declined") || status.equals("ready")) {
            pickDropContainer.setVisibility(View.GONE);
            view.findViewById(R.id.pick_drop_divider).setVisibility(View.GONE);
          }

          FNSwitch fnSwitch = (FNSwitch) view.findViewById(R.id.pickup);
          fnSwitch.setChecked(bookingEntity.pickup);
          // The switches mirror the booking's pickup and drop flags but are made unclickable, so
          // they only display state.
          fnSwitch.setClickable(false);
          fnSwitch = (FNSwitch) view.findViewById(R.id.dropOff);
          fnSwitch.setChecked(bookingEntity.drop);
          fnSwitch.setClickable(false);

          ((FNTextView) view.findViewById(R.id.price)).setText("Rs. " + bookingEntity.estimatedPrice);

          FNTextView paymentStatus = ((FNTextView) view.findViewById(R.id.payment_status));
          paymentStatus.setText(bookingEntity.paymentStatus());
          // The badge is first painted orange as a rounded rect sized by the _30dp dimension, then
          // repainted green when the status is "paid".
          FNUIUtil.setBackgroundRect(paymentStatus, R.color.smg_orange, getDimensionInt(R.dimen._30dp));
          if (bookingEntity.paymentStatus.equals("paid")) {
            FNUIUtil.setBackgroundRect(paymentStatus, R.color.smg_green, getDimensionInt(R.dimen._30dp));
            paymentStatus.setOnClickListener(null);
          } else {
            // Only unpaid bookings get this listener, which opens RazorPayFragment with the
            // amount, order, cart and booking ids.
            paymentStatus.setOnClickListener(new FNOnClickListener() {
              @Override
              public void execute(View view) {
                Bundle bundle = new Bundle();
                bundle.putFloat("amount", bookingEntity.price);
                bundle.putString("orderId", bookingEntity.orderId);
                bundle.putLong("cartId", bookingEntity.cartId);
                bundle.putLong("bookingId", bookingEntity.id);
                bundle.putString("headerTxt", "Payment");
                getHostActivity().updateFragment(new RazorPayFragment(), bundle, true);
              }
            });
          }

          LinearLayout feedback = (LinearLayout) view.findViewById(R.id.feedback);
          // FeedbackDialog gets the booking id, the user's id and token and any existing rating;
          // once feedback is submitted, the page reloads.
          feedback.setVisibility(bookingEntity.showFeedback() ? View.VISIBLE : View.GONE);
          feedback.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View view) {
              new FeedbackDialog(getHostActivity(), bookingEntity.id, currentUser().id, currentUser().authToken, bookingEntity.rating) {
                @Override
                public void postFeedbackSubmit() {
                  super.postFeedbackSubmit();
                  reloadPage();
                }
              }.show();
            }
          });

          LinearLayout jobcard = (LinearLayout) view.findViewById(R.id.jobcard);
          jobcard.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View view) {
              Bundle bundle = new Bundle();
              bundle.putString("headerTxt", "Job Card Detail");
              // The job card detail is looked up by the booking's own id.
              bundle.putLong("jobCardId", bookingEntity.id);
              getHostActivity().updateFragment(new JobCardDetailFragment(), bundle, true);
            }
          });

          LinearLayout re_schedule = (LinearLayout) view.findViewById(R.id.re_schedule);
          // Rescheduling is offered only for requested and accepted bookings.
          if (status.equals("requested") || status.equals("open")) {
            re_schedule.setVisibility(View.VISIBLE);
          } else {
            re_schedule.setVisibility(View.GONE);
          }
          re_schedule.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View view) {
              DateTimeDialog rescheduleDlg = new DateTimeDialog(BookingDataFragment.this.getHostActivity()) {
                @Override
                public void onConfirmation() {
                  // The dialog is closed before the request is sent. The date goes out in the
                  // toCustFormat form, and the hour is padded into a full time, so a selected time
                  // of 10 is sent as "10:00:00".
                  dismiss();
                  FNHttpRequest fnHttpRequest = FNHttpUtil.initPostRequest("rescheduleBooking", sgApplication().actionURLs("rescheduleBooking"));
                  fnHttpRequest.addHeader("Authorization", BookingDataFragment.this.currentUser().authToken);
                  fnHttpRequest.addToObjectHash("bookingDate", this.selectedDate.toCustFormat());
                  fnHttpRequest.addToObjectHash("time", this.selectedTime + ":00:00");
                  fnHttpRequest.addToObjectHash("id", bookingEntity.id);
                  FNHttpUtil.doRequest(new IHttpCallback() {
                    @Override
                    public void onHttpSuccess(IHTTPReq ihttpReq, FNHttpResponse fnHttpResponse) {
                      // The page reloads on success and again when the response message dialog is
                      // dismissed.
                      reloadPage();
                    }

                    @Override
                    public void onHttpMsgDlgDismiss(IHTTPReq ihttpReq, FNHttpResponse fnHttpResponse) {
                      reloadPage();
                    }
                  }, fnHttpRequest);
                }
              };
              rescheduleDlg.setPositiveBtnTxt("Submit");
              rescheduleDlg.show();
            }
          });

          LinearLayout invoice = (LinearLayout) view.findViewById(R.id.invoice);
          // The invoice link appears only when the booking has an invoice id.
          invoice.setVisibility(bookingEntity.invoiceId != null ? View.VISIBLE : View.GONE);
          invoice.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View view) {
              Bundle bundle = new Bundle();
              bundle.putString("headerTxt", "Invoice Detail");
              bundle.putLong("invoiceId", bookingEntity.invoiceId);
              bundle.putString("type", "service");
              getHostActivity().updateFragment(new InvoiceDetailFragment(), bundle, true);
            }
          });

          LinearLayout warranty = (LinearLayout) view.findViewById(R.id.warranty);
          // Visibility comes from showWarranty, and the warranty screen is opened with the same
          // invoiceId as the invoice link.
          warranty.setVisibility(bookingEntity.showWarranty() ? View.VISIBLE : View.GONE);
          warranty.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View view) {
              Bundle bundle = new Bundle();
              bundle.putString("headerTxt", "Warranty Detail");
              bundle.putLong("invoiceId", bookingEntity.invoiceId);
              getHostActivity().updateFragment(new WarrantyFragment(), bundle, true);
            }
          });

          FNFontViewField deleteIcon = (FNFontViewField) view.findViewById(R.id.delete_icon);
          // The delete icon is made visible here for requested bookings.
          if (status.equals("requested")) {
            deleteIcon.setVisibility(View.VISIBLE);
          }
          deleteIcon.setOnClickListener(new FNOnClickListener() {
            @Override
            public void execute(View view) {
              // Posts the customer and booking ids. A result type is set, but the success handler
              // only reloads the page.
              FNHttpRequest fnHttpRequest = FNHttpUtil.initPostRequest("deleteBooking", sgApplication().actionURLs("deleteBooking"));
              fnHttpRequest.addHeader("Authorization", currentUser().authToken);
              fnHttpRequest.addToObjectHash("customerId", currentUser().id);
              fnHttpRequest.addToObjectHash("bookingId", bookingEntity.id);
              fnHttpRequest.setResultEntityType(new TypeToken<ArrayList<Booking>>() {
              }.getType());

              FNHttpUtil.doRequest(new IHttpCallback() {
                @Override
                public void onHttpSuccess(IHTTPReq ihttpReq, FNHttpResponse fnHttpResponse) {
                  reloadPage();
                }
              }, fnHttpRequest, true);
            }
          });


        }
      }, R.layout.bookings_row_layout);
      // The adapter is attached only inside the non-null guard, so the view keeps its old adapter
      // if bookings were ever null.
      recyclerView.setAdapter(fnRecyclerAdapter);

    }
  }

  @Override
  protected void setClickListeners() {

  }

  @Override
  protected void setAccessibility() {

  }

  @Override
  public void execute(View v) {

  }

  @Override
  public FNHttpRequest getRequest() {
    // Reads the status from the arguments again here, so the request carries the tab's status
    // whichever of getArgs or getRequest runs first.
    if (getArguments() != null) {
      getArgs();
    }
    FNHttpRequest fnHttpRequest = FNHttpUtil.initPostRequest("mobBookings", sgApplication().actionURLs("mobBookings"));
    fnHttpRequest.addHeader("Authorization", currentUser().authToken);
    fnHttpRequest.addToObjectHash("customerId", currentUser().id);
    fnHttpRequest.addToObjectHash("status", status);
    fnHttpRequest.setResultEntityType(new TypeToken<ArrayList<Booking>>() {
    }.getType());
    return fnHttpRequest;
  }

  @Override
  public void onHttpSuccess(IHTTPReq ihttpReq, FNHttpResponse fnHttpResponse) {
    super.onHttpSuccess(ihttpReq, fnHttpResponse);
    // The cast relies on the result type set in getRequest; a null result is turned into an empty
    // list so dataToView always has a list.
    bookings = (ArrayList<Booking>) fnHttpResponse.resultObject();
    if (bookings == null) {
      bookings = new ArrayList<Booking>();
    }
    dataToView();
  }

  @Override
  protected int swipeRefreshLayoutID() {
    return R.id.main_swipe_refresh_layout;
  }
}
