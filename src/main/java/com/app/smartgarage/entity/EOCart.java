/*
 * The cart held on the application object. Services, packages and maintenance plans sit in lists;
 * products sit in two maps keyed by product id, one for booking products and one for sale
 * products. Entity classes add and remove entries directly, and cartAmount and itemCount walk
 * every container. payAbleAmount uses the stored amount, discount and amcClaimedAmt fields, not
 * cartAmount. flush resets contents in place, while flushCart replaces the whole cart on the
 * application.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNEntityObject;
import com.android.foundation.util.FNObjectUtil;
import com.app.smartgarage.application.SGApplication;
import com.app.smartgarage.bean.CartItem;

import java.util.ArrayList;
import java.util.HashMap;

public class EOCart extends FNEntityObject {

    public Long serviceCenterId;
    public HashMap<Long, CartItem> bookingProducts = new HashMap<>(); // booking prods
    public HashMap<Long, CartItem> globalProducts = new HashMap<>(); // ecom sale prods
    public ArrayList<CartItem> bookingServices = new ArrayList<>();
    public ArrayList<CartItem> bookingPackages = new ArrayList<>();
    public ArrayList<CartItem> needToPurchaseAMCs = new ArrayList<>();
    public EOAddress address;
    public CartItem majorService;
    public float amount, tax, discount, discountedTax, pickupAmt, dropAmt, amcClaimedAmt;
    public boolean pickup, drop, isPickDropSettled;

    /**
     * Sums discounted prices. Each product adds count times its price; each service, package and
     * plan adds its price once; pickup and drop fees add only when their flags are set. Example: a
     * 500 major service plus two units of a 150 product gives 800.
     */
    public double cartAmount() {

        double amount = 0;

        if (majorService != null) {
            amount += majorService.discountedPrice;
        }

        for (CartItem cartItem : bookingServices) {
            amount += cartItem.discountedPrice;
        }

        for (CartItem cartItem : bookingPackages) {
            amount += cartItem.discountedPrice;
        }

        for (Long i : bookingProducts.keySet()) {
            CartItem cartItem = bookingProducts.get(i);
            amount += (cartItem.count * cartItem.discountedPrice);
        }

        for (Long i : globalProducts.keySet()) {
            CartItem cartItem = globalProducts.get(i);
            amount += (cartItem.count * cartItem.discountedPrice);
        }

        for (CartItem cartItem : needToPurchaseAMCs) {
            amount += cartItem.discountedPrice;
        }

        if (pickup)
            amount += pickupAmt;

        if (drop)
            amount += dropAmt;

        return amount;
    }


    // to show number of items in cart...
    public int itemCount() {

        // Counts entries, not units: a product with count 3 adds 1, and pickup or drop add
        // nothing.
        int itemCount = 0;

        if (majorService != null) {
            itemCount++;
        }

        if (FNObjectUtil.isNonEmpty(bookingServices))
            itemCount += bookingServices.size();

        if (FNObjectUtil.isNonEmpty(bookingPackages))
            itemCount += bookingPackages.size();

        if (FNObjectUtil.isNonEmpty(bookingProducts))
            itemCount += bookingProducts.size();

        if (FNObjectUtil.isNonEmpty(needToPurchaseAMCs))
            itemCount += needToPurchaseAMCs.size();

        if (FNObjectUtil.isNonEmpty(globalProducts))
            itemCount += globalProducts.size();

        return itemCount;
    }

    /**
     * Leaves globalProducts, the pickup and drop flags and their fees untouched, so sale products
     * stay after the cart is reset.
     */
    public void flush() {
        bookingProducts.clear();
        bookingServices.clear();
        needToPurchaseAMCs.clear();
        bookingPackages.clear();
        address = null;
        majorService = null;
        serviceCenterId = null;
        amount = 0;
        tax = 0;
        amcClaimedAmt = discount = 0;
    }

    /**
     * Clears the cart only when a center is already set and differs from the new one; a first
     * choice, or the same center again, keeps the contents.
     */
    public void doCartFlush(Long newCenter) {

        if (serviceCenterId != null && !serviceCenterId.equals(newCenter))
            flush();
    }

    public void flushCart() {
        FNApplicationHelper.application(SGApplication.class).eoCart = new EOCart();
    }

    /**
     * Example: amount 1000 with amcClaimedAmt 200 and discount 50 gives 750.
     */
    public float payAbleAmount() {
        return cartActAmount() - discount;
    }

    // get calculated amt with amc
    public float cartActAmount() {
        return amount - amcClaimedAmt;
    }

    @Override
    public Object primaryKey() {
        return null;
    }

    public boolean hideTimeSlot() {
        return majorService == null && isEmpty(bookingServices) && isEmpty(bookingPackages);
    }
}
