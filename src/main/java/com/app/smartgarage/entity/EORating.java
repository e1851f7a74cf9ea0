/*
 * A numeric rate with an optional comment, as held on a booking.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNEntityObject;

public class EORating extends FNEntityObject {


    public String comment;
    public int rate;

    @Override
    public Object primaryKey() {
        return primaryKey;
    }


}
