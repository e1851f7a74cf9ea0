/*
 * A vehicle brand with its model names; toString and the String-aware equals let a list of brands
 * be shown and filtered by typed text.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNEntityObject;

import java.util.ArrayList;

public class Brand extends FNEntityObject {


    public String name, imageUrl;

    public Long id, engineCcId;
    public Integer vehicleBrandId;
    public ArrayList<String> modelList;


    @Override
    public Object primaryKey() {
        return primaryKey;
    }

    @Override
    public boolean equals(Object obj) {

        // A String argument is search text: it matches when the lowercased name contains it, so
        // the text "ph" matches a brand named Alpha.
        if (obj instanceof String) {

            String compareWith = obj.toString().toLowerCase();

            return name.toLowerCase().contains(compareWith) || name.toLowerCase().contains(compareWith);
        }
        return super.equals(obj);
    }

    @Override
    public String toString() {
        return name;
    }

}
