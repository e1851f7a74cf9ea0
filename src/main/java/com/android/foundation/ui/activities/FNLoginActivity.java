package com.android.foundation.ui.activities;

import com.android.foundation.ui.base.FNActivity;

/**
 * The Class FNLoginActivity.
 */
public abstract class FNLoginActivity extends FNActivity {

    /**
     * The Error occured.
     */
    protected boolean isError;
    protected boolean enableSupportLogin;

    @Override
    protected void getArgs() {
        // Absent extra reads as false, so the error hook only runs when a caller sets "isError".
        isError = getIntent().getBooleanExtra("isError", false);
    }

    @Override
    protected void initView() {
        // The error hook runs before the base view setup and before loadView, so subclasses see it
        // first.
        if (isError) {
            onErrorOccured();
        }
        super.initView();
        loadView();
    }

    /**
     * On error occured.
     */
    public void onErrorOccured() {

    }

    /**
     * Load view.
     */
    public abstract void loadView();

    /**
     * Is enable support login boolean.
     *
     * @return the boolean
     */
    public boolean isEnableSupportLogin() {
        return enableSupportLogin;
    }

    /**
     * Sets enable support login.
     *
     * @param enableSupportLogin the enable support login
     */
    public void setEnableSupportLogin(boolean enableSupportLogin) {
        this.enableSupportLogin = enableSupportLogin;
    }

    /**
     * Is open app url selection dlg boolean.
     *
     * @return the boolean
     */
    public boolean isOpenAppUrlSelectionDlg() {
        return false;
    }
}
