/*
 * A product as listed and shown in detail: pricing, media, attributes, related products, FAQs and
 * its supplier, plus the cart actions for it. The isEcom flag picks the cart map: globalProducts
 * when set, bookingProducts otherwise. Both maps are keyed by id, so a product holds at most one
 * entry in each. setProductDetail creates the entry on first use and then sets the quantity, and
 * productCount reads that entry back.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNEntityObject;
import com.android.foundation.util.FNStringUtil;
import com.app.smartgarage.application.SGApplication;
import com.app.smartgarage.bean.CartItem;
import com.example.smargarage.R;

import java.util.ArrayList;

public class EOProduct extends FNEntityObject {

    public String name, description, code, imageUrl, whiteBgImg, solidBgImg,
            manufacturer, warranty, typeId;
    public Long id;

    public float price, tax, discount, discountedPrice;
    public int discountPercent;
    public double rating;

    public ArrayList<String> attributes = new ArrayList<>();
    public ArrayList<EOProduct> productArray = new ArrayList<>();
    public ArrayList<EOBannerItem> bannerList = new ArrayList<>();
    public ArrayList<EOBannerItem> productBanner;
    public ArrayList<EOProduct> similarProducts = new ArrayList<>();
    public ArrayList<EOProduct> otherVendorProducts = new ArrayList<>();
    public ArrayList<FAQ> frequentlyQuestions = new ArrayList<>();

    public String servingModel, deliveryMsg;
    public boolean isEcom, isPikpartSale;
    public EOSupplier resource;
    public String estimatedDelivery;

    public boolean isProductExistInCart() {

        if (isEcom)
            return sgApplication().eoCart().globalProducts.containsKey(id);

        return sgApplication().eoCart().bookingProducts.containsKey(id);
    }

    public ArrayList<Brand> brandList;


    /**
     * Creates a cart item from this product only when none exists for the id, then always
     * overwrites its count. Calling with 2 and then 5 leaves one entry with count 5.
     */
    public void setProductDetail(int quantity) {

        if (isEcom) {

            if (!sgApplication().eoCart().globalProducts.containsKey(id)) {
                CartItem cartItem = new CartItem();
                cartItem.createProductItem(this);
                sgApplication().eoCart().globalProducts.put(id, cartItem);
            }

            sgApplication().eoCart().globalProducts.get(id).setCount(quantity);

        } else {

            if (!sgApplication().eoCart().bookingProducts.containsKey(id)) {
                CartItem cartItem = new CartItem();
                cartItem.createProductItem(this);
                sgApplication().eoCart().bookingProducts.put(id, cartItem);
            }

            sgApplication().eoCart().bookingProducts.get(id).setCount(quantity);
        }
    }

    public void removeProductsFromCart() {

        if (isEcom) {
            sgApplication().eoCart().globalProducts.remove(id);
        } else {
            sgApplication().eoCart().bookingProducts.remove(id);
        }
    }

    private SGApplication sgApplication() {
        return FNApplicationHelper.application(SGApplication.class);
    }

    /**
     * Reads the count from the map chosen by isEcom, so call it only after isProductExistInCart
     * returns true; a missing id makes get return null.
     */
    public int productCount() {

        if (isEcom)
            return sgApplication().eoCart().globalProducts.get(id).count;

        return sgApplication().eoCart().bookingProducts.get(id).count;
    }

    @Override
    public boolean equals(Object obj) {

        // A String argument is search text, matched as a case-insensitive substring of name.
        if (obj instanceof String) {

            String compareWith = obj.toString().toLowerCase();

            return name.toLowerCase().contains(compareWith) || name.toLowerCase().contains(compareWith);
        }
        return true;
    }

    @Override
    public String toString() {
        return name;
    }


    /**
     * Puts discountedPrice into the rupees_format resource directly, without the to2Decimal step
     * that EOOrder uses.
     */
    public String discountedPrice() {
        return FNStringUtil.getStringForID(R.string.rupees_format, discountedPrice);
    }

    public String actualPrice() {
        return FNStringUtil.getStringForID(R.string.rupees_format, price);
    }

    @Override
    public Object primaryKey() {
        return null;
    }
}
