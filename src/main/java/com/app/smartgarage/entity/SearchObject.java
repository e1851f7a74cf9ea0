/*
 * A searchable item that the booleans flag as a garage, AMC, service or product, with name, price,
 * image and discount data. It extends FNObject rather than FNEntityObject, so it defines no
 * primaryKey, and toString returns the name.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNObject;

public class SearchObject extends FNObject {
    public boolean isGarage;
    public boolean isAMC;
    public boolean isService,isProduct;
    public String name;
    public float price;
    public Long id;
    public String typeId;
    public int count;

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
public boolean isMajorService;
    public String imageUrl;
    public String solidBgImg, whiteBgImg;
    public float discount, tax, discountedPrice;
}
