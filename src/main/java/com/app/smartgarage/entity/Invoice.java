/*
 * Holds one invoice as received in data: parties as EOAddress records, vehicle details, money
 * totals and its line items. The getters prepare nullable fields for display, mapping blank dates
 * and numbers to "" and the raw status code to a label. balanceAmount derives the outstanding sum
 * from totalAmount and paidAmount.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNEntityObject;
import com.android.foundation.util.FNObjectUtil;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Invoice extends FNEntityObject {
    public String centreName;
    public String garageIcon;
    public Long id;
    public String invoiceNo;
    public String orderId;

    /**
     * Gson reads this from the JSON key "invoice_date" or, when that is absent, "invoiceDate", and
     * writes it back as "invoice_date".
     */
    @SerializedName(value = "invoice_date", alternate = "invoiceDate")
    public String invoiceDate;
    public String invoiceDueDate;
    public String invoicePdfLink;
    public Long bookingId;
    public Long cartId;
    public double amount;
    public double subTotal;
    public double shippingAmount;
    public double discount;

    public double totalAmount;
    public double paidAmount;
    public String status;
    public String vehicleNo;
    public String vehicleBrand;
    public String vehicleModel;
    public EOAddress adminDetail;
    public EOAddress customerDetail;
    public EOAddress serviceCentreDetail;
    /**
     * Starts empty so a newly built Invoice reports no line items instead of null.
     */
    public ArrayList<InvoiceDetail> invoiceLineItems=new ArrayList<>();

    private String type;

    public String invoiceDate() {
        if (isEmptyStr(invoiceDate)) {
            return "";
        }
        return invoiceDate;
    }

    public String invoiceDueDate() {
        if (isEmptyStr(invoiceDueDate)) {
            return "";
        }
        return invoiceDueDate;
    }

    /**
     * Matching is exact and case-sensitive: "paid" gives "Paid", "paymentDue" gives "Pay Now", and
     * null or any other code gives "".
     */
    public String paymentStatus() {
        if (status == null) {
            return "";
        } else if (status.equals("paid")) {
            return "Paid";
        } else if (status.equals("paymentDue")) {
            return "Pay Now";
        } else return "";
    }

    /**
     * Subtracts before formatting; for example, totalAmount 500 and paidAmount 120 pass 380 to
     * to2Decimal.
     */
    public String balanceAmount() {
        return FNObjectUtil.to2Decimal(totalAmount - paidAmount, 1.0);
    }
    public String invoiceNo(){
        if (isEmptyStr(invoiceNo)) {
            return "";
        }
        return invoiceNo;
    }

    @Override
    public Object primaryKey() {
        return null;
    }
}
