/*
 * Summary of one job card: its centre, number, vehicle, status and a BigDecimal amount.
 * bookingDate() returns "" in place of a value that isEmptyStr flags as empty, and the raw value
 * otherwise.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNEntityObject;

import java.math.BigDecimal;

public class JobCard extends FNEntityObject {
    public Long id;
    public String centreName;
    public String jobCardNo;
    public String bookingDate;
    public String vehicleNo;
    public String status;
    public BigDecimal amount;

    public String bookingDate() {
        if (isEmptyStr(bookingDate)) {
            return "";
        }
        return bookingDate;
    }

    @Override
    public Object primaryKey() {
        return null;
    }
}
