package com.app.smartgarage.ui.activities;

import com.android.foundation.factory.FNLoginServiceFactory;

/**
 * The activity the splash opens: logs in by itself with a saved login, asks for the vehicle when none is chosen
 * yet, else shows the home page to a guest.
 */
public class SGLogInActivity extends SGMainActivity {

    @Override
    protected void loadPage() {
        if (isNonEmptyStr(sgApplication().getSavedLoginInfo())) {
            FNLoginServiceFactory.factory().autoLogin(sgApplication().getSavedLoginInfo(), true);
        } else if (sgApplication().getVehicle() == null) {
            application().startActivity(SGVehicleBrandActivity.class, null, false);
        } else {
            super.loadPage();
        }
    }
}
