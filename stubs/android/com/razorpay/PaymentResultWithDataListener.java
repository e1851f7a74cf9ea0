// Stand-in for Razorpay's PaymentResultWithDataListener (Razorpay is a billing service that can't be reached here).
package com.razorpay;

public interface PaymentResultWithDataListener {

    void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData);

    void onPaymentError(int code, String description, PaymentData paymentData);
}
