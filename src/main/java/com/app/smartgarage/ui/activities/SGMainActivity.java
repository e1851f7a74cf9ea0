package com.app.smartgarage.ui.activities;

import android.view.View;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.factory.FNLoginActivityFactory;
import com.android.foundation.factory.FNLoginServiceFactory;
import com.android.foundation.ui.activities.FNMainActivity;
import com.android.foundation.ui.base.FNFragment;
import com.android.foundation.util.FNUtil;
import com.app.smartgarage.application.SGApplication;
import com.app.smartgarage.entity.EOCurrentUser;
import com.app.smartgarage.ui.fragments.SGHeaderFragment;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

/**
 * The app's main activity: the first menu item (home) under the app header, with the side navigation.
 * Receives the payment result of the Razorpay checkout and hands it to the current page.
 */
public class SGMainActivity extends FNMainActivity implements PaymentResultWithDataListener {

    public SGApplication sgApplication() {
        return FNApplicationHelper.application(SGApplication.class);
    }

    /**
     * A saved login of a user not yet logged in (or not yet registered) logs in through the login service, which
     * opens the registration or the main activity; without a vehicle the vehicle picker opens, since the home page
     * needs one; else the first menu (home) shows.
     */
    @Override
    protected void loadPage() {
        EOCurrentUser user = sgApplication().getCurrentUser();
        if (isNonEmptyStr(sgApplication().getSavedLoginInfo()) && (user == null || user.registerPersonaInfo)) {
            FNLoginServiceFactory.factory().autoLogin(sgApplication().getSavedLoginInfo(), true);
        } else if (sgApplication().getVehicle() == null) {
            application().startActivity(SGVehicleBrandActivity.class, null, false);
        } else {
            super.loadPage();
        }
    }

    @Override
    protected FNFragment headerFragmentInstance() {
        return new SGHeaderFragment();
    }

    @Override
    public int cartItemsCount() {
        return sgApplication().cartItemCount();
    }

    @Override
    protected void logoutRequest() {
        super.logoutRequest();
        FNUtil.resetDeviceData(true, FNLoginActivityFactory.factory().activityClass());
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData) {
        if (getCurrentFragment() != null) {
            getCurrentFragment().paymentSuccess(razorpayPaymentID, paymentData);
        }
    }

    @Override
    public void onPaymentError(int code, String description, PaymentData paymentData) {
        if (getCurrentFragment() != null) {
            getCurrentFragment().paymentFailed(code, description, paymentData);
        }
    }

    @Override
    public void execute(View view) {

    }
}
