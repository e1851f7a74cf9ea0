/*
 * Resolves the login activity from a class name held in the login_activity string resource.
 * activity() creates one instance by reflection and caches it for the life of the singleton.
 * activityClass loads the class again on each call and returns null if it cannot be found.
 */
package com.android.foundation.factory;

import com.android.foundation.R;
import com.android.foundation.ui.activities.FNLoginActivity;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;

public class FNLoginActivityFactory {

    private static volatile FNLoginActivityFactory factory;

    private FNLoginActivity activity;

    public static FNLoginActivityFactory factory() {
        if (factory == null) {
            synchronized (FNLoginActivityFactory.class) {
                if (factory == null) {
                    factory = new FNLoginActivityFactory();
                }
            }
        }
        return factory;
    }

    private FNLoginActivityFactory() {
    }

    public FNLoginActivity activity() {
        if (activity == null) {
            // Created once by reflection from the resource name; later calls return this same
            // instance.
            activity = (FNLoginActivity) FNObjectUtil.objectForClass(FNStringUtil.getStringForID(R.string.login_activity));
        }
        return activity;
    }

    public Class<?> activityClass() {
        try {
            // Returns null when the class named by the resource is not present.
            return Class.forName(FNStringUtil.getStringForID(R.string.login_activity));
        } catch (ClassNotFoundException exception) {
            return null;
        }
    }
}
