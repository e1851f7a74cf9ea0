/*
 * Main activity of the app: on load it chooses between automatic login, vehicle selection and the
 * foundation's normal page. It supplies the app's header fragment and cart count, and it forwards
 * Razorpay payment results to the fragment currently shown.
 */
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

public class SGMainActivity extends FNMainActivity implements PaymentResultWithDataListener {

    public SGApplication sgApplication() {
        return FNApplicationHelper.application(SGApplication.class);
    }

    @Override
    protected void loadPage() {
        EOCurrentUser user = sgApplication().getCurrentUser();
        // Auto-login runs only when saved login info is non-empty and there is either no current
        // user or the user's registerPersonaInfo flag is set. Without saved info, a missing
        // vehicle sends the user to SGVehicleBrandActivity before any normal page loads.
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
        // After the base logout request, resetDeviceData is called with the login activity class
        // taken from the factory.
        FNUtil.resetDeviceData(true, FNLoginActivityFactory.factory().activityClass());
    }

    @Override
    public void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData) {
        // With no current fragment the payment result is dropped, and the same holds for errors
        // below.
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
