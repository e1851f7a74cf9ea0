/*
 * Eager singleton that shows a fingerprint dialog for the given activity. Success runs the
 * dialog's own handling, then asks the login factory to authenticate the previous user with the
 * flag true. Choosing logout resets the device data instead.
 */
package com.android.foundation.services;

import com.android.foundation.FingerPrintAuthDialog;
import com.android.foundation.factory.FNLoginServiceFactory;
import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.util.FNUtil;

public class FNTouchIDService {

    private static final FNTouchIDService instance = new FNTouchIDService();

    public static FNTouchIDService touchIDInstance() {
        return instance;
    }

    public void authenticateTouchID(FNActivity activity, final String prevUser) {
        new FingerPrintAuthDialog(activity, null) {
            @Override
            public void onAuthenticated() {
                super.onAuthenticated();
                FNLoginServiceFactory.factory().authenticateUser(true, prevUser);
            }

            @Override
            public void logout() {
                FNUtil.resetDeviceData();
            }
        }.show();
    }
}
