/*
 * Shows a bottom sheet where the user logs in with a mobile number, either directly or after
 * confirming an SMS one-time password. The sheet has two panes, loginContainer for the number and
 * afterLoginView for the code; dataToView reads which one is visible and wires only that pane's
 * buttons. When isOTPLogin is true, getOtp requests a code, switches to the code pane and keeps
 * the session id. Confirm then runs verifyOTP, which calls authenticateUser on success or shows a
 * mismatch message on failure. authenticateUser posts the number, saves the returned user, vehicle
 * and phone number, and dismisses the sheet.
 */
package com.app.smartgarage.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUrl;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.httpworker.HttpResultType;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.json.FNGson;
import com.android.foundation.ui.component.FNButton;
import com.android.foundation.ui.component.FNCellNumberField;
import com.android.foundation.ui.component.FNFontViewField;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.ui.listener.FNOnClickListener;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUIUtil;
import com.android.foundation.util.FNUtil;
import com.app.smartgarage.application.SGApplication;
import com.app.smartgarage.entity.EOCurrentUser;
import com.app.smartgarage.entity.Vehicle;
import com.app.smartgarage.ui.component.OtpEditText;
import com.example.smargarage.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Collections;
import java.util.Map;

public class LoginFragment extends BottomSheetDialog {

    /**
     * Code entry field in the after-login pane; its value is sent for verification.
     */
    private OtpEditText otpEditText;

    private LinearLayout loginContainer;

    private LinearLayout afterLoginView;

    private FNTextView alertMsg, resendView;

    private LinearLayout messageContainer;

    private FNFontViewField closeToastMsg;

    private FNCellNumberField cellNumberField;

    private FNButton logInBtn, cancelBtn, confirmBtn;

    /**
     * Root of the inflated layout; the view lookups in loadView and dataToView go through it.
     */
    protected View bottomSheetView;

    /**
     * toastMsg is shown in the message banner on each later dataToView call until it is replaced;
     * otpSession holds the Details value from the OTP reply and is needed to build the verify URL.
     */
    private String toastMsg, otpSession;

    /**
     *
     * used to track if this is the first dialog or after login dialog.
     */
    private boolean isLogInViewVisible;

    /**
     * The sheet is built and wired at once, so it is ready when the caller shows it.
     */
    public LoginFragment(final Context context) {
        super(context);
        create();
    }

    /**
     * One shared listener sends every wired click to doActionOnView, which picks the action by
     * view id.
     */
    private final FNOnClickListener viewsOnClickListener = new FNOnClickListener() {
        @Override
        public void execute(View view) {
            doActionOnView(view);
        }
    };

    /**
     * Called from create with bottomSheetView itself, so lookups through view and through
     * bottomSheetView reach the same layout.
     */
    public void loadView(View view) {
        loginContainer = view.findViewById(R.id.login_container);
        afterLoginView = view.findViewById(R.id.afterLoginView);
        closeToastMsg = view.findViewById(R.id.closeToastIndicator);
        alertMsg = view.findViewById(R.id.pop_up_msg);
        messageContainer = view.findViewById(R.id.messageContainer);
        cellNumberField = bottomSheetView.findViewById(R.id.contactNumber);
        logInBtn = bottomSheetView.findViewById(R.id.login_btn);
        cancelBtn = bottomSheetView.findViewById(R.id.cancel_btn);
        otpEditText = bottomSheetView.findViewById(R.id.inputCode);
        resendView = bottomSheetView.findViewById(R.id.resend_view);
        confirmBtn = bottomSheetView.findViewById(R.id.confirm_btn);
    }

    public void doActionOnView(View view) {
        // An empty number is rejected before any request; the login setting then decides between
        // the OTP flow and direct login.
        if (view.getId() == R.id.login_btn) {
            if (FNObjectUtil.isEmpty(cellNumberField.getValue())) {
                FNUIUtil.showErrorIndicator("Mobile field can't be empty");
                return;
            }

            if (sgApplication().isOTPLogin())
                getOtp();
            else
                authenticateUser();
        } else if (view.getId() == closeToastMsg.getId()) {
            messageContainer.setVisibility(View.GONE);
        } else if (view.getId() == confirmBtn.getId()) {
            if (FNObjectUtil.isEmpty(otpEditText.getValue())) {
                FNUIUtil.showErrorIndicator("OTP field can't be empty");
                return;
            }

            verifyOTP();
        } else if (view.getId() == cancelBtn.getId()) {
            // Cancel only dismisses the sheet; no request is sent.
            onLoginDialogClose();
        } else if (view.getId() == resendView.getId()) {
            getOtp();
        }
    }

    /**
     * Runs again after each pane switch or new message, so the state is recomputed from the
     * current visibility each time.
     */
    protected void dataToView() {
        isLogInViewVisible = loginContainer.getVisibility() == View.VISIBLE;

        // In the code pane the message banner is hidden automatically after 15 seconds.
        if (!isLogInViewVisible)
            doBackgroundTask();

        // Draws a 1dp border with 5dp corner radius around the contact container.
        final int strokeWidth = FNUIUtil.getDimensionInt(R.dimen._1dp);
        final float radius = FNUIUtil.getDimension(R.dimen._5dp);
        FNUIUtil.setBackgroundRect(bottomSheetView.findViewById(R.id.contact_container), R.color.bg_color, R.color.dark_gray, strokeWidth, radius);

        // Must follow the visibility check, because the buttons chosen depend on
        // isLogInViewVisible.
        setClickListeners();

        // The banner appears only for a non-empty message; its close control then hides it at
        // once.
        if (FNObjectUtil.isNonEmptyStr(toastMsg)) {
            alertMsg.setText(toastMsg);
            messageContainer.setVisibility(View.VISIBLE);
            closeToastMsg.setOnClickListener(viewsOnClickListener);
        }

        // Done or Enter on the number field acts like the login button; returning false lets the
        // default editor handling continue.
        cellNumberField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (FNUtil.isDoneOnEnter(event, actionId))
                    doActionOnView(logInBtn);
                return false;
            }
        });

        cellNumberField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (FNUtil.isDoneOnEnter(event, actionId))
                    doActionOnView(logInBtn);
                return false;
            }
        });
    }

    protected void setClickListeners() {
        // Only the visible pane's buttons get the listener here; listeners set by earlier calls
        // are not removed.
        if (isLogInViewVisible) {
            logInBtn.setOnClickListener(viewsOnClickListener);
            cancelBtn.setOnClickListener(viewsOnClickListener);
        } else {
            confirmBtn.setOnClickListener(viewsOnClickListener);
            resendView.setOnClickListener(viewsOnClickListener);
        }
    }

    private void getOtp() {
        // Requests a code for the entered number, appended to a +91 country-code prefix.
        final FNHttpRequest request = FNHttpUtil.initGetRequest("getOTP", Collections.singletonList(new FNHttpUrl("https://2factor.in/API/V1/YOUR_2FACTOR_API_KEY/SMS/+91" + cellNumberField.getValue(), "AUTOGEN")));
        request.setShowInfo(false);
        request.setResultEntityType(Map.class);
        // The JSON reply is parsed into a Map so its Details entry can be read.
        request.setResultType(HttpResultType.JSON_DEF);
        FNHttpUtil.doRequest(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq req, FNHttpResponse response) {
                Map<String, String> map = (Map<String, String>) response.resultObject();
                // Switches to the code pane, sets the sent message and runs dataToView so the
                // confirm and resend buttons get wired.
                afterLoginView.setVisibility(View.VISIBLE);
                loginContainer.setVisibility(View.GONE);
                toastMsg = "OTP Sent on you mobile number.";
                otpSession = map.get("Details");
                dataToView();
            }
        }, request, true);
    }

    public void doBackgroundTask() {
         final View view = messageContainer;
         // Posted on the banner view, so the hide runs on the UI thread after 15000 ms.
         view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        }, 15000L);
    }

    private void verifyOTP() {
        // The stored session id and the typed code together form the verify request.
        final FNHttpRequest request = FNHttpUtil.initGetRequest("verifyOTP", Collections.singletonList(new FNHttpUrl("https://2factor.in/API/V1/YOUR_2FACTOR_API_KEY/SMS/VERIFY/" + otpSession, otpEditText.getValue())));
        request.setShowInfo(false);
        request.setShowError(false);
        request.processResponse(false);
        FNHttpUtil.doRequest(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq req, FNHttpResponse response) {
                authenticateUser();
            }

            @Override
            public void onHttpFailure(IHTTPReq req, FNHttpResponse response) {
                // A failed check keeps the code pane and shows the mismatch message through
                // dataToView.
                toastMsg = "OTP Mismatch";
                dataToView();
            }
        }, request, true);
    }

    @SuppressLint("InflateParams")
    public void create() {
        bottomSheetView = getLayoutInflater().inflate(R.layout.fragment_login_layout, null, false);
        // Stops a tap outside the sheet from closing it.
        setCanceledOnTouchOutside(false);
        setContentView(bottomSheetView);
        final float dialogRadius = (float) FNUIUtil.getDimensionInt(R.dimen._30dp);
        // The parent exists only after setContentView, so this lookup has to follow it.
        final View dialog_container = (View) bottomSheetView.getParent();
        // The inner container gets 30dp radii in its first four corner entries and zero in the
        // rest; the parent gets a transparent background rounded in all eight.
        FNUIUtil.setBackgroundRound(bottomSheetView.findViewById(R.id.dialog_container), R.color.bg_color, new float[] {dialogRadius, dialogRadius, dialogRadius, dialogRadius, 0f, 0f, 0f, 0f});
        FNUIUtil.setBackgroundRound(dialog_container, android.R.color.transparent, new float[]{dialogRadius, dialogRadius, dialogRadius, dialogRadius, dialogRadius, dialogRadius, dialogRadius, dialogRadius});
        // Views must be bound before dataToView reads their visibility and sets listeners.
        loadView(bottomSheetView);
        dataToView();
    }

    private void authenticateUser() {
        final FNHttpRequest request = FNHttpUtil.initPostRequest("userLogin", sgApplication().actionURLs("userLogin"));
        request.addToObjectHash("phoneNumber", cellNumberField.getValue());
        Vehicle vehicle = sgApplication().getVehicle();
        // The model id is sent only when a vehicle is already stored in the application.
        if (vehicle != null)
        request.addToObjectHash("model", vehicle.model.id);
        request.addToObjectHash("deviceToken", sgApplication().deviceToken());
        request.setResultEntityType(EOCurrentUser.class);
        request.setShowInfo(false);
        FNHttpUtil.doRequest(new IHttpCallback() {
            @Override
            public void onHttpSuccess(IHTTPReq req, FNHttpResponse response) {
                final EOCurrentUser currentUser = (EOCurrentUser) response.resultObject();
                sgApplication().setCurrentUser(currentUser);
                Vehicle vehicle = currentUser.vehicle;
                // The returned vehicle is stored as JSON under VEHICLE_INFO only when the reply
                // includes one.
                if (vehicle != null)
                sgApplication().storeSecuredData("VEHICLE_INFO", FNGson.store().toJson(currentUser.vehicle));
                sgApplication().storeLoginInfo(currentUser.phoneNumber);
                onLoginSuccess();
            }
        }, request);
    }

    /**
     * Both close paths only dismiss the sheet; keeping them separate lets callers react to cancel
     * and to success differently.
     */
    public void onLoginDialogClose() {
        super.dismiss();
    }

    public void onLoginSuccess() {
        super.dismiss();
    }
    /**
     * Returns the running application as SGApplication, which holds settings, the current user and
     * secured storage used above.
     */
    public SGApplication sgApplication() {
        return FNApplicationHelper.application(SGApplication.class);
    }
}
