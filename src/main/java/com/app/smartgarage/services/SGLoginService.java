/*
 * Logs a user in by phone number through FNLoginService's HTTP flow. autoLogin and
 * authenticateUser both send the request that loginRequest builds. On success the returned
 * EOCurrentUser is stored, then either a registration fragment is opened or the login is stored
 * and the main activity is started. When an error dialog is dismissed, the device data is reset.
 */
package com.app.smartgarage.services;

import android.os.Bundle;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.services.FNLoginService;
import com.android.foundation.util.FNUtil;
import com.app.smartgarage.application.SGApplication;
import com.app.smartgarage.entity.EOCurrentUser;
import com.app.smartgarage.entity.Vehicle;
import com.app.smartgarage.helper.ISGApplicationHelper;
import com.app.smartgarage.ui.activities.SGMainActivity;
import com.app.smartgarage.ui.fragments.RegistrationFragment;

public class SGLoginService extends FNLoginService implements ISGApplicationHelper {

    @Override
    public SGApplication sgApplication() {
        return FNApplicationHelper.application(SGApplication.class);
    }

    @Override
    public EOCurrentUser currentUser() {
        return sgApplication().getCurrentUser();
    }

    @Override
    public void autoLogin(String username, boolean isShowProgress) {
        FNHttpUtil.doRequest(this, loginRequest(username), isShowProgress);
    }

    @Override
    public FNHttpRequest loginRequest(Object credential) {
        // The credential must be a String phone number; any other type throws ClassCastException.
        final String phoneNumber = (String) credential;
        // Posts to the URL that SGApplication maps to the "userLogin" action.
        final FNHttpRequest request = FNHttpUtil.initPostRequest("userLogin",
                sgApplication().actionURLs("userLogin"));
        request.addToObjectHash("phoneNumber", phoneNumber);
        final Vehicle vehicle = sgApplication().getVehicle();
        // The vehicle model id is sent only when a vehicle is stored.
        if (vehicle != null) {
            request.addToObjectHash("model", vehicle.model.id);
        }
        // The response is parsed into EOCurrentUser, which onHttpSuccess then casts back.
        request.setResultEntityType(EOCurrentUser.class);
        request.setShowInfo(false);
        return request;
    }

    @Override
    public void authenticateUser(boolean showProgress, Object credential) {
        FNHttpUtil.doRequest(this, loginRequest(credential), showProgress);
    }

    @Override
    public void onHttpSuccess(IHTTPReq req, FNHttpResponse response) {
        onUserAuthenticated((EOCurrentUser) response.resultObject());
    }

    @Override
    public void onHttpMsgDlgDismiss(IHTTPReq req, FNHttpResponse response) {
        // Only error responses reset device data; closing the dialog after a success does nothing.
        if (response.isError()) {
            FNUtil.resetDeviceData();
        }
    }

    private void onUserAuthenticated(EOCurrentUser currentUser) {
        // Stored before branching, so both the registration path and the main activity see the new
        // user.
        sgApplication().setCurrentUser(currentUser);
        final Bundle bundle = new Bundle();

        // When the flag is set, the registration fragment is shown with the phone number, auth
        // token and header text in its bundle.
        if (currentUser.registerPersonaInfo) {
            bundle.putString("phoneNumber", currentUser.phoneNumber);
            bundle.putString("authToken", currentUser.authToken);
            bundle.putString("headerTxt", "Register Detail");
            application().getActivity().updateFragment(new RegistrationFragment(), bundle, true);
        } else {
            // Otherwise the phone number is saved as login info before the main activity starts.
            sgApplication().storeLoginInfo(currentUser.phoneNumber);
            application().startActivity(SGMainActivity.class, null, true, true);
        }
    }
}
