/*
 * One order line with product, supplier, dates and three prices. Its accessors give dates with
 * fallback text and format prices through a shared rupee string resource.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNEntityObject;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;
import com.example.smargarage.R;

public class EOOrder extends FNEntityObject {

    public Long id;
    public String productName, supplierName, supplierIcon, imageUrl;
    public String orderNo, orderId, orderTime, orderDate, paymentStatus, deliveryDate;
    public float actualPrice, orderPrice, paidPrice;
    public int productQty;
    public int totalItemCount;
    public Long cartId;

    @Override
    public Object primaryKey() {
        return primaryKey;
    }

    /**
     * A missing order date shows NA, while a missing delivery date shows as empty text.
     */
    public String orderDate() {
        return isEmptyStr(orderDate) ? "NA" : orderDate;
    }

    public String deliveryDate() {
        return isEmptyStr(deliveryDate) ? "" : deliveryDate;
    }

    public String orderNo() {
        return orderNo;
    }

    public String orderTime() {
        return orderTime;
    }

    /**
     * Each price goes through to2Decimal with 1.0 and then into the rupees_format resource, so all
     * three prices share one format.
     */
    public String actualPrice() {
        return FNStringUtil.getStringForID(R.string.rupees_format, FNObjectUtil.to2Decimal(actualPrice, 1.0));
    }

    public String paidPrice() {
        return FNStringUtil.getStringForID(R.string.rupees_format, FNObjectUtil.to2Decimal(paidPrice, 1.0));
    }

    public String orderPrice() {
        return FNStringUtil.getStringForID(R.string.rupees_format, FNObjectUtil.to2Decimal(orderPrice, 1.0));
    }
}
