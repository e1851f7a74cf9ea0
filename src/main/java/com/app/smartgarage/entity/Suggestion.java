/*
 * A suggestion with a name, an action, a price kept as text and a mutable isExpand flag.
 */
package com.app.smartgarage.entity;

import com.android.foundation.FNEntityObject;

public class Suggestion extends FNEntityObject {

    public String name;
    public String action;
    public boolean isExpand;
    public String price;

    @Override
    public Object primaryKey() {
        return null;
    }
}
