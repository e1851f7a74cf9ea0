/*
 * Default login service with only two working methods: one starts Touch ID sign-in and the other
 * opens the SAML login screen. Every other interface method is empty or returns null.
 * autoLogin(prevUser, forcedLogin) reads the secured "enableTouchID" flag. It hands the previous
 * user to the Touch ID service only when that flag is set and the current activity reports
 * enrolled biometrics. openSAMLActivity passes the SAML configuration to FNSAMLLoginActivity as a
 * parcelable extra.
 */
package com.android.foundation.services;

import android.os.Bundle;

import com.android.foundation.FNObject;
import com.android.foundation.entity.SAMLConfig;
import com.android.foundation.helper.IApplicationHelper;
import com.android.foundation.helper.ILoginService;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.ui.activities.FNSAMLLoginActivity;
import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUtil;

import java.util.HashMap;

public class FNLoginService extends FNObject implements ILoginService, IApplicationHelper,  IHttpCallback {

    @Override
    public void autoLogin(String prevUser, boolean forcedLogin) {
        boolean enableTouchID = FNObjectUtil.boolValue(application().getSecuredObjectForKey(Boolean.class, "enableTouchID"));
        FNActivity activity = application().getActivity();
        if (enableTouchID && FNUtil.hasEnrolledTouchID(activity)) {
            FNTouchIDService.touchIDInstance().authenticateTouchID(activity, prevUser);
        }

    }

    @Override
    public void openSAMLActivity(SAMLConfig samlConfig) {
        Bundle bundle = new Bundle();
        // FNSAMLLoginActivity receives the configuration under the "samlConfig" key.
        bundle.putParcelable("samlConfig", samlConfig);
        application().startActivity(FNSAMLLoginActivity.class, bundle, false);
    }

    @Override
    public void onHttpSuccess(IHTTPReq httpReq, FNHttpResponse httpResponse) {

    }

    @Override
    public void authenticateUser(boolean start, Object callback) { }

    @Override
    public void startSAMLLogin() {

    }

    @Override
    public void authenticateSAMLUser(String token, boolean demo) {

    }

    @Override
    public void getAppInfo(boolean force, Object callback) { }

    @Override
    public void autoLogin(boolean animated) {

    }

    @Override
    public void openMainPage(HashMap<String, Object> preConfig) {
    }

    @Override
    public FNHttpRequest loginRequest(Object callback) {
        // Always null here, as is reLogin's result, so callers using this class directly get no
        // request object.
        return null;
    }

    @Override
    public void storeLoginResponse(Object loginResponse) {

    }

    @Override
    public String reLogin(String callback) {
        return null;
    }

    @Override
    public void logout() {

    }
}
