/*
 * Takes an amount, order id and cart details from its arguments, shows the amount and order id,
 * and opens Razorpay Checkout when the pay button is tapped. On a reported success with a cart id,
 * it posts the payment and order ids to capturePayment, then empties the local cart and leaves the
 * screen. On failure it empties the cart and leaves at once. resourceType decides the destination:
 * the previous screen when it is empty, otherwise a menu chosen by booking, ecom or any other
 * value.
 */
package com.app.smartgarage.ui.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.logger.FNLogUtil;
import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.ui.component.FNTextView;
import com.example.smargarage.R;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;

import org.json.JSONObject;

public class RazorPayFragment extends SGFragment {

	LinearLayout paymentContainer;
	FNTextView amountTv,orderTv;
	public float amount;
	public String orderId;
	/**
	 * Boxed, so a null cartId is possible; it skips the capture call in paymentSuccess.
	 */
	public Long cartId,bookingId;
	public String resourceType;
	/**
	 * Decides whether cartId is sent to the server as masterCartId or as cartId.
	 */
	public boolean isMasterCart;

	@Override protected void getArgs() {
		amount = getArgsFloat("amount");
		orderId = getArgsString("orderId");
		cartId = getArgsLong("cartId");
		bookingId = getArgsLong("bookingId");
		resourceType = getArgsString("resourceType");
		isMasterCart = getArgsBoolean("isMasterCart");
	}

	@Override protected void loadView() {
		// Preloads Checkout resources so the later open is quicker.
		Checkout.preload(sgApplication().getContext());

		final Button payBtn = (Button) findViewById(R.id.btn_pay);
		payBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startPayment();
			}
		});
		amountTv = (FNTextView) findViewById(R.id.amount);
		orderTv = (FNTextView) findViewById(R.id.order_id);
		paymentContainer = (LinearLayout) findViewById(R.id.payment_container);
	}

	@Override protected int fragmentLayout() {
		return R.layout.razorpay_fragment;
	}

	@Override protected void setAccessibility() {

	}

	@Override protected void setClickListeners() {

	}

	@Override protected void dataToView() {
		amountTv.setText(String.valueOf(amount));
		orderTv.setText(String.valueOf(orderId));
	}

	@Override public void execute(View sender) {

	}

	/**
	 * Builds the checkout options from the fragment's arguments and the current user, then opens
	 * the payment sheet over the host activity; any failure while building or opening it appears
	 * as a toast.
	 */
	public void startPayment() {
		final FNActivity activity = this.getHostActivity();
		final Checkout checkout = new Checkout();
		checkout.setImage(R.drawable.services_group);
		try {
			JSONObject options = new JSONObject();
			options.put("name", "Motorhub");
			options.put("description", "Order Booking");
			options.put("allow_rotation", true);
			options.put("currency", "INR");
			// The amount goes in hundredths of the currency unit, rounded, so 249.5 becomes 24950.
			options.put("amount", Math.round(amount*100));
			options.put("order_id", orderId);

			options.put("prefill.email", currentUser().email);
			options.put("prefill.contact", currentUser().phoneNumber);

			JSONObject retryObj = new JSONObject();
			retryObj.put("enabled", true);
			// Allows up to four retries of a failed payment inside the sheet.
			retryObj.put("max_count", 4);
			options.put("retry", retryObj);

			checkout.open(activity, options);

		} catch(Exception e) {
			Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * Carries isError=false and the payment data to the next screen; navigation happens only after
	 * capturePayment succeeds, so the screen stays put when there is no cartId or the request
	 * fails.
	 */
	@Override
	public void paymentSuccess(String s, final PaymentData paymentData) {
		final Intent data = new Intent();
		data.putExtra("isError", false);
		data.putExtra("paymentData", paymentData);
		if(cartId !=null) {
			FNHttpRequest request =
					FNHttpUtil.initPostRequest("capturePayment", sgApplication().actionURLs("capturePayment"));
			request.addHeader("Authorization", currentUser().authToken);
			request.addToObjectHash("customerId", currentUser().id);
			request.addToObjectHash("paymentId", paymentData.getPaymentId());
			request.addToObjectHash("orderId", paymentData.getOrderId());
			request.addToObjectHash("bookingId", bookingId);
			// The key follows isMasterCart, so the server receives exactly one of masterCartId or
			// cartId.
			request.addToObjectHash(isMasterCart? "masterCartId" : "cartId", cartId);
			FNHttpUtil.doRequest(new IHttpCallback() {
				@Override
				public void onHttpSuccess(IHTTPReq req, FNHttpResponse httpResponse) {
					sgApplication().eoCart.flushCart();
					openPage(data);
				}
			}, request);
		}
	}

	/**
	 * Logs the failure, marks the result with isError=true and empties the cart before leaving,
	 * with no server call.
	 */
	@Override
	public void paymentFailed(int i, String s, PaymentData paymentData) {
		FNLogUtil.sendToLogger("onPaymentError:"+paymentData);
		final Intent data = new Intent();
		data.putExtra("isError", true);
		sgApplication().eoCart.flushCart();
		openPage(data);
	}

	/**
	 * An empty resourceType returns the result intent to the previous screen; "booking" and "ecom"
	 * open their menus, and every other value opens the AMC menu.
	 */
	private void openPage(Intent data) {
		if(isEmptyStr(resourceType)) {
			reloadBackScreen(data);
		} else if(resourceType.equals("booking")) {
			getHostActivity().navigateToMenu("MENU_BOOKINGS", true);
		} else if(resourceType.equals("ecom")) {
			getHostActivity().navigateToMenu("MENU_ORDER", true);
		} else {
			getHostActivity().navigateToMenu("MENU_AMC", true);
		}
	}
}
