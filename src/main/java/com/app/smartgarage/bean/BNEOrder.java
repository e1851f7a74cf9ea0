/*
 * Holds one order's details and items, with helpers that turn raw fields into display text:
 * orderNo() adds a leading '#', cartItemCount() adds " Items", and the amount helpers format
 * floats through the rupees_format resource.
 */
package com.app.smartgarage.bean;

import com.android.foundation.FNObject;
import com.android.foundation.util.FNStringUtil;
import com.app.smartgarage.entity.EOAddress;
import com.app.smartgarage.entity.EOProduct;
import com.example.smargarage.R;

import java.util.ArrayList;

public class BNEOrder extends FNObject {

    public String orderNo;
    public String status;
    public float discountAmount;
    public float taxAmount;
    public float paidAmount;
    public float actualAmount;
    public String paymentMode;
    public String shipTime;
    public String deliveryTime;
    public EOAddress customerDetail;
    public String shipInfo;
    public int totalItemCount;
    public ArrayList<EOProduct> orderItems = new ArrayList<>();

    public String orderNo() {
        return "#" + orderNo;
    }

    public String cartItemCount() {
        // Uses totalItemCount as sent, not the size of orderItems; for example, 3 gives "3 Items".
        return totalItemCount + " Items";
    }

    public String cartAmount() {
        // Reports actualAmount, not paidAmount, as the cart amount.
        return FNStringUtil.getStringForID(R.string.rupees_format, actualAmount);
    }

    public String discountAmount() {
        return FNStringUtil.getStringForID(R.string.rupees_format, discountAmount);
    }

    public String taxAmount() {
        return FNStringUtil.getStringForID(R.string.rupees_format, taxAmount);
    }

    public String paidAmount() {
        return FNStringUtil.getStringForID(R.string.rupees_format, paidAmount);
    }
}
