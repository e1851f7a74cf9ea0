/*
 * Holds two ServiceType lists, one of services and one of cities, and both start empty rather than
 * null.
 */
package com.app.smartgarage.bean;

import com.android.foundation.FNObject;
import com.app.smartgarage.entity.ServiceType;

import java.util.ArrayList;

public class CityAndService extends FNObject {

    public ArrayList<ServiceType> serviceList = new ArrayList();

    public ArrayList<ServiceType> cityList = new ArrayList();
}
