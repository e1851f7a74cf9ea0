package com.android.foundation;

import com.android.foundation.util.FNObjectUtil;

/**
 * Base of the persistable entities (user, vehicle, booking...): an object identified by a primary key.
 */
public abstract class FNEntityObject extends FNObject {

    public Object primaryKey;

    /**
     * @return the value that identifies this entity
     */
    public abstract Object primaryKey();

    /**
     * Read a boolean property (a flag field such as "isAdmin" or a method such as "isManager").
     *
     * @param key property name or key path
     * @return the property as a boolean, false if it has no value
     */
    public boolean boolValueForKey(String key) {
        return FNObjectUtil.boolValue(valueForKeyPath(key));
    }
}
