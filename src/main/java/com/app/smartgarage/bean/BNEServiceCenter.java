/*
 * Wraps a list of service centers together with banners to display; both lists start empty, so a
 * fresh instance has no entries.
 */
package com.app.smartgarage.bean;

import com.android.foundation.FNObject;
import com.app.smartgarage.entity.EOBannerItem;
import com.app.smartgarage.entity.ServiceCenter;

import java.util.ArrayList;

public class BNEServiceCenter extends FNObject {

    public ArrayList<ServiceCenter> serviceCenters = new ArrayList<>();
    public ArrayList<EOBannerItem> bannerList = new ArrayList<>();
}
