/*
 * Base bean for the framework's objects. It parcels itself as its runtime class name followed by a
 * Gson JSON body, and CREATOR rebuilds the same subclass from those two strings. Key-path lookups
 * go to FNObjectUtil, with two prefixed forms added: "index_" for a list slice and "@Avg_" for a
 * numeric mean. objectMapForKeys runs several of these lookups from one tilde-separated string.
 */
package com.android.foundation;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.foundation.helper.IObjectHelper;
import com.android.foundation.json.FNGson;
import com.android.foundation.logger.FNExceptionUtil;
import com.android.foundation.util.FNObjectUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FNObject implements Parcelable, IObjectHelper, Cloneable {

    private static final String INDEX_PREFIX = "index_";
    private static final String AVG_PREFIX = "@Avg_";

    public static final Parcelable.Creator<FNObject> CREATOR = new Parcelable.Creator<FNObject>() {
        @Override
        public FNObject createFromParcel(Parcel in) {
            // The reads must match writeToParcel's order: class name first, then JSON. An unknown
            // class name is logged and yields null.
            String className = in.readString();
            String json = in.readString();
            try {
                return FNGson.store().fromJson(Class.forName(className), json);
            } catch (ClassNotFoundException e) {
                FNExceptionUtil.logException(e);
                return null;
            }
        }

        @Override
        public FNObject[] newArray(int size) {
            return new FNObject[size];
        }
    };

    public void init() {
    }

    public Object valueForKeyPath(String keyPath) {
        if (keyPath != null && keyPath.startsWith(INDEX_PREFIX)) {
            // The form is "index_start~end~path" with an inclusive end. The split limit of 3 lets
            // the path itself keep tildes. Missing parts throw ArrayIndexOutOfBoundsException, and
            // non-numbers throw NumberFormatException.
            String[] parts = keyPath.substring(INDEX_PREFIX.length()).split("~", 3);
            Object value = FNObjectUtil.valueForKeyPath(parts[2], this);
            if (value instanceof List) {
                List<?> list = (List<?>) value;
                // Both bounds are clamped to the list size. For "index_1~3~items" over 5 items the
                // result is subList(1, 4). Over 2 items it is subList(1, 2). When start is past
                // end, the max() makes the slice empty rather than throwing.
                int start = Math.min(Integer.parseInt(parts[0]), list.size());
                int end = Math.min(Integer.parseInt(parts[1]) + 1, list.size());
                return list.subList(start, Math.max(start, end));
            }
            return value;
        } else if (keyPath != null && keyPath.startsWith(AVG_PREFIX)) {
            // Only Number elements count toward the mean: [2, "x", 4] gives 3.0, and a list with
            // no numbers gives 0.0. A non-list value is returned unchanged.
            Object value = FNObjectUtil.valueForKeyPath(keyPath.substring(AVG_PREFIX.length()), this);
            if (value instanceof List) {
                double sum = 0;
                int count = 0;
                for (Object element : (List<?>) value) {
                    if (element instanceof Number) {
                        sum += ((Number) element).doubleValue();
                        count++;
                    }
                }
                return count == 0 ? 0d : sum / count;
            }
            return value;
        }
        return FNObjectUtil.valueForKeyPath(keyPath, this);
    }

    public Map<String, Object> objectMapForKeys(String keys) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (isNonEmptyStr(keys)) {
            // LinkedHashMap keeps key order. A repeated key keeps its first position and is simply
            // read again. A null or empty key string gives an empty map.
            for (String key : keys.split("~")) {
                map.put(key, valueForKeyPath(key));
            }
        }
        return map;
    }

    @Override
    public Object clone() {
        try {
            // The copy is shallow: the clone shares every referenced object. The catch cannot
            // fire, because this class implements Cloneable.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The runtime subclass name is written, not FNObject, so CREATOR can rebuild the actual
        // subclass.
        dest.writeString(getClass().getName());
        dest.writeString(FNGson.store().toJson(this));
    }
}
