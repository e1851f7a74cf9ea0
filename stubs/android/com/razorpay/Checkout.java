// Stand-in for Razorpay's Checkout (a billing service that can't be reached here): every checkout answers unpaid, through the activity's payment-error callback, unless a test has called answerPaid.
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * Razorpay's payment sheet. {@link #open} answers the activity (a {@link PaymentResultWithDataListener}) from the
 * main thread, as the real checkout does when its sheet closes: unpaid with {@link #NETWORK_ERROR}, since Razorpay
 * can't be reached, or paid with the payment id a test gave {@link #answerPaid}.
 */
public class Checkout {

    public static final int NETWORK_ERROR = 2;

    private static String paidPaymentId;

    /**
     * Makes the next checkout answer paid with this payment id. Only a test calls this: it is what a customer
     * paying on Razorpay's sheet would do.
     */
    public static void answerPaid(String paymentId) {
        paidPaymentId = paymentId;
    }

    /**
     * Does nothing: there is no sheet to load ahead.
     */
    public static void preload(Context context) {
    }

    /**
     * Does nothing: there is no sheet to show the logo on.
     */
    public final void setImage(int drawableId) {
    }

    /**
     * Opens the checkout for the options' order_id; the answer reaches the activity after this call returns.
     */
    public final void open(Activity activity, JSONObject options) {
        String paymentId = paidPaymentId;
        paidPaymentId = null;
        PaymentData data = new PaymentData(paymentId, options.optString("order_id", null));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!(activity instanceof PaymentResultWithDataListener)) {
                return;
            }
            PaymentResultWithDataListener listener = (PaymentResultWithDataListener) activity;
            if (paymentId != null) {
                listener.onPaymentSuccess(paymentId, data);
            } else {
                listener.onPaymentError(NETWORK_ERROR, "Razorpay can't be reached", data);
            }
        });
    }
}
