/*
 * A named warranty entry with a claimed flag; its id is package-visible and primaryKey returns
 * null.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNEntityObject;

public class EOWarranty extends FNEntityObject {

    public String name;
    Long id;
    public boolean isClaimed;

    @Override
    public Object primaryKey() {
        return null;
    }
}
