/*
 * Contact page with a five-field form, a reset, and WhatsApp and phone shortcuts. Submit posts the
 * fields to the "contactUs" endpoint and clears them after a successful reply's message dialog is
 * dismissed. Calling first asks the host activity for a permission, and the call is placed from
 * permissionGranted when the request code matches.
 */
package com.app.smartgarage.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNEditText;
import com.android.foundation.util.FNUIUtil;
import com.app.smartgarage.application.SGApplication;
import com.example.smargarage.R;

public class ContactUsFragment extends SGFragment {
	private FNEditText               firstName;
	private FNEditText               lastName;
	private FNEditText               phoneNo;
	private FNEditText               emailId;
	private FNEditText               message;
	private FNButton 				  submitBtn;
	private FNButton                  resetButton;
	private LinearLayout callLayout,
			whatsappLayout,
			callNowLayout;
	String phone;
	private final int CALL_PHONE = 1;


	@Override
	protected void loadView() {

		firstName       = findViewById(R.id.first_name);
		lastName        = findViewById(R.id.last_name);
		phoneNo         = findViewById(R.id.phone_no);
		emailId         = findViewById(R.id.email_id);
		message         = findViewById(R.id.message);
		submitBtn       = findViewById(R.id.submit_btn);
		resetButton     = findViewById(R.id.reset_btn);
		whatsappLayout     = findViewById(R.id.whatsappLayout);
		callLayout     = findViewById(R.id.callLayout);
		callNowLayout     = findViewById(R.id.call_now_layout);

		// The call-now panel gets a 2dp grey rounded border, while the input fields below get 1dp.
		FNUIUtil.setBackgroundRect(callNowLayout, android.R.color.white, com.android.foundation.R.color.gray_default,getDimensionInt(R.dimen._2dp),getDimensionInt(R.dimen._5dp));



		FNUIUtil.setBackgroundRect(firstName, android.R.color.white, com.android.foundation.R.color.gray_default,getDimensionInt(R.dimen._1dp),getDimensionInt(R.dimen._5dp));
		FNUIUtil.setBackgroundRect(lastName, android.R.color.white, com.android.foundation.R.color.gray_default,getDimensionInt(R.dimen._1dp),getDimensionInt(R.dimen._5dp));
		FNUIUtil.setBackgroundRect(phoneNo, android.R.color.white, com.android.foundation.R.color.gray_default,getDimensionInt(R.dimen._1dp),getDimensionInt(R.dimen._5dp));
		FNUIUtil.setBackgroundRect(emailId, android.R.color.white, com.android.foundation.R.color.gray_default,getDimensionInt(R.dimen._1dp),getDimensionInt(R.dimen._5dp));
		FNUIUtil.setBackgroundRect(message, android.R.color.white, com.android.foundation.R.color.gray_default,getDimensionInt(R.dimen._1dp),getDimensionInt(R.dimen._5dp));



	}

	@Override
	protected void setClickListeners() {
		submitBtn.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		callLayout.setOnClickListener(this);
		whatsappLayout.setOnClickListener(this);

	}

	@Override
	protected void dataToView() {
		// Without WhatsApp installed, its button is disabled and drawn at half opacity.
		whatsappLayout.setEnabled(sgApplication().isWhatsAppInstalled());
		whatsappLayout.setAlpha(sgApplication().isWhatsAppInstalled() ? 1.0f : 0.5f);
	}

	@Override
	public void execute(View v) {
		if (v.getId() == R.id.reset_btn){
			firstName.setText("");
			lastName.setText("");
			phoneNo.setText("");
			emailId.setText("");
			message.setText("");
		} else if (v.getId() == R.id.submit_btn) {
			contactUsRequest();
		}else if (v.getId() == R.id.whatsappLayout){
			// Hands the fixed number to the application, which handles it as a WhatsApp request.
			sgApplication().openPopupIfMultiNums("5550100000", SGApplication.PhoneRequestType.WHATSAPP);
		}else if (v.getId() == R.id.callLayout) {
			// The call is not placed here; it continues in permissionGranted once the host grants
			// the permission for this code.
			getHostActivity().requestPermission(CALL_PHONE_INT);
		}
	}

	@Override
	public void permissionGranted(int permissionCode) {
		super.permissionGranted(permissionCode);
		if (permissionCode == CALL_PHONE_INT) {
			sgApplication().openPopupIfMultiNums("5550100000", SGApplication.PhoneRequestType.CALL);
		}
	}

	/**
	 * Sends each field's current text under the key the endpoint expects.
	 */
	private void contactUsRequest(){
		FNHttpRequest fnHttpRequest = FNHttpUtil.initPostRequest("contactUs",
				sgApplication().actionURLs("contactUs"));
		fnHttpRequest.addToObjectHash("firstName",getTextFromView(firstName));
		fnHttpRequest.addToObjectHash("lastName",getTextFromView(lastName));
		fnHttpRequest.addToObjectHash("phoneNumber",getTextFromView(phoneNo));
		fnHttpRequest.addToObjectHash("email",getTextFromView(emailId));
		fnHttpRequest.addToObjectHash("message",getTextFromView(message));

		// Success handling is left empty; the form is cleared when the response dialog is
		// dismissed instead.
		FNHttpUtil.doRequest(new IHttpCallback() {
			@Override
			public void onHttpSuccess(IHTTPReq req, FNHttpResponse res) {

			}

			@Override
			public void onHttpMsgDlgDismiss(IHTTPReq req, FNHttpResponse res) {
				// Fields are kept after an error so the user can correct and resend them.
				if(!res.isError()) {
					firstName.setText("");
					lastName.setText("");
					phoneNo.setText("");
					emailId.setText("");
					message.setText("");
				}
			}
		},fnHttpRequest,true);
	}

	/**
	 * Request code passed to requestPermission and compared in permissionGranted; both must use
	 * this same value.
	 */
	private final int CALL_PHONE_INT = 508;

	@Override
	protected void setAccessibility() {

	}

	@Override
	protected int fragmentLayout() {
		return R.layout.fragment_contact_us;
	}
}
