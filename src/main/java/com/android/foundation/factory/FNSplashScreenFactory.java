/*
 * Process-wide singleton that resolves the splash activity named by a string resource. It offers
 * either a cached instance or the Class object for that name.
 */
package com.android.foundation.factory;

import com.android.foundation.R;
import com.android.foundation.ui.activities.FNSplashScreen;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;

public class FNSplashScreenFactory {

    private static volatile FNSplashScreenFactory factory;
    private FNSplashScreen activity;

    public static FNSplashScreenFactory factory() {
        if (factory == null) {
            synchronized (FNSplashScreenFactory.class) {
                if (factory == null) {
                    factory = new FNSplashScreenFactory();
                }
            }
        }
        return factory;
    }

    private FNSplashScreenFactory() {
    }

    public FNSplashScreen activity() {
        if (activity == null) {
            // The instance is created on the first call and reused afterwards; this path holds no
            // lock.
            activity = (FNSplashScreen) FNObjectUtil.objectForClass(FNStringUtil.getStringForID(R.string.splash_activity));
        }
        return activity;
    }

    public Class<?> activityClass() {
        try {
            // Uses the same resource name as activity(). Returns null when that class cannot be
            // loaded, so callers must check before using it.
            return Class.forName(FNStringUtil.getStringForID(R.string.splash_activity));
        } catch (ClassNotFoundException ignored) {
        }
        return null;
    }
}
