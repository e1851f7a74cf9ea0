// Stand-in for Razorpay's Checkout (a billing service that can't be reached here): every checkout answers unpaid, through the activity's payment-error callback, unless a test has called answerPaid.
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {

    public static final int NETWORK_ERROR = 2;

    private static String paidPaymentId;

    // Only a test calls this: it is what a customer paying on Razorpay's sheet would do.
    public static void answerPaid(String paymentId) {
        paidPaymentId = paymentId;
    }

    public static void preload(Context context) {
    }

    public final void setImage(int drawableId) {
    }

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
