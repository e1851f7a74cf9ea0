/*
 * Shows the pending actions for one vehicle: the next service date, insurance expiry and pollution
 * expiry, plus an expandable FAQ list. The vehicle id comes in through the fragment arguments, and
 * getRequest posts it to the "pendingActions" action. onHttpSuccess stores the returned Vehicle
 * and passes it to dataToView, which fills the bound views. Tapping the insurance or pollution
 * link opens a date picker, and the chosen date is posted through updateAction. The booking link
 * opens NearBySmartGarageFragment instead. Views are looked up in loadView, and the response and
 * click handlers rely on those lookups having run first.
 */
package com.app.smartgarage.ui.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNDate;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.component.FNCardView;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.entity.FAQ;
import com.app.smartgarage.entity.Vehicle;
import com.example.smargarage.R;

public class PendingActionsFragment extends SGFragment
{
	
	/**
	 * Read from the "vehicleId" argument and sent as "id" in the pendingActions request.
	 */
	private long vehicleId;
	/**
	 * Stays null until a response yields a Vehicle. dataToView returns early while it is null, and
	 * updateAction reads its id.
	 */
	private Vehicle vehicle;
	FNImageView bikeImg;
	FNTextView model;
	FNTextView regNumber;
	FNTextView make;
	FNTextView engineCC;
	FNTextView type;
	FNCardView serviceCard;
	FNCardView insuranceCard;
	FNCardView pollutionCard;
	FNTextView serviceDueDate;
	FNTextView insuranceDueDate;
	FNTextView pollutionDueDate;
	FNTextView bookService;
	FNTextView insuranceRequest;
	FNTextView pollutionRequest;
	FNCardView faqCardView;
	
	@Override
	protected void getArgs()
	{
		vehicleId = getArgsLong("vehicleId");
	}

	@Override
	protected void loadView()
	{
		// The request itself is built by getRequest below, and its response arrives in
		// onHttpSuccess.
		makeServerCommunication(true);
		bikeImg = (FNImageView)findViewById(R.id.bike_img);
		model = (FNTextView)findViewById(R.id.model);
		regNumber = (FNTextView)findViewById(R.id.reg_number);
		make = (FNTextView)findViewById(R.id.make);
		engineCC = (FNTextView)findViewById(R.id.engine_cc);
		type = (FNTextView)findViewById(R.id.type);
		serviceCard = (FNCardView)findViewById(R.id.service_card);
		insuranceCard = (FNCardView)findViewById(R.id.insurance_card);
		pollutionCard = (FNCardView)findViewById(R.id.pollution_card);
		serviceDueDate = (FNTextView)findViewById(R.id.service_due_date);
		insuranceDueDate = (FNTextView)findViewById(R.id.insurance_due_date);
		pollutionDueDate = (FNTextView)findViewById(R.id.pollution_due_date);
		bookService = (FNTextView)findViewById(R.id.book_service);
		insuranceRequest = (FNTextView)findViewById(R.id.insurance_request);
		pollutionRequest = (FNTextView)findViewById(R.id.pollution_request);
		faqCardView = (FNCardView)findViewById(R.id.faq_card_view);
	}
	
	@Override
	protected void setAccessibility(){}

	@Override
	protected int fragmentLayout()
	{
		return R.layout.fragment_pending_items_layout;
	}

	@Override
	protected void setClickListeners()
	{
		bookService.setOnClickListener(this);
		insuranceRequest.setOnClickListener(this);
		pollutionRequest.setOnClickListener(this);
	}

	@Override
	protected void dataToView()
	{
		// Covers dataToView running before any vehicle has loaded.
		if (vehicle == null) 
		{
			return;
		}
		bikeImg.setURL(vehicle.imageUrl, com.android.foundation.R.drawable.add_image);
		model.setText(vehicle.model.name);
		regNumber.setText(vehicle.vehicleNo);
		// The registration text is still set first, but the view is hidden when that text is
		// empty.
		if (FNObjectUtil.isEmptyStr(vehicle.vehicleNo)) 
		{
			regNumber.setVisibility(View.GONE);
		}
		make.setText(vehicle.brand.name);
		engineCC.setText(vehicle.engineCC());
		type.setText(vehicle.type());
		
		FNUIUtil.setBackgroundRect(regNumber, android.R.color.white, android.R.color.black, getDimensionInt(R.dimen._1dp) , getDimensionInt(R.dimen._3dp));
		// Each card is shown only when its date string is non-empty. A vehicle with no insurance
		// date, for example, shows no insurance card at all.
		serviceCard.setVisibility(isEmptyStr(vehicle.nextServiceDate()) ? View.GONE : View.VISIBLE);
		pollutionCard.setVisibility(isEmptyStr(vehicle.pollutionExpiryDate()) ? View.GONE : View.VISIBLE);
		insuranceCard.setVisibility(isEmptyStr(vehicle.insuranceExpiryDate()) ? View.GONE : View.VISIBLE);
		serviceDueDate.setText(vehicle.nextServiceDate());
		pollutionDueDate.setText(vehicle.pollutionExpiryDate());
		insuranceDueDate.setText(vehicle.insuranceExpiryDate());
		faqCardView.setVisibility(isEmpty(vehicle.faqArray) ? View.GONE : View.VISIBLE);
		// Rows are built only when there are FAQs, which matches the container visibility set just
		// above.
		if (isNonEmpty((vehicle.faqArray))) 
		{
			loadFaq();
		}
	}
	
	@Override
	public void execute(View v)
	{
		// Views are told apart by id. Any other id, such as an FAQ row registered in loadFaq,
		// matches no branch and does nothing.
		if (v.getId() == R.id.book_service) 
		{
			NearBySmartGarageFragment fragment = new NearBySmartGarageFragment();
			Bundle bundle = new Bundle();
			bundle.putString("headerTxt","Near By Smart Garage");
			getHostActivity().updateFragment(fragment, bundle, true);
		}
		else if (v.getId() == R.id.insurance_request) 
		{
			// Seeds the picker with the date currently shown, parsed as "dd MMM yyyy", or with
			// today when the text is empty. The true flag routes the picked date to the insurance
			// field.
			openDateDialog(isEmptyStr(getTextFromView(insuranceDueDate)) ? currentDate() : FNDateUtil.getDate(getTextFromView(insuranceDueDate), "dd MMM yyyy"),insuranceDueDate, true);
		}
		else if (v.getId() == R.id.pollution_request) 
		{
			openDateDialog(isEmptyStr(getTextFromView(pollutionDueDate)) ? currentDate() : FNDateUtil.getDate(getTextFromView(pollutionDueDate), "dd MMM yyyy"),pollutionDueDate, false);
		}
	}
	
	/**
	 * Posts one picked date for this vehicle. isInsurance chooses the field name, and dateTextView
	 * is the view refreshed once the server accepts the change.
	 */
	private void updateAction(boolean isInsurance, final FNTextView dateTextView, final String date)
	{
		FNHttpRequest request = com.android.foundation.httpworker.FNHttpUtil.initPostRequest("updatePendingAction", sgApplication().actionURLs("updatePendingAction"));
		request.addHeader("Authorization", currentUser().authToken);
		request.addToObjectHash(isInsurance ? "insuranceDate" : "pollutionDate", date);
		request.addToObjectHash("id", vehicle.id);
		com.android.foundation.httpworker.FNHttpUtil.doRequest(new IHttpCallback() {
			
			@Override
			public void onHttpSuccess(IHTTPReq req, FNHttpResponse response)
			{
				// The label changes only on a successful response. No failure callback is given
				// here, so a failed post leaves the old date on screen.
				dateTextView.setText(date);
			}
		}, request);
	}
	
	@Override
	public FNHttpRequest getRequest()
	{
		// The result is parsed into a Vehicle, which lets onHttpSuccess cast resultObject()
		// directly.
		FNHttpRequest	request = FNHttpUtil.initPostRequest
				(
					"pendingActions",
					sgApplication().actionURLs("pendingActions")
				);
		request.addHeader("Authorization", currentUser().authToken);
		request.addToObjectHash("customerId", currentUser().id);
		request.addToObjectHash("id", vehicleId);
		request.setResultEntityType(Vehicle.class);
		return request;
	}
	
	@Override
	public void onHttpSuccess(IHTTPReq req, FNHttpResponse response)
	{
		// The superclass handles the response first, and only then is the vehicle taken from it.
		super.onHttpSuccess(req, response);
		vehicle = (Vehicle) response.resultObject();
		// A null result leaves any previously loaded vehicle's views untouched.
		if (vehicle == null) 
		{
			return;
		}
		dataToView();
	}
	
	private void loadFaq()
	{
		// Each FAQ gets one inflated row appended to this container. The answer starts in whatever
		// visibility the row layout gives it.
		LinearLayout faqContainer = (LinearLayout)findViewById(R.id.faq_container);
		for(final FAQ faq : vehicle.faqArray)
		{
			View rowLayout = LayoutInflater.from(getContext()).inflate(R.layout.faq_row_layout, faqContainer, false);
			rowLayout.setOnClickListener(this);
			final FNTextView questionView = (FNTextView)rowLayout.findViewById(R.id.question);
			final FNTextView answer = (FNTextView)rowLayout.findViewById(R.id.answer);
			final FNFontViewField collapse = (FNFontViewField)rowLayout.findViewById(R.id.collapse_icon);
			collapse.setOnClickListener(new FNOnClickListener() {
				
				@Override
				public void execute(View v)
				{
					// Toggles the answer, then reads back its new visibility to choose the icon:
					// minus when the answer is shown, plus when it is hidden.
					answer.setVisibility(answer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
					collapse.setText(answer.getVisibility() == View.VISIBLE ? com.android.foundation.R.string.icon_minus : com.android.foundation.R.string.icon_plus);
				}
			});
			questionView.setText(faq.question);
			answer.setText(faq.answer);
			faqContainer.addView(rowLayout);
		}
	}
	
    /**
     * The picker opens on the date given by calendar. A confirmed pick is formatted as "dd MMM
     * yyyy" and passed to updateAction. Cancelling sends nothing.
     */
    public void openDateDialog(FNDate calendar, final FNTextView dateTextView, final boolean isInsurance) 
	{
		// DatePickerDialog months run from 0, while FNDate months are passed 1 less here and 1
		// more on the way back. So March is given to the picker as 2, and a picked 2 becomes
		// FNDate month 3.
		DatePickerDialog	dialog = new DatePickerDialog(FNApplicationHelper.application().getActivity(),
				new DatePickerDialog.OnDateSetListener()
				{
					@Override
					public void onDateSet(DatePicker view, int year, int month, int day)
					{
						String date = FNDateUtil.formatedDate(new FNDate(year, month + 1, day), "dd MMM yyyy");
						updateAction(isInsurance, dateTextView, date);
					}
				}, 
				calendar.year(),
				calendar.monthOfYear() - 1,
				calendar.dayOfMonth()
			);

		dialog.setTitle(R.string.selectDate);
		dialog.show();
	}
}
