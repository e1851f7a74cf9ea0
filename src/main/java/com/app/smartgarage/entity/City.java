/*
 * Groups service centers under a city name; primaryKey returns null, so the object has no key.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNEntityObject;

import java.util.ArrayList;

public class City extends FNEntityObject {

    public String name;
    public ArrayList<ServiceCenter> serviceCenterList = new ArrayList<>();


    @Override
    public Object primaryKey() {
        return null;
    }
}
