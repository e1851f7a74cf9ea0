/*
 * Plain holder for one customer review; date and rating are kept as strings.
 */
package com.app.smartgarage.bean;

import com.android.foundation.FNObject;

public class BNECustomerReviews extends FNObject {

    public String imageUrl;
    public String date;
    public String description;
    public String rating;
    public String reviewer;
}
