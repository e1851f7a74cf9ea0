/*
 * Describes one service centre with its contact details, location, service and product lists,
 * banners and customer reviews, keyed by id through primaryKey. equals provides the text match
 * against a search string, toString returns the name, and distance() formats the stored distance
 * for display.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNEntityObject;
import com.android.foundation.util.FNObjectUtil;

import java.util.ArrayList;

public class ServiceCenter extends FNEntityObject {

    public Long id;
    public String name;
    public ArrayList<ServiceType> serviceList = new ArrayList();
    public EOAddress address;
    public String storeAddress;
    public ArrayList<ServiceType> productList = new ArrayList();
    public ArrayList<EOBannerItem> bannerList = new ArrayList();
    public float distance;
    public float rateRatio;
    public String email;
    public String phoneNumber;
    public Double longitude;
    public Double latitude;
    public String about;
    public String iconUrl;
    public String description;
    public String city;
    public ArrayList<CustomerReview> customerReviews = new ArrayList();

    @Override
    public Object primaryKey() {
        return id;
    }

    // Search-text match on the name; non-string objects always match.
    @Override
    public boolean equals(Object other) {
        boolean result = true;
        if (other instanceof String) {
            String name = other.toString().toLowerCase();
            result = this.name.toLowerCase().contains(name) || this.name.toLowerCase().contains(name);
        }
        return result;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Scales by 100 before formatting; a stored distance of 0.25 passes 25.0 to to2Decimal.
     */
    public String distance() {
        return FNObjectUtil.to2Decimal(distance * 100, 1.0);
    }
}
