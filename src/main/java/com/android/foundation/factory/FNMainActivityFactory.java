/*
 * Resolves the main activity from a class name held in the main_activity string resource.
 * activity() creates one instance by reflection and caches it. activityClass loads the class again
 * on each call and returns null if it cannot be found.
 */
package com.android.foundation.factory;

import com.android.foundation.R;
import com.android.foundation.ui.activities.FNMainActivity;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;

public class FNMainActivityFactory {

    private static volatile FNMainActivityFactory factory;

    private FNMainActivity activity;

    public static FNMainActivityFactory factory() {
        if (factory == null) {
            synchronized (FNMainActivityFactory.class) {
                if (factory == null) {
                    factory = new FNMainActivityFactory();
                }
            }
        }
        return factory;
    }

    private FNMainActivityFactory() {
    }

    public FNMainActivity activity() {
        if (activity == null) {
            // Created once by reflection from the resource name; later calls return this same
            // instance.
            activity = (FNMainActivity) FNObjectUtil.objectForClass(FNStringUtil.getStringForID(R.string.main_activity));
        }
        return activity;
    }

    public Class<?> activityClass() {
        try {
            // Returns null when the class named by the resource is not present.
            return Class.forName(FNStringUtil.getStringForID(R.string.main_activity));
        } catch (ClassNotFoundException exception) {
            return null;
        }
    }
}
