package com.android.foundation.services;

import com.android.foundation.FingerPrintAuthDialog;
import com.android.foundation.factory.FNLoginServiceFactory;
import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.util.FNUtil;

/**
 * Fingerprint re-login: shows the fingerprint dialog and, once the finger is recognised, logs the
 * previous user in through the app's login service; cancelling the dialog logs the user out.
 */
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
