/*
 * Wraps a result map where "data" is the default key: addResult stores values, getDataObject
 * returns the "data" value, and getDataMap converts it through FNGson into a string-keyed map.
 */
package com.android.foundation;

import com.android.foundation.json.FNGson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

public class FNResponseResult extends FNObject {

    public HashMap<String, Object> result;
    public HashMap<String, Object> metaData;

    public FNResponseResult() {
        this.result = new HashMap<>();
    }

    public HashMap<String, Object> getDataMap() {
        if (this.result != null && this.result.get("data") != null) {
            Type type = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            // The stored value and the map type go to FNGson's converter; a missing or null "data"
            // entry gives null instead.
            return (HashMap) FNGson.store().fromJson(type, this.result.get("data"));
        } else {
            return null;
        }
    }

    public Object getDataObject() {
        if (this.result != null && this.result.get("data") != null) {
            return this.result.get("data");
        } else {
            return null;
        }
    }

    public void addResult(Object result) {
        this.addResult(result, "data");
    }

    public void addResult(Object result, String key) {
        // Empty results are dropped, keeping any earlier value; an empty key falls back to "data".
        if (this.isEmpty(result)) {
            return;
        }
        if (this.isEmptyStr(key)) {
            key = "data";
        }
        this.result.put(key, result);
    }
}
