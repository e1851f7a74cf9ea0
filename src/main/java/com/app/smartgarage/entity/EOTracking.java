/*
 * One tracking step with remark, date, time and location, keyed by id.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNEntityObject;

public class EOTracking extends FNEntityObject {

    public Long id;
    public String remark, date, time, location;

    @Override
    public Object primaryKey() {
        return id;
    }
}
