/*
 * Holds the one ILoginService, created by reflection from the class name in the login_service
 * string resource. Creation is double-checked and synchronized on the FNLoginActivityFactory class
 * object. The generic overload returns that same service through FNObjectUtil.castTo for callers
 * that need a more specific subtype.
 */
package com.android.foundation.factory;

import com.android.foundation.R;
import com.android.foundation.helper.ILoginService;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNStringUtil;

public final class FNLoginServiceFactory {

    private static volatile ILoginService factory;

    public static ILoginService factory() {
        if (factory == null) {
            synchronized (FNLoginActivityFactory.class) {
                if (factory == null) {
                    factory = (ILoginService) FNObjectUtil.objectForClass(FNStringUtil.getStringForID(R.string.login_service));
                }
            }
        }
        return factory;
    }

    /*
     * Method for retrieving ILoginService object cast to the given subtype.
     * */
    public static <T> T factory(Class<T> _subtypeOfLoginServiceClass) {
        return FNObjectUtil.castTo(factory(), _subtypeOfLoginServiceClass);
    }
}
