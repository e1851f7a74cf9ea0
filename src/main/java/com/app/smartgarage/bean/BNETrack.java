/*
 * Holds a tracking number together with its list of tracking entries, which starts empty.
 */
package com.app.smartgarage.bean;

import com.android.foundation.FNObject;
import com.app.smartgarage.entity.EOTracking;

import java.util.ArrayList;

public class BNETrack extends FNObject {

    public String trackingNo;
    public ArrayList<EOTracking> trackingList = new ArrayList<>();
}
