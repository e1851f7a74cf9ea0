/*
 * Wraps a camera response made of a numeric status, a message and an EOCamera payload.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNEntityObject;

public class LiveCamera extends FNEntityObject {

    public double status;
    public String message;
    public EOCamera data;


    @Override
    public Object primaryKey() {
        return null;
    }
}
