/*
 * Holds a list of saved addresses plus banners to show with them; both lists start out empty.
 */
package com.app.smartgarage.bean;

import com.android.foundation.FNObject;
import com.app.smartgarage.entity.EOAddress;
import com.app.smartgarage.entity.EOBannerItem;

import java.util.ArrayList;

public class BNEAddress extends FNObject {

    public ArrayList<EOAddress> address = new ArrayList<>();
    public ArrayList<EOBannerItem> bannerList = new ArrayList<>();
}
