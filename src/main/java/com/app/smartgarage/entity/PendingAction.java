/*
 * A named entity whose primaryKey returns the inherited primaryKey field.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNEntityObject;

public class PendingAction extends FNEntityObject {
    @Override
    public Object primaryKey() {
        return primaryKey;
    }

    public String name;
}
