/*
 * Carries cart data: services, purchased AMC plan items and banners as lists that start empty,
 * plus pick-up, drop and discount amounts stored as whole-number ints.
 */
package com.app.smartgarage.bean;

import com.android.foundation.FNObject;
import com.app.smartgarage.entity.EOBannerItem;
import com.app.smartgarage.entity.ServiceType;

import java.util.ArrayList;

public class BNECart extends FNObject {

    public ArrayList<ServiceType> services = new ArrayList<>();
    public ArrayList<CartItem> amcPurchasedPlans = new ArrayList<>();
    public ArrayList<EOBannerItem> bannerList = new ArrayList<>();
    public int pickAmount;
    public int dropAmount;
    public int serviceDiscount;
    public int productDiscount;
}
