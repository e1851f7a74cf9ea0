/*
 * Holds a product's id, name, image and banner image URLs, with the full detail kept in a nested
 * product object.
 */
package com.app.smartgarage.bean;

import com.android.foundation.FNObject;
import com.app.smartgarage.entity.EOProduct;

import java.util.ArrayList;

public class BNEProduct extends FNObject {

    public Long id;
    public String name;
    public String imageUrl;
    public ArrayList<String> bannerUrls = new ArrayList<>();

    public EOProduct productDetail;
}
