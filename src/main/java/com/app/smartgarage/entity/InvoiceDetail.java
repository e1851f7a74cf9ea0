/*
 * One invoice line item with its name, item type, warranty text, quantity, price, AMC price, and
 * GST rate and amount. primaryKey returns null, so it carries no key.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNEntityObject;

public class InvoiceDetail extends FNEntityObject {
    public Long id;
    public String name;
    public String item_type;
    public String warranty;
    public double productAmount;
    public double gstAmount;
    public double price;
    public double amc_price;
    public double gstRate;
    public double qty;
    public Long invoiceId;
    @Override
    public Object primaryKey() {
        return null;
    }
}
