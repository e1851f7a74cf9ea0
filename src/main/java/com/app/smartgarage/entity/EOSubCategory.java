/*
 * A subcategory that can nest further subcategories through childCategories, keyed by id.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNEntityObject;

import java.util.ArrayList;

public class EOSubCategory extends FNEntityObject {

    public String name;
    public Long id;
    public String imageUrl;
    public ArrayList<EOSubCategory> childCategories = new ArrayList<>();


    @Override
    public boolean equals(Object obj) {

        // Search text matches when name is present and contains it, ignoring case; an unnamed
        // entry never matches, and any non-String argument goes to the base equals.
        if (obj instanceof String) {

            String compareWith = ((String) obj).toLowerCase();

            return isNonEmptyStr(name) && name.toLowerCase().contains(compareWith);
        }
        return super.equals(obj);
    }

    @Override
    public Object primaryKey() {
        return id;
    }
}
