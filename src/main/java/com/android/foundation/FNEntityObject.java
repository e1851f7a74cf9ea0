package com.android.foundation;

import com.android.foundation.util.FNObjectUtil;

public abstract class FNEntityObject extends FNObject {

    public Object primaryKey;

    public abstract Object primaryKey();

    public boolean boolValueForKey(String key) {
        return FNObjectUtil.boolValue(valueForKeyPath(key));
    }
}
