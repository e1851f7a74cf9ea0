/*
 * Loads the customer's recent bookings and shows up to two of them, each with date, id, vehicle
 * number, vehicle model and service name. When created with isFromProfile set, as the profile
 * pager does, it requests recentBookings for the current user. The reply is parsed as a list of
 * Booking and stored before the views are refreshed. Only the first two entries are shown, and the
 * second card with its connector views is hidden when fewer than two come back.
 */
package com.app.smartgarage.ui.fragments;

import android.view.View;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.entity.Booking;
import com.example.smargarage.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class RecentBookingFragment extends SGFragment {

	FNTextView bookingDate_1,
					   bookingID_1,
					   customerBikeNo_1,
					   customerBikeModel_1,
					   serviceName_1;
	FNTextView bookingDate_2,
					   bookingID_2,
					   customerBikeNo_2,
					   customerBikeModel_2,
					   serviceName_2;
	ArrayList<Booking> recentBookings;
	Booking booking_1;
	Booking booking_2;
	/**
	 * True only when opened as a profile pager page, and it gates the server fetch.
	 */
	private boolean isFromProfile;

	@Override protected void getArgs() {
		isFromProfile = getArgsBoolean("isFromProfile");
	}

	@Override protected void loadView() {
		bookingDate_1 = (FNTextView) findViewById(R.id.booking_date_1);
		bookingID_1 = (FNTextView) findViewById(R.id.booking_id_1);
		customerBikeNo_1 = (FNTextView) findViewById(R.id.customer_bikeNo_1);
		customerBikeModel_1 = (FNTextView) findViewById(R.id.customer_bike_model_1);
		serviceName_1 = (FNTextView) findViewById(R.id.service_name_1);
		bookingDate_2 = (FNTextView) findViewById(R.id.booking_date_2);
		bookingID_2 = (FNTextView) findViewById(R.id.booking_id_2);
		customerBikeNo_2 = (FNTextView) findViewById(R.id.customer_bikeNo_2);
		customerBikeModel_2 = (FNTextView) findViewById(R.id.customer_bike_model_2);
		serviceName_2 = (FNTextView) findViewById(R.id.service_name_2);
	}

	@Override protected int fragmentLayout() {
		return R.layout.fragment_recent_bookings_layout;
	}

	/**
	 * Starts the fetch only when the fragment was opened from the profile.
	 */
	@Override protected void setAccessibility() {
		if(isFromProfile)
			makeServerCommunication(true);
	}

	@Override protected void setClickListeners() {
	}

	/**
	 * Does nothing until bookings arrive, so a null or empty list leaves the layout unchanged.
	 */
	@Override protected void dataToView() {
		if(FNObjectUtil.isEmpty(recentBookings))
			return;
		int count = recentBookings.size();
		if(count > 0) {
			booking_1 = recentBookings.get(0);
			bookingDate_1.setText(booking_1.scheduleDate());
			// Ids get a hash prefix: id 42 reads "#42".
			bookingID_1.setText("#"+booking_1.id);
			if(booking_1.customerVehicle != null) {
				 // An empty vehicle number is shown as "NA".
				 customerBikeNo_1.setText(isEmptyStr(booking_1.customerVehicle.vehicleNo)?"NA": booking_1.customerVehicle.vehicleNo);
				customerBikeModel_1.setText(booking_1.customerVehicle.model.name);
			}
			if(booking_1.serviceType != null) {
				serviceName_1.setText(booking_1.serviceType.name);
			}
			// The badge style is applied even when the booking has no service type.
			FNUIUtil.setBackgroundRect(serviceName_1, android.R.color.white, R.color.smg_green, getDimensionInt(R.dimen._1dp), getDimensionInt(R.dimen._3dp));
		}
		// With two or more bookings, the second card and its connectors are shown and filled from
		// entry 1; any further entries are ignored.
		if(recentBookings.size() >= 2) {
			findViewById(R.id.view_2).setVisibility(View.VISIBLE);
			findViewById(R.id.view_3).setVisibility(View.VISIBLE);
			findViewById(R.id.oval_2).setVisibility(View.VISIBLE);
			findViewById(R.id.second_booking_container).setVisibility(View.VISIBLE);
			booking_2 = recentBookings.get(1);
			bookingDate_2.setText(booking_2.scheduleDate());
			bookingID_2.setText("#"+booking_2.id);
			if(booking_2.customerVehicle != null) {
				customerBikeNo_2.setText(isEmptyStr(booking_2.customerVehicle.vehicleNo)?"NA": booking_2.customerVehicle.vehicleNo);
				customerBikeModel_2.setText(booking_2.customerVehicle.model.name);
			}
			if(booking_2.serviceType != null)
				serviceName_2.setText(booking_2.serviceType.name);
			FNUIUtil.setBackgroundRect(serviceName_2, android.R.color.white, R.color.smg_green, getDimensionInt(R.dimen._1dp), getDimensionInt(R.dimen._3dp));
		} else {
			// With fewer than two bookings, the second card and its connectors are hidden so a
			// single booking shows alone.
			findViewById(R.id.view_2).setVisibility(View.GONE);
			findViewById(R.id.view_3).setVisibility(View.GONE);
			findViewById(R.id.oval_2).setVisibility(View.GONE);
			findViewById(R.id.second_booking_container).setVisibility(View.GONE);
		}
	}

	/**
	 * Posts the current user's id with the auth token; the TypeToken keeps the element type so the
	 * reply parses into Booking objects instead of untyped maps.
	 */
	@Override public FNHttpRequest getRequest() {
		FNHttpRequest request = FNHttpUtil.initPostRequest("recentBookings", sgApplication().actionURLs("recentBookings"));
		request.addHeader("Authorization", currentUser().authToken);
		request.addToObjectHash("customerId", currentUser().id);
		request.setResultEntityType(new TypeToken<ArrayList<Booking>>(){}.getType());
		return request;
	}

	@Override public void execute(View sender) {
	}

	/**
	 * The base class handles the response first, then the list is kept; a null result leaves the
	 * earlier bookings and views as they were.
	 */
	@Override public void onHttpSuccess(IHTTPReq httpRequest, FNHttpResponse httpResponse) {
		super.onHttpSuccess(httpRequest, httpResponse);
		recentBookings = (ArrayList<Booking>) httpResponse.resultObject();
		if(recentBookings == null)
			return;
		dataToView();
	}

}
