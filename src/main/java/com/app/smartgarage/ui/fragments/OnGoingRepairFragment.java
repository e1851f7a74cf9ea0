/*
 * Shows one repair booking in progress and lets the customer act on it: vehicle and payment
 * figures, a five-step progress track, suggestion and package lists, a job sheet whose pending
 * items can be approved or rejected, and a chat thread. A server fetch keyed by bookingId fills
 * the booking field in onHttpSuccess, and dataToView then redraws every section from that one
 * object. Job sheet choices are kept as flags on the ServiceType items themselves. They become
 * status strings only when the save button posts the whole sheet through updateStatus. A
 * background task reloads the page unless such choices are still unsent.
 */
package com.app.smartgarage.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNCardView;
import com.android.foundation.ui.component.FNCheckBox;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTag;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.component.FNUserImage;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.entity.Booking;
import com.app.smartgarage.entity.EOChatMsg;
import com.app.smartgarage.entity.ServiceType;
import com.app.smartgarage.entity.Suggestion;
import com.app.smartgarage.entity.Vehicle;
import com.example.smargarage.R;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class OnGoingRepairFragment extends SGFragment {
	/**
	 * Step circles of the progress track, plus the containers that the load methods empty and
	 * refill on each redraw.
	 */
	private LinearLayout requestedCircle, acceptedCircle, wipCircle,
			pendingPaymentCircle, completedCircle, customerSuggestionLayout,
			serviceRecommendation, packagesContainer,
			approveLayout,commentList;
	LinearLayout jobSheetContainer;


	/**
	 * Section dividers, made visible only from inside a loader's row loop, so a section with no
	 * rows leaves its divider as the layout set it.
	 */
	private View jobSheetDivider, customerSuggestionDivider,
			serviceRecomDivider;

	/**
	 * Connector views in front of each step after the first; each is turned green together with
	 * its step's circle.
	 */
	private View acceptedView, wipView, pendingPaymentView, completedView;
	/**
	 * Step icons, switched to a check-circle when a step is reached, and expand icons, switched
	 * between up and down arrows by the card toggles.
	 */
	private FNFontViewField requestedCheck, acceptedCheck, wipCheck,
			pendingPaymentCheck, completedCheck, customerSuggestionExpandIcon,
			serviceCenterRecomExpand, jobSheetExpand;
	FNFontViewField packagesExpandView, sendMsg;

	/**
	 * Booking key read from the fragment arguments; getRequest, sendMsgRequest and updateStatus
	 * send this value as bookingId, not booking.id.
	 */
	private Long bookingId;
	private FNTextView vehicleNo, make, odometerReading;
	private FNTextView price, receivedAmt, dueAmt;

	private FrameLayout thumbnailContainer;
	private FNTextView serviceCenter, bookingIdTV;
	private FNCheckBox allApproveCheckbox;

	FNButton saveBtn;
	/**
	 * Null until a server response supplies it; every render path reads it, and updateStatus
	 * writes job sheet statuses into it before posting the sheet.
	 */
	private Booking booking;
	FNEditText msgView;
	@Override
	protected void getArgs() {
		bookingId = getArgsLong("bookingId");
	}

	@Override
	protected void setAccessibility() {
	}

	@Override
	protected int fragmentLayout() {
		return R.layout.on_going_repair_row_layout;
	}

	@Override
	protected void loadView() {
		// Fetches only when no booking is held, so a view rebuilt while a booking is still held
		// sends no new request; dataToView skips drawing until a booking arrives.
		if (booking == null) {
			makeServerCommunication(true);
		}
		vehicleNo = (FNTextView) findViewById(R.id.vehicle_no);
		make = (FNTextView) findViewById(R.id.make);
		odometerReading = (FNTextView) findViewById(R.id.odometer_reading);
		thumbnailContainer = (FrameLayout) findViewById(R.id.thumbnail_container);

		price = (FNTextView) findViewById(R.id.price);
		receivedAmt = (FNTextView) findViewById(R.id.received_amt);
		dueAmt = (FNTextView) findViewById(R.id.due_amt);
		serviceCenter = (FNTextView) findViewById(R.id.service_name);
		bookingIdTV = (FNTextView) findViewById(R.id.booking_id);

		requestedCircle = (LinearLayout) findViewById(R.id.requested_circle);
		requestedCheck = (FNFontViewField) findViewById(R.id.requested_check);

		acceptedView = findViewById(R.id.accepted_view);
		acceptedCircle = (LinearLayout) findViewById(R.id.accepted_circle);
		acceptedCheck = (FNFontViewField) findViewById(R.id.accepted_check);

		wipView = findViewById(R.id.wip_view);
		wipCircle = (LinearLayout) findViewById(R.id.wip_circle);
		wipCheck = (FNFontViewField) findViewById(R.id.wip_check);

		pendingPaymentView = findViewById(R.id.payment_view);
		pendingPaymentCircle = (LinearLayout) findViewById(R.id.payment_circle);
		pendingPaymentCheck = (FNFontViewField) findViewById(R.id.payment_check);

		completedView = findViewById(R.id.completed_view);
		completedCircle = (LinearLayout) findViewById(R.id.completed_circle);
		completedCheck = (FNFontViewField) findViewById(R.id.completed_check);

		customerSuggestionLayout = (LinearLayout) findViewById(R.id.customer_suggestion_container);
		serviceRecommendation = (LinearLayout) findViewById(R.id.service_recomm_container);
		customerSuggestionExpandIcon = (FNFontViewField) findViewById(R.id.customer_suggestion_expand);
		serviceCenterRecomExpand = (FNFontViewField) findViewById(R.id.service_recom_expand);
		customerSuggestionDivider = findViewById(R.id.customer_suggestion_divider);
		serviceRecomDivider = findViewById(R.id.service_recomm_divider);
		jobSheetDivider = findViewById(R.id.job_sheet_divider);
		jobSheetExpand = (FNFontViewField) findViewById(R.id.job_sheet_expand);
		approveLayout = (LinearLayout) findViewById(R.id.approve_layout);
		allApproveCheckbox = (FNCheckBox) findViewById(R.id.all_approve_checkbox);
		commentList=(LinearLayout) findViewById(R.id.comment_list);
		sendMsg=(FNFontViewField) findViewById(R.id.send_msg);
		msgView=(FNEditText) findViewById(R.id.msg_tv);
		packagesContainer = (LinearLayout) findViewById(R.id.packages_container);
		packagesExpandView = (FNFontViewField) findViewById(R.id.packages_expand_view);
		FNUIUtil.setBackgroundRect(serviceCenter, android.R.color.white,
				R.color.smg_green, getDimensionInt(R.dimen._1dp),
				getDimensionInt(R.dimen._3dp));
		saveBtn = (FNButton) findViewById(R.id.save_btn);
		jobSheetContainer = (LinearLayout) findViewById(R.id.job_sheet_container);
		// Starts the base class background task; doBackgroundTask and bgTaskIntervalSeconds below
		// are the hooks this fragment supplies for it.
		initBackgroundTask();
	}

	/**
	 * Each set...Status method lights one step with a green circle and a white check-circle icon,
	 * and all but this first one also colour the connector in front of it. They only turn steps
	 * on, so nothing here resets a step lit by an earlier render.
	 */
	private void setRequestedStatus() {
		requestedCircle
				.setBackground(FNUIUtil.getDrawable(R.drawable.circular_green));
		requestedCheck.setText(com.android.foundation.R.string.icon_check_circle);
		requestedCheck.setTextColor(FNUIUtil.getColor(R.color.white));
	}

	private void setAcceptedStatus() {
		acceptedView.setBackgroundColor(FNUIUtil
				.getColor(R.color.new_green_color));
		acceptedCircle
				.setBackground(FNUIUtil.getDrawable(R.drawable.circular_green));
		acceptedCheck.setText(com.android.foundation.R.string.icon_check_circle);
		acceptedCheck.setTextColor(FNUIUtil.getColor(R.color.white));
	}

	private void setWIPStatus() {
		wipView.setBackgroundColor(FNUIUtil.getColor(R.color.new_green_color));
		wipCircle.setBackground(FNUIUtil.getDrawable(R.drawable.circular_green));
		wipCheck.setText(com.android.foundation.R.string.icon_check_circle);
		wipCheck.setTextColor(FNUIUtil.getColor(R.color.white));
	}

	private void setPendingPaymentStatus() {
		pendingPaymentView.setBackgroundColor(FNUIUtil
				.getColor(R.color.new_green_color));
		pendingPaymentCircle
				.setBackground(FNUIUtil.getDrawable(R.drawable.circular_green));
		pendingPaymentCheck.setText(com.android.foundation.R.string.icon_check_circle);
		pendingPaymentCheck.setTextColor(FNUIUtil.getColor(R.color.white));
	}

	private void setCompletedStatus() {
		completedView.setBackgroundColor(FNUIUtil
				.getColor(R.color.new_green_color));
		completedCircle
				.setBackground(FNUIUtil.getDrawable(R.drawable.circular_green));
		completedCheck.setText(com.android.foundation.R.string.icon_check_circle);
		completedCheck.setTextColor(FNUIUtil.getColor(R.color.white));
	}

	@Override
	protected void setClickListeners() {
		// The select-all listener is a field so the reject handler in loadJobSheet can detach and
		// reattach this same instance.
		allApproveCheckbox.setOnCheckedChangeListener(selectAllCheckChangeListener);
		// Both clicks land in execute, which tells them apart by view id.
		saveBtn.setOnClickListener(this);
		sendMsg.setOnClickListener(this);
	}

	@Override
	protected void dataToView() {
		// Runs before any response too, so a null booking must return before any field is read.
		if (booking == null) {
			return;
		}
		// Without a customer vehicle the three vehicle fields keep their layout text.
		if (booking.customerVehicle != null) {
			vehicleNo.setText(booking.customerVehicle.vehicleNo);
			make.setText(booking.customerVehicle.brand.name + " "
					+ booking.customerVehicle.model.name);
			odometerReading.setText(String.format("Odometer Reading : %s Kms",
					booking.customerVehicle.odometerReading()));
		}
		price.setText(String.format("₹%s", booking.estimatedPrice));
		receivedAmt.setText(String.format("₹%s", booking.receivedAmount));
		// The due amount is derived on the device, not sent: an estimate of 1500 with 500 received
		// shows 1000 due.
		dueAmt.setText(String.format("₹%s", booking.estimatedPrice
				- booking.receivedAmount));
		if (booking.serviceType != null) {
			serviceCenter.setText(booking.serviceType.name);
		}
		bookingIdTV.setText(String.format("#%s", booking.id));

		// Each case lights every step up to the one reached, in track order. For example wip
		// lights requested, accepted and wip; paymentDue and ready both light the first four;
		// completed lights all five; a status not listed lights none.
		switch (booking.status) {
		case "paymentDue":
			setRequestedStatus();
			setAcceptedStatus();
			setWIPStatus();
			setPendingPaymentStatus();
			break;
		case "accepted":
			setRequestedStatus();
			setAcceptedStatus();
			break;
		case "requested":
			setRequestedStatus();
			break;
		case "wip":
			setRequestedStatus();
			setAcceptedStatus();
			setWIPStatus();
			break;
		case "completed":
			setRequestedStatus();
			setAcceptedStatus();
			setWIPStatus();
			setPendingPaymentStatus();
			setCompletedStatus();
			break;
		case "ready":
			setRequestedStatus();
			setAcceptedStatus();
			setWIPStatus();
			setPendingPaymentStatus();
			break;
		}
		thumbnailContainer.setOnClickListener(new FNOnClickListener() {
			@Override
			public void execute(View view) {
				// Streaming opens only when the booking has a camera URL; the camera, service
				// centre and booking ids are passed along in the bundle, otherwise an error
				// indicator is shown.
				if (isNonEmptyStr(booking.cameraUrl)) {
					Bundle bundle = new Bundle();
					bundle.putString("cameraUrl", booking.cameraUrl);
					bundle.putString("cameraId", booking.cameraId);
					bundle.putLong("serviceCentreId", booking.serviceCentreId);
					bundle.putLong("bookingId", booking.id);
					bundle.putString("headerTxt", "On Going Repair");
					getHostActivity().updateFragment(
							new LiveStreamingFragment(), bundle);
				} else {
					FNUIUtil.showErrorIndicator("Live streaming is not assigned.");
				}
			}
		});
		// Each loader hides its card when its list is empty and otherwise empties its container
		// and rebuilds the rows, so calling dataToView again does not duplicate rows.
		loadServiceRecommendation();
		loadSCustomerSuggestion();
		loadJobSheet();
		loadServicePackages();
		// An empty or absent chat list leaves the rows already shown in place.
		if(isNonEmpty(booking.chats)){
			inflateChatObject(booking.chats);
		}
	}

	@Override
	public void execute(View view) {
		// send_msg posts the typed message; any other view routed here, which setClickListeners
		// limits to saveBtn, saves the job sheet.
		if(view.getId()==R.id.send_msg){
			sendMsgRequest();
		}else{
		updateStatus();
		}
	}

	private void sendMsgRequest(){
		// Empty input sends nothing and leaves the box as it is.
		if(isEmptyStr(FNObjectUtil.getTextFromView(msgView))){
			return;
		}
		FNHttpRequest request = FNHttpUtil.initPostRequest("sendMsg",
				sgApplication().actionURLs("sendMsg"));
		request.addHeader("Authorization", currentUser().authToken);
		request.addToObjectHash("customerId", currentUser().id);
		request.addToObjectHash("bookingId", bookingId);
		request.addToObjectHash("msg",FNObjectUtil.getTextFromView(msgView));
		// The reply is parsed as a list of chat messages, which then replaces the whole displayed
		// thread.
		request.setResultEntityType(new TypeToken<ArrayList<EOChatMsg>>() {}.getType());
		FNHttpUtil.doRequest(new IHttpCallback() {

			@Override
			public void onHttpSuccess(IHTTPReq req, FNHttpResponse response) {
				ArrayList<EOChatMsg> chat = (ArrayList<EOChatMsg>) response.resultObject();
				if(chat != null){
				inflateChatObject(chat);
				}
				// The input is cleared after any successful reply, even one with no chat list.
				msgView.setText("");
			}
		}, request, false);
		
	}
	private void loadSCustomerSuggestion() {
		FNCardView card = (FNCardView) findViewById(R.id.customer_suggestion_card);
		if (FNObjectUtil.isEmpty(booking.customerSuggestions)) {
			card.setVisibility(View.GONE);
			return;
		}
		customerSuggestionLayout.removeAllViews();
		int i = 0;
		for (final Suggestion suggestion : booking.customerSuggestions) {
			i++;
			// Visibility of the whole list is set once per suggestion, so the last suggestion's
			// isExpand decides whether the list starts open.
			customerSuggestionLayout
					.setVisibility(suggestion.isExpand ? View.VISIBLE : View.GONE);
			View view = LayoutInflater.from(getContext()).inflate(
					R.layout.customer_suggestion_row_layout,
					customerSuggestionLayout, false);
			FNTextView service = (FNTextView) view.findViewById(R.id.service_label);
			FNTextView serial = (FNTextView) view.findViewById(R.id.serial_no);
			FNTextView price = (FNTextView) view.findViewById(R.id.price_label);
			service.setText(suggestion.name);
			serial.setText(String.format("%s-", i));
			price.setText(String.format("%s", suggestion.price));
			price.setVisibility(View.GONE);
			FNTag tagStatus = (FNTag) view.findViewById(R.id.status_tag);
			tagStatus.setVisibility(View.VISIBLE);
			tagStatus.setMessage(suggestion.action);
			customerSuggestionDivider.setVisibility(View.VISIBLE);
			// Action colours are matched ignoring case: repair is yellow, change is blue, and any
			// other action is red.
			if (suggestion.action.equalsIgnoreCase("repair")) {
				tagStatus.changeColor(R.color.smg_yellow);
			} else if (suggestion.action.equalsIgnoreCase("change")) {
				tagStatus.changeColor(R.color.smg_blue);
			} else {
				tagStatus.changeColor(R.color.red_color);
			}
			card.setOnClickListener(new FNOnClickListener() {
				@Override
				public void execute(View view) {

					boolean isSelected = customerSuggestionLayout.getVisibility() == View.VISIBLE;
					suggestion.isExpand = !isSelected;
					customerSuggestionLayout.setVisibility(isSelected ? View.GONE
							: View.VISIBLE);
					customerSuggestionExpandIcon.setText(FNStringUtil
							.getStringForID(!isSelected ? com.android.foundation.R.string.icon_arrow_up
									: com.android.foundation.R.string.icon_arrow_down));
				}
			});
			customerSuggestionLayout.addView(view);
		}
	}

	/**
	 * Same rows as customer suggestions, but the open state is not stored on any suggestion; the
	 * container keeps whatever visibility it last had.
	 */
	private void loadServiceRecommendation() {
		FNCardView card = (FNCardView) findViewById(R.id.service_recommend_card);
		if (FNObjectUtil.isEmpty(booking.serviceCentreSuggestions)) {
			card.setVisibility(View.GONE);
			return;
		}
		serviceRecommendation.removeAllViews();
		int i = 0;
		for (Suggestion suggestion : booking.serviceCentreSuggestions) {
			i++;
			View view = LayoutInflater.from(getContext()).inflate(
					R.layout.customer_suggestion_row_layout,
					serviceRecommendation, false);
			FNTextView service = (FNTextView) view.findViewById(R.id.service_label);
			FNTextView serial = (FNTextView) view.findViewById(R.id.serial_no);
			FNTextView price = (FNTextView) view.findViewById(R.id.price_label);
			service.setText(suggestion.name);
			serial.setText(String.format("%s-", i));
			price.setText(String.format("%s", suggestion.price));
			price.setVisibility(View.GONE);
			FNTag tagStatus = (FNTag) view.findViewById(R.id.status_tag);
			tagStatus.setMessage(suggestion.action);
			if (suggestion.action.equalsIgnoreCase("repair")) {
				tagStatus.changeColor(R.color.smg_yellow);
			} else if (suggestion.action.equalsIgnoreCase("change")) {
				tagStatus.changeColor(R.color.smg_blue);
			} else {
				tagStatus.changeColor(R.color.red_color);
			}
			tagStatus.setVisibility(View.VISIBLE);
			serviceRecomDivider.setVisibility(View.VISIBLE);
			card.setOnClickListener(new FNOnClickListener() {
				@Override
				public void execute(View view) {
					boolean isSelected = serviceRecommendation.getVisibility() == View.VISIBLE;
					serviceRecommendation.setVisibility(isSelected ? View.GONE
							: View.VISIBLE);
					serviceCenterRecomExpand.setText(FNStringUtil
							.getStringForID(!isSelected ? com.android.foundation.R.string.icon_arrow_up
									: com.android.foundation.R.string.icon_arrow_down));
				}
			});
			serviceRecommendation.addView(view);
		}
	}

	private void loadServicePackages() {
		FNCardView card = (FNCardView) findViewById(R.id.packages_card_view);
		if (isEmpty(booking.servicePackages)) {
			card.setVisibility(View.GONE);
			return;
		}
		// The toggle is set once, before the rows, because it depends only on the container and
		// not on any package.
		card.setOnClickListener(new FNOnClickListener() {
			@Override
			public void execute(View view) {
				boolean isSelected = packagesContainer.getVisibility() == View.VISIBLE;
				packagesContainer.setVisibility(isSelected ? View.GONE
						: View.VISIBLE);
				packagesExpandView.setText(FNStringUtil
						.getStringForID(!isSelected ? com.android.foundation.R.string.icon_arrow_up
								: com.android.foundation.R.string.icon_arrow_down));
			}
		});
		packagesContainer.removeAllViews();
		for (ServiceType servicePackage : booking.servicePackages) {
			View packageView = LayoutInflater.from(getContext()).inflate(
					R.layout.package_services_row_layout, packagesContainer,
					false);
			FNTextView packageName = (FNTextView) packageView
					.findViewById(R.id.package_name);
			packageName.setText(servicePackage.name);
			LinearLayout packageServices = (LinearLayout) packageView
					.findViewById(R.id.package_services);
			// Two levels: each package row gets its own nested list with one attribute row per
			// service in that package.
			for (ServiceType service : servicePackage.services) {
				View serviceAttView = LayoutInflater.from(getContext())
						.inflate(R.layout.service_att_row_layout,
								packageServices, false);
				FNTextView serviceAttName = (FNTextView) serviceAttView
						.findViewById(R.id.attribute_tv);
				serviceAttName.setText(service.name);
				packageServices.addView(serviceAttView);
			}
			packagesContainer.addView(packageView);
		}
	}

	private void loadJobSheet() {
		FNCardView card = (FNCardView) findViewById(R.id.job_sheet_card);
		if (FNObjectUtil.isEmpty(booking.jobSheet)) {
			card.setVisibility(View.GONE);
			return;
		}

		jobSheetContainer.removeAllViews();
		int i = 0;
		// Rows share the customer suggestion layout, with its quantity column shown and approve
		// and reject controls added for pending items.
		for (final ServiceType serviceType : booking.jobSheet) {
			i++;
			View view = LayoutInflater.from(getContext()).inflate(
					R.layout.customer_suggestion_row_layout,
					jobSheetContainer, false);
			FNTextView service = (FNTextView) view.findViewById(R.id.service_label);
			FNTextView serial = (FNTextView) view.findViewById(R.id.serial_no);
			FNTextView price = (FNTextView) view.findViewById(R.id.price_label);
			final FNTextView qtyLabel = (FNTextView) view
					.findViewById(R.id.qty_label);
			View qtyDivider = view.findViewById(R.id.qty_divider);
			qtyLabel.setVisibility(View.VISIBLE);
			qtyDivider.setVisibility(View.VISIBLE);
			// A quantity of zero or below is shown as "-".
			qtyLabel.setText(serviceType.qty > 0 ? String
					.valueOf(serviceType.qty) : "-");
			service.setText(serviceType.name);
			serial.setText(String.format("%s-", i));
			price.setText(serviceType.discountedPrice());
			final FNTextView acceptView = (FNTextView) view
					.findViewById(R.id.accept_view);
			final FNTextView rejectView = (FNTextView) view
					.findViewById(R.id.reject_view);

			final FNTag tagStatus = (FNTag) view.findViewById(R.id.status_tag);
			jobSheetDivider.setVisibility(View.VISIBLE);
			// Statuses are matched ignoring case: approved gets a green tag, deny a red tag, and
			// pending hides the tag and shows Approve and Reject buttons instead. Any other status
			// gets a blue tag with its own text.
			if (serviceType.status.equalsIgnoreCase("approved")) {
				tagStatus.setVisibility(View.VISIBLE);
				tagStatus.setMessage(serviceType.status);
				tagStatus.changeColor(FNUIUtil.getColor(R.color.smg_green));
			} else if (serviceType.status.equalsIgnoreCase("deny")) {
				tagStatus.setVisibility(View.VISIBLE);
				tagStatus.setMessage(serviceType.status);
				tagStatus.changeColor(FNUIUtil.getColor(R.color.red_color));
			} else if (serviceType.status.equalsIgnoreCase("pending")) {
				rejectView.setVisibility(View.VISIBLE);
				acceptView.setVisibility(View.VISIBLE);
				tagStatus.setVisibility(View.GONE);
				// The approve-all row appears as soon as one item is pending and is not hidden
				// again by this method.
				approveLayout.setVisibility(View.VISIBLE);
				FNUIUtil.setBackgroundRect(acceptView, android.R.color.white,
						R.color.black, getDimensionInt(R.dimen._1dp),
						getDimensionInt(R.dimen._10dp));
				FNUIUtil.setBackgroundRect(rejectView, android.R.color.white,
						R.color.red_color, getDimensionInt(R.dimen._1dp),
						getDimensionInt(R.dimen._10dp));
				rejectView.setText("Reject");
				acceptView.setText("Approve");
				acceptView.setTextColor(FNUIUtil
						.getColor(com.android.foundation.R.color.black_color));
				rejectView.setTextColor(FNUIUtil.getColor(R.color.red_color));
			} else {
				tagStatus.setVisibility(View.VISIBLE);
				tagStatus.setMessage(serviceType.status);
				tagStatus.changeColor(FNUIUtil.getColor(R.color.smg_blue));
			}
			// isChecked survives redraws, so an item approved locally or by select-all is drawn as
			// Approved again when the rows are rebuilt.
			if (serviceType.isChecked) {
				FNUIUtil.setBackgroundRect(acceptView, R.color.smg_green,
						getDimensionInt(R.dimen._10dp));
				acceptView.setTextColor(FNUIUtil.getColor(android.R.color.white));
				acceptView.setText("Approved");
			} else {
				FNUIUtil.setBackgroundRect(rejectView, android.R.color.white,
						R.color.red_color, getDimensionInt(R.dimen._1dp),
						getDimensionInt(R.dimen._10dp));
				rejectView.setText("Reject");
				rejectView.setTextColor(FNUIUtil.getColor(R.color.red_color));
			}
			// Replaced on every row, so the listener from the last row is the one that stays; it
			// toggles the same container whichever row set it.
			jobSheetExpand.setOnClickListener(new FNOnClickListener() {
				@Override
				public void execute(View view) {
					boolean isSelected = jobSheetContainer.getVisibility() == View.VISIBLE;
					jobSheetContainer.setVisibility(isSelected ? View.GONE
							: View.VISIBLE);
					jobSheetExpand.setText(FNStringUtil
							.getStringForID(isSelected ? com.android.foundation.R.string.icon_arrow_down
									: com.android.foundation.R.string.icon_arrow_up));
				}
			});
			// Only pending items get handlers; items in any other status are display-only.
			if (serviceType.status.equalsIgnoreCase("pending")) {
				acceptView.setOnClickListener(new FNOnClickListener() {
					@Override
					public void execute(View view) {
						// isChecked drives drawing and the select-all box, while isApproved and
						// isReject are what updateStatus and hasUnsavedJobSheetChoices read.
						serviceType.isApproved = true;
						serviceType.isReject = false;
						serviceType.isChecked = true;
						FNUIUtil.setBackgroundRect(acceptView,
								R.color.smg_green, getDimensionInt(R.dimen._10dp));
						acceptView.setTextColor(FNUIUtil.getColor(android.R.color.white));
						acceptView.setText("Approved");
						FNUIUtil.setBackgroundRect(rejectView,
								android.R.color.white, R.color.red_color,
								getDimensionInt(R.dimen._1dp),
								getDimensionInt(R.dimen._10dp));
						rejectView.setText("Reject");
						rejectView.setTextColor(FNUIUtil.getColor(R.color.red_color));
						// Re-syncs the select-all box. With two of three pending items checked,
						// approving the third turns it on, which fires
						// selectAllCheckChangeListener and rebuilds the rows.
						allApproveCheckbox.setChecked(isAllChecked());

					}
				});
				rejectView.setOnClickListener(new FNOnClickListener() {
					@Override
					public void execute(View v) {
						serviceType.isReject = true;
						serviceType.isApproved = false;
						serviceType.isChecked = false;
						FNUIUtil.setBackgroundRect(rejectView,
								R.color.red_color, getDimensionInt(R.dimen._10dp));
						rejectView.setTextColor(FNUIUtil.getColor(android.R.color.white));
						rejectView.setText("Rejected");
						FNUIUtil.setBackgroundRect(acceptView,
								android.R.color.white, com.android.foundation.R.color.black_color,
								getDimensionInt(R.dimen._1dp),
								getDimensionInt(R.dimen._10dp));
						acceptView.setText("Approve");
						acceptView.setTextColor(FNUIUtil.getColor(com.android.foundation.R.color.black_color));
						// Uncheck "approve all" without triggering the select-all listener
						allApproveCheckbox.setOnCheckedChangeListener(null);
						allApproveCheckbox.setChecked(false);
						allApproveCheckbox.setOnCheckedChangeListener(selectAllCheckChangeListener);

					}
				});
			}

			jobSheetContainer.addView(view);
		}
	}

	/**
	 * Applies the box state to every pending item's isChecked and isApproved, leaving isReject as
	 * it was, then rebuilds the rows so each one shows its new state.
	 */
	private final CompoundButton.OnCheckedChangeListener selectAllCheckChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			for (final ServiceType servicetype : booking.jobSheet) {
				if (servicetype.status.equalsIgnoreCase("pending")) {
					servicetype.isChecked = buttonView.isChecked();
					servicetype.isApproved = buttonView.isChecked();
				}
			}
			loadJobSheet();
		}
	};

	@Override
	public FNHttpRequest getRequest() {
		// Fetches the running repair for this booking, with the response parsed as a Booking.
		FNHttpRequest request = FNHttpUtil.initPostRequest("runningRepair",
				sgApplication().actionURLs("runningRepair"));
		request.addHeader("Authorization", currentUser().authToken);
		request.addToObjectHash("customerId", currentUser().id);
		request.addToObjectHash("bookingId", bookingId);
		request.setResultEntityType(Booking.class);
		return request;
	}

	@Override
	public void onHttpSuccess(IHTTPReq req, FNHttpResponse response) {
		super.onHttpSuccess(req, response);
		// A null result clears the booking held so far and skips drawing, so the next loadView
		// fetches again.
		booking = (Booking) response.resultObject();
		if (booking == null) {
			return;
		}
		dataToView();
	}

	/**
	 * Counts only pending items: approved or denied ones never block, and a sheet with no pending
	 * items gives true.
	 */
	private boolean isAllChecked() {
		for (ServiceType serviceType : booking.jobSheet) {
			if (serviceType.status.equalsIgnoreCase("pending")) {
				if (!serviceType.isChecked) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Saves the job sheet by sending every item, with its status already rewritten from the local
	 * flags.
	 */
	private void updateStatus() {
		FNHttpRequest request = FNHttpUtil
				.initPostRequest("updateJobSheetStatus",
						sgApplication().actionURLs("updateJobSheetStatus"));
		request.addHeader("Authorization", currentUser().authToken);
		request.addToObjectHash("customerId", currentUser().id);
		request.addToObjectHash("bookingId", bookingId);
		request.setResultEntityType(Booking.class);
		// isApproved is tested first, so an item with both flags becomes approved; an item with
		// neither keeps its status, so an untouched pending item is posted still pending.
		loop: for (final ServiceType servicetype : booking.jobSheet) {
			if (servicetype.isApproved) {
				servicetype.status = "approved";
				continue loop;
			}
			if (servicetype.isReject) {
				servicetype.status = "deny";
			}
		}
		request.addToObjectHash("jobSheet", booking.jobSheet);
		FNHttpUtil.doRequest(new IHttpCallback() {

			@Override
			public void onHttpSuccess(IHTTPReq req, FNHttpResponse response) {
				// The server's booking replaces the local one, so the new statuses come back from
				// the response rather than from the local edits.
				booking = (Booking) response.resultObject();
				if (booking != null) {
					dataToView();
				}
			}

			@Override
			public void onHttpMsgDlgDismiss(IHTTPReq req,
					FNHttpResponse response) {
				// After the result dialog closes without an error, the page reloads.
				if (!response.isError()) {
					reloadPage();
				}
			}
		}, request);
	}

	@Override
	public void doBackgroundTask() {
		// Skips the periodic reload while approve or reject choices are still unsent, so they are
		// not replaced by server data.
		if (hasUnsavedJobSheetChoices()) {
			return;
		}
		reloadPage();
	}

	private boolean hasUnsavedJobSheetChoices() {
		// With no booking or job sheet loaded yet, the reload goes ahead.
		if (booking == null || booking.jobSheet == null) {
			return false;
		}
		for (ServiceType serviceType : booking.jobSheet) {
			// After a save, chosen items hold approved or deny instead of pending, so this check
			// turns false again.
			if (serviceType.status.equalsIgnoreCase("pending")
					&& (serviceType.isApproved || serviceType.isReject)) {
				return true;
			}
		}
		return false;
	}

	private void inflateChatObject(ArrayList<EOChatMsg> chat){
		// Emptied first, so each call shows exactly the given messages in list order.
		commentList.removeAllViews();
		for(EOChatMsg chatObj: chat){
			View pickPartLayout = LayoutInflater.from(getContext())
					.inflate(R.layout.row_comment, commentList,
							false);
			FNTextView replyMsgTextView = (FNTextView) pickPartLayout.findViewById(R.id.replayMsgText);
			FNTextView pickPartComment = (FNTextView) pickPartLayout.findViewById(R.id.pickpartComment);

			FNUserImage pickpartIamge = (FNUserImage)pickPartLayout.findViewById(R.id.pickpart_image);
			FNUserImage user_image = (FNUserImage)pickPartLayout.findViewById(R.id.user_image);
			// Neither image gets a URL here; the first uses the library logo drawable and the
			// second the current user's first name with an error drawable.
			pickpartIamge.setURL(null,
					com.android.foundation.R.drawable.logo);
			user_image.setURL("",
					currentUser().firstName,
					R.drawable.error_userimg);

			// isPikpart picks which of the row's two message layouts is shown and which text view
			// gets the message.
			pickPartLayout.findViewById(R.id.commentDescriptionView).setVisibility(chatObj.isPikpart?View.VISIBLE:View.GONE);
			pickPartLayout.findViewById(R.id.replaytextViewLayout).setVisibility(chatObj.isPikpart?View.GONE:View.VISIBLE);
			if(chatObj.isPikpart){
				pickPartComment.setText(chatObj.message);
			}else{
				replyMsgTextView.setText(chatObj.message);
			}
			commentList.addView(pickPartLayout);
		}
	}
	@Override
	public void updateOnResult(int requestCode, int resultCode, Intent data) {
		super.updateOnResult(requestCode, resultCode, data);
		// Reloads after any returned result whatever its codes, without the unsaved-choice check
		// the background task makes.
		reloadPage();
	}

	/**
	 * return the defined background task interval (in seconds)
	 */
	@Override
	protected int bgTaskIntervalSeconds() {
		// 60 seconds between background task runs.
		return 60;
	}
}
