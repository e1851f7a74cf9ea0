/*
 * A product warranty from an invoice with its amount, status, issuing centre and dates, keyed by
 * id. expiryDate() and issueDate() return "" for empty values; otherwise they parse the stored
 * text as a timestamp and reformat it through toServerFormat.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNEntityObject;
import com.android.foundation.util.FNDateUtil;

import java.math.BigDecimal;

public class Warranty extends FNEntityObject {
    public Long id;
    public String name;
    public Long invoiceId;
    public int warranty;
    public String imageUrl;
    public String serviceCentreName;
    public BigDecimal productAmount;
    public String expiryDate, warrantyStatus;
    public String issueDate;
    public String supplierIcon;



    @Override
    public Object primaryKey() {
        return id;
    }
    public String expiryDate() {
        if (isEmptyStr(expiryDate)) {
            return "";
        }
        // The stored text is read with this pattern: a date, a literal T, a time with
        // milliseconds, then a literal Z.
        return FNDateUtil.getDate(expiryDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").toServerFormat();
    }

    public String issueDate() {
        if (isEmptyStr(issueDate)) {
            return "";
        }
        return FNDateUtil.getDate(issueDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").toServerFormat();
    }


}
