/*
 * Shows one vehicle's details and the list of its service bookings, and gives each booking row
 * actions that depend on its status. The vehicle arrives as a parcelable argument under
 * "currentVehicle". loadView asks the server for the bookings when none are held yet. getRequest
 * builds that booking-list post for the current user and vehicle, and onHttpSuccess stores the
 * decoded list and redraws through dataToView. createRow fills each booking row and wires its
 * buttons; the actions that change a booking on the server (feedback, reschedule, delete) end by
 * calling reloadPage so the list shows the new state.
 */
package com.app.smartgarage.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNSwitch;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.dialog.DateTimeDialog;
import com.app.smartgarage.dialog.FeedbackDialog;
import com.app.smartgarage.entity.Booking;
import com.app.smartgarage.entity.Vehicle;
import com.example.smargarage.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class VehicleDetailFragment extends SGFragment
{
    FNImageView bikeImg;
    FNTextView model;
    FNTextView regNumber;
    FNTextView make;
    FNTextView engineCC;
    /**
     * Set only in getArgs, and dereferenced without checks in dataToView and getRequest, so the
     * "currentVehicle" argument must be present.
     */
    private Vehicle currentVehicle;
    /**
     * Starts empty so the isEmpty check in loadView triggers the first fetch; onHttpSuccess
     * replaces it and never leaves it null.
     */
    private ArrayList<Booking> bookings = new ArrayList<>();

    @Override
    protected void getArgs()
    {
        // Reads the same key VehicleSummaryFragment puts in the bundle when a vehicle card is
        // tapped.
        currentVehicle = (Vehicle) getParcelable("currentVehicle");
    }

    @Override
    protected void setClickListeners()
    {
       
    }

    @Override
    protected void loadView()
    {
        // Fetches only while no bookings are held; an empty server result leaves the list empty,
        // so the next loadView asks again.
        if(isEmpty(bookings))
            makeServerCommunication(true);
        bikeImg = (FNImageView) findViewById(R.id.bike_img);
        model = (FNTextView) findViewById(R.id.model);
        regNumber = (FNTextView) findViewById(R.id.reg_number);
        make = (FNTextView) findViewById(R.id.make);
        engineCC = (FNTextView) findViewById(R.id.engine_cc);
    }

    @Override
    protected void setAccessibility()
    {

    }

    @Override
    protected void dataToView()
    {
        bikeImg.setURL(currentVehicle.imageUrl,com.android.foundation.R.drawable.add_image);
        model.setText(currentVehicle.model.name);
        regNumber.setText(currentVehicle.vehicleNo);

        // Hides the registration field entirely when there is no number, rather than showing an
        // empty box.
        if(FNObjectUtil.isEmptyStr(currentVehicle.vehicleNo))
            regNumber.setVisibility(View.GONE);

        make.setText(currentVehicle.brand.name);

        engineCC.setText(currentVehicle.engineCC());

        FNUIUtil.setBackgroundRect(regNumber,android.R.color.white,android.R.color.black,getDimensionInt(R.dimen._1dp),getDimensionInt(R.dimen._3dp));

        if(bookings==null)
            return;

        // Binds each booking to bookings_row_layout, with createRow filling every row.
        loadAltaListView(R.layout.bookings_row_layout,bookings);
        setListViewDivider(R.color.transparentWhite,0);
    }

    @Override
    public void createRow(View rowView, Object o, int position)
    {
        Booking booking = (Booking) o;

        FNTextView bookingNumberText = rowView.findViewById(R.id.booking_id);
        // Shows the id with a leading hash, e.g. id 42 becomes "#42".
        bookingNumberText.setText("#"+booking.id);

        FNTextView garageText = rowView.findViewById(R.id.garage_name);
        garageText.setText(booking.garageName);

        FNUserImage garageLogoImg = rowView.findViewById(R.id.garage_logo);
        garageLogoImg.setURL(booking.garageIcon,booking.garageName,R.drawable.error_userimg);

        FNTextView bookingDateText = rowView.findViewById(R.id.booking_date);
        bookingDateText.setText(booking.scheduleDate());

        FNTextView bikeModelText = rowView.findViewById(R.id.customer_bike_model);
        FNTextView bikeNoText = rowView.findViewById(R.id.customer_bikeNo);

        // The vehicle text fields are filled only when the booking carries a vehicle; otherwise
        // they keep the layout's text.
        if(booking.customerVehicle!=null)
        {
            // An empty registration number is shown as "NA" instead of a blank.
            String bikeNumber = isEmptyStr(booking.customerVehicle.vehicleNo) ? "NA":booking.customerVehicle.vehicleNo;
            bikeNoText.setText(bikeNumber);
            // Joins brand and model with two spaces, e.g. brand "X" and model "Y" give "X  Y".
            bikeModelText.setText(booking.customerVehicle.brand.name+"  "+booking.customerVehicle.model.name);
        }

        FNTextView scheduleDate = rowView.findViewById(R.id.schedule_date);
        scheduleDate.setText(booking.scheduleDate());

        FNTextView scheduleTime = rowView.findViewById(R.id.schedule_time);
        scheduleTime.setText(booking.scheduleTime());

        // Makes the confirmation date block visible for open, declined and ready bookings; other
        // statuses keep the layout's own visibility.
        if(booking.status.equals("open") || booking.status.equals("declined") || booking.status.equals("ready"))
        {
            ConstraintLayout confirmDateContainer = rowView.findViewById(R.id.delivery_date_container);
            confirmDateContainer.setVisibility(View.VISIBLE);
        }

        FNTextView confirmDateLabel = rowView.findViewById(R.id.confirm_date_label);

        // Declined and ready bookings relabel the date; any other status keeps the label from the
        // layout.
        if(booking.status.equals("declined"))
        {
            confirmDateLabel.setText("Rejection Date : ");
        }
        else if(booking.status.equals("ready"))
        {
            confirmDateLabel.setText("Finish Date : ");
        }

        FNTextView confirmDate = rowView.findViewById(R.id.confirm_date);
        confirmDate.setText(booking.deliveryDate());

        FNTextView confirmTime = rowView.findViewById(R.id.confirm_time);
        confirmTime.setText(booking.deliveryTime());

        LinearLayout pickupDropContainer = rowView.findViewById(R.id.pick_drop_container);
        // Once a booking is declined or ready, the pickup and drop options and their divider are
        // hidden.
        if(booking.status.equals("declined") || booking.status.equals("ready"))
        {
            pickupDropContainer.setVisibility(View.GONE);

            View pickupDropDivider = rowView.findViewById(R.id.pick_drop_divider);
            pickupDropDivider.setVisibility(View.GONE);
        }

        FNSwitch pickup = rowView.findViewById(R.id.pickup);
        pickup.setChecked(booking.pickup);
        // The switches only display the booking's choices; making them non-clickable stops the
        // user from toggling them here.
        pickup.setClickable(false);

        FNSwitch dropOff = rowView.findViewById(R.id.dropOff);
        dropOff.setChecked(booking.drop);
        dropOff.setClickable(false);

        FNTextView priceText = rowView.findViewById(R.id.price);
        priceText.setText("Rs. "+booking.estimatedPrice);

        FNTextView paymentStatus = rowView.findViewById(R.id.payment_status);
        paymentStatus.setText(booking.paymentStatus());
        // Every row first gets the blue background, then paid bookings are repainted green, so
        // only an exact "paid" status shows green.
        FNUIUtil.setBackgroundRect(paymentStatus,R.color.smg_blue,getDimensionInt(R.dimen._30dp));
        if(booking.paymentStatus.equals("paid"))
            FNUIUtil.setBackgroundRect(paymentStatus,R.color.smg_green,getDimensionInt(R.dimen._30dp));

        LinearLayout feedbackContainer = rowView.findViewById(R.id.feedback);
        feedbackContainer.setVisibility(booking.showFeedback() ? View.VISIBLE : View.GONE);
        feedbackContainer.setOnClickListener(new FNOnClickListener()
        {
            @Override
            public void execute(View v)
            {
                // Passes the booking's existing rating to the dialog; after a submit the anonymous
                // subclass runs the parent handler first and then reloads this fragment so the new
                // feedback shows.
                new FeedbackDialog(getHostActivity(),booking.id,currentUser().id,currentUser().authToken,booking.rating)
                {
                    @Override
                    public void postFeedbackSubmit()
                    {
                        super.postFeedbackSubmit();

                        VehicleDetailFragment.this.reloadPage();
                    }
                }.show();

            }
        });

        LinearLayout jobCardContainer = rowView.findViewById(R.id.jobcard);
        jobCardContainer.setOnClickListener(new FNOnClickListener()
        {
            @Override
            public void execute(View v)
            {
                Bundle data = new Bundle();
                data.putString("headerTxt", "Job Card Detail");
                // The job card is looked up by the booking id, not by a separate job card id.
                data.putLong("jobCardId",booking.id);
                getHostActivity().updateFragment(new JobCardDetailFragment(),data,true);
            }
        });

        LinearLayout rescheduleContainer = rowView.findViewById(R.id.re_schedule);
        // Rescheduling is offered only for requested or open bookings.
        if(booking.status.equals("requested") || booking.status.equals("open"))
            rescheduleContainer.setVisibility(View.VISIBLE);
        else
            rescheduleContainer.setVisibility(View.GONE);

        rescheduleContainer.setOnClickListener(new FNOnClickListener()
        {
            @Override
            public void execute(View v)
            {
                DateTimeDialog dateTimeDialog = new DateTimeDialog(getHostActivity())
                {
                    @Override
                    public void onConfirmation()
                    {
                        // Closes the dialog before the request is sent.
                        dismiss();

                        FNHttpRequest httpRequest = FNHttpUtil.initPostRequest("rescheduleBooking",sgApplication().actionURLs("rescheduleBooking"));
                        httpRequest.addHeader("Authorization", VehicleDetailFragment.this.currentUser().authToken);
                        httpRequest.addToObjectHash("bookingDate", selectedDate.toCustFormat());
                        // Pads the chosen hour into a time string, e.g. a selectedTime of 14 is
                        // sent as "14:00:00".
                        httpRequest.addToObjectHash("time", selectedTime+":00:00");
                        httpRequest.addToObjectHash("id", booking.id);

                        // Reloads the page both on success and when the response's message dialog
                        // is dismissed, so the list is refreshed after either path.
                        FNHttpUtil.doRequest(new IHttpCallback()
                        {
                            @Override
                            public void onHttpSuccess(IHTTPReq ihttpReq, FNHttpResponse fnHttpResponse)
                            {
                                VehicleDetailFragment.this.reloadPage();
                            }

                            @Override
                            public void onHttpMsgDlgDismiss(IHTTPReq ihttpReq, FNHttpResponse fnHttpResponse)
                            {
                                VehicleDetailFragment.this.reloadPage();
                            }
                        },httpRequest);
                    }
                };

                dateTimeDialog.setPositiveBtnTxt("Submit");
                dateTimeDialog.show();
            }
        });

        LinearLayout invoiceContainer = rowView.findViewById(R.id.invoice);
        // Shows the invoice button only when an invoice id exists; the click handler unboxes that
        // id into the bundle.
        invoiceContainer.setVisibility(booking.invoiceId==null ? View.GONE : View.VISIBLE);
        invoiceContainer.setOnClickListener(new FNOnClickListener()
        {
            @Override
            public void execute(View v)
            {
                Bundle data = new Bundle();
                data.putString("headerTxt", "Invoice Detail");
                data.putLong("invoiceId",booking.invoiceId);
                data.putString("type","service");
                getHostActivity().updateFragment(new InvoiceDetailFragment(),data,true);
            }
        });

        LinearLayout warrantyContainer = rowView.findViewById(R.id.warranty);
        warrantyContainer.setVisibility(booking.showWarranty() ? View.VISIBLE : View.GONE);
        warrantyContainer.setOnClickListener(new FNOnClickListener()
        {
            @Override
            public void execute(View v)
            {
                Bundle data = new Bundle();
                data.putString("headerTxt", "Warranty Detail");
                // Warranty details are keyed by the booking's invoice id, under the same
                // "invoiceId" key the invoice screen uses.
                data.putLong("invoiceId",booking.invoiceId);
                getHostActivity().updateFragment(new WarrantyFragment(),data,true);
            }
        });

        FNFontViewField deleteIcon = rowView.findViewById(R.id.delete_icon);
        // Only requested bookings show the delete icon; for other statuses it keeps its layout
        // visibility.
        if(booking.status.equals("requested"))
            deleteIcon.setVisibility(View.VISIBLE);

        deleteIcon.setOnClickListener(new FNOnClickListener()
        {
            @Override
            public void execute(View v)
            {
                FNHttpRequest bookingDeleteRequest = FNHttpUtil.initPostRequest("deleteBooking",sgApplication().actionURLs("deleteBooking"));
                bookingDeleteRequest.addHeader("Authorization",currentUser().authToken);
                bookingDeleteRequest.addToObjectHash("customerId",currentUser().id);
                bookingDeleteRequest.addToObjectHash("bookingId",booking.id);
                bookingDeleteRequest.setResultEntityType(new TypeToken<ArrayList<Booking>>(){}.getType());

                FNHttpUtil.doRequest(new IHttpCallback()
                {
                    @Override
                    public void onHttpSuccess(IHTTPReq ihttpReq, FNHttpResponse fnHttpResponse)
                    {
                        // Success only reloads the page; the decoded booking list in the response
                        // is not read here.
                        reloadPage();
                    }

                }, bookingDeleteRequest, true);
            }
        });
    }

    @Override
    public FNHttpRequest getRequest()
    {
        // Posts the current user's id and the vehicle's id, with the user's token as the
        // Authorization header.
        FNHttpRequest httpRequest = FNHttpUtil.initPostRequest("mobBookings",sgApplication().actionURLs("mobBookings"));
        httpRequest.addHeader("Authorization", currentUser().authToken);
        httpRequest.addToObjectHash("customerId",currentUser().id);
        httpRequest.addToObjectHash("id",currentVehicle.id);
        // The Gson TypeToken keeps the generic ArrayList<Booking> type at runtime, so the response
        // decodes into Booking objects.
        httpRequest.setResultEntityType(new TypeToken<ArrayList<Booking>>(){}.getType());

        return httpRequest;
    }

    @Override
    public void onHttpSuccess(IHTTPReq ihttpReq, FNHttpResponse fnHttpResponse)
    {
        super.onHttpSuccess(ihttpReq,fnHttpResponse);

        bookings = (ArrayList<Booking>) fnHttpResponse.resultObject();

        // Turns a null result into an empty list, so dataToView and later isEmpty checks never
        // meet null.
        if(bookings==null)
            bookings = new ArrayList<>();

        dataToView();
    }


    @Override
    public void execute(View v)
    {

    }

    @Override
    protected int fragmentLayout()
    {
        return R.layout.fragment_vehicle_detail_layout;
    }
}
