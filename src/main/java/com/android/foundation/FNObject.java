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

/**
 * Root of the framework's beans and entities.
 * <p>
 * Every subclass is {@link Parcelable} without code of its own: the object is written as its class name and its
 * JSON (through {@link FNGson}) and read back into the same class by {@link #CREATOR}. It also offers the empty
 * checks of {@link IObjectHelper}, a public {@link #clone()} and key path access to its properties.
 * </p>
 */
public class FNObject implements Parcelable, IObjectHelper, Cloneable {

    private static final String INDEX_PREFIX = "index_";
    private static final String AVG_PREFIX = "@Avg_";

    public static final Parcelable.Creator<FNObject> CREATOR = new Parcelable.Creator<FNObject>() {
        @Override
        public FNObject createFromParcel(Parcel in) {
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

    /**
     * Hook for subclasses to build their derived state (lookup maps, filtered lists...) once their data is set.
     */
    public void init() {
    }

    /**
     * Read a property by key path (see {@link FNObjectUtil#valueForKeyPath(String, Object)}). Two computed forms
     * are understood for list properties:
     * <ul>
     * <li>"index_5~8~key": the elements 5 to 8 (both included) of the list property key;</li>
     * <li>"@Avg_key": the average of the numbers in the list property key.</li>
     * </ul>
     *
     * @param keyPath key path
     * @return the value, null if there is none
     */
    public Object valueForKeyPath(String keyPath) {
        if (keyPath != null && keyPath.startsWith(INDEX_PREFIX)) {
            String[] parts = keyPath.substring(INDEX_PREFIX.length()).split("~", 3);
            Object value = FNObjectUtil.valueForKeyPath(parts[2], this);
            if (value instanceof List) {
                List<?> list = (List<?>) value;
                int start = Math.min(Integer.parseInt(parts[0]), list.size());
                int end = Math.min(Integer.parseInt(parts[1]) + 1, list.size());
                return list.subList(start, Math.max(start, end));
            }
            return value;
        } else if (keyPath != null && keyPath.startsWith(AVG_PREFIX)) {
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

    /**
     * @param keys key paths separated by "~", e.g. "data~fileName~fileSize"
     * @return map of each key path to its value, in the given order
     */
    public Map<String, Object> objectMapForKeys(String keys) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (isNonEmptyStr(keys)) {
            for (String key : keys.split("~")) {
                map.put(key, valueForKeyPath(key));
            }
        }
        return map;
    }

    /**
     * @return a shallow copy of this object
     */
    @Override
    public Object clone() {
        try {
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
        dest.writeString(getClass().getName());
        dest.writeString(FNGson.store().toJson(this));
    }
}
