// Stand-in for Razorpay's PaymentData (Razorpay is a billing service that can't be reached here).
package com.razorpay;

import java.io.Serializable;

public class PaymentData implements Serializable {

    private final String paymentId;
    private final String orderId;

    PaymentData(String paymentId, String orderId) {
        this.paymentId = paymentId;
        this.orderId = orderId;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getOrderId() {
        return orderId;
    }
}
