/*
 * Runs one HTTP request on a background thread and hands the response to the main thread for
 * dialogs and callbacks. execute calls doHttpRequest, which tries the request's URLs in order. It
 * may log in again and repeat the call once, and it deserializes the first usable response. The
 * result is then posted to onHttpResponse. There, a response whose fragment is gone is dropped, an
 * error goes to onError, and a success goes to onHttpSuccess, with an optional message dialog
 * first. Setting isBackgroundWorker turns off the re-login step and all error UI and failure
 * callbacks.
 */
package com.android.foundation.executor;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.factory.FNLoginServiceFactory;
import com.android.foundation.factory.FNResponseUtilFactory;
import com.android.foundation.httpworker.FNHttpClient;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUrl;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.httpworker.IHttpCallback;
import com.android.foundation.logger.FNExceptionUtil;
import com.android.foundation.ui.activities.FNMainActivity;
import com.android.foundation.ui.activities.FNSplashScreen;
import com.android.foundation.ui.base.FNActivity;
import com.android.foundation.ui.component.FNAlertDialog;
import com.android.foundation.ui.component.FNNotificationDialog;
import com.android.foundation.ui.component.FNProgressBar;
import com.android.foundation.util.FNNetworkUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNResponseErrorCode;
import com.android.foundation.util.FNUtil;

/**
 * Implementation for http call
 */

public class FNHttpRunnable extends FNBgRunnable {

    private final IHTTPReq mRequest;
    private final IHttpCallback mCallback;
    /**
     * Public flag set after construction. When true, no re-login is tried, and an error result
     * gets neither a dialog nor onHttpFailure.
     */
    public boolean isBackgroundWorker;
    /**
     * Kept so that showAlertDialog opens no second alert while this one is still showing.
     */
    private FNAlertDialog alertDialog;
    /**
     * Kept so that showInternetError opens no second network dialog while this one is showing; it
     * is cleared on confirmation.
     */
    private FNNotificationDialog altaNetworkErrorDialog;
    private FNProgressBar progressBar;

    /**
     * @param priority Task priority
     * @param timeout  Task timeout
     * @param request  {@link IHTTPReq} model to perform http call
     * @param callback http callback to manipulate http call response
     */

    public FNHttpRunnable(ExecutorPriority priority, int timeout, IHTTPReq request, IHttpCallback callback, boolean showProgress) {
        super(priority, timeout, showProgress);
        mCallback = callback;
        mRequest = request;
        if (showProgress) {
            progressBar = new FNProgressBar();
        }
        // Clears any stored app-upgrade detail every time a request runnable is built.
        FNApplicationHelper.application().setAppUpgradeDetail(null);
    }

    /*
     * Execute runnable task in background thread with provided priority
     */
    @Override
    protected void execute() {
        // Runs on the background thread; the response is posted to the main thread because
        // onHttpResponse shows dialogs and calls UI callbacks.
        FNHttpResponse result = doHttpRequest();
        FNExecutorProvider.instance().executeMainThreadTask(() -> onHttpResponse(result));
    }

    /**
     * Always returns a non-null response. It is MOB000 when the internet check fails and MOB001
     * when no URL produced a response or an exception was thrown.
     */
    private FNHttpResponse doHttpRequest() {

        FNHttpResponse result = null;

        try {
            // Connectivity is checked only when the request asks for it; otherwise the call is
            // attempted even when offline.
            if (mRequest.checkInternet()) {
                if (!FNNetworkUtil.isNetworkAvailable()) {
                    return new FNHttpResponse().evaluateError(-1, FNResponseErrorCode.MOB000);
                }
            }
            // URLs are tried in order and noUrl entries are skipped; result always holds the
            // latest attempt, so running out of URLs returns the last response without
            // deserializing it.
            for (int index = 0; index < mRequest.urlCount(); index++) {

                FNHttpUrl x = mRequest.urlForIndex(index);

                if (!x.noUrl()) {
                    FNHttpClient http = new FNHttpClient(x, mRequest.postContent(), mRequest.requestHeaders(),
                            mRequest.contentType(), mRequest.resultType(), mRequest.isVerifyHostName());

                    result = http.doRequest(mRequest.requestMethod());
                    // Requests that skip response processing get the raw first response, with no
                    // re-login, no retry and no deserialization.
                    if (!mRequest.doResponseProcessing()) {
                        break;
                    }

                    //"isPageRefresh" Case ForceLogout and Generate Pin.
                    boolean canRetry = true;
                    // When the session needs a new login, reLogin gives a new URL. An empty URL
                    // moves on to the next URL. A page-refresh or forbidden result is kept without
                    // retrying. Any other result is requested once more against the new URL.
                    if (!isBackgroundWorker && result.loginAgain()) {
                        //LOGIN AGAIN
                        String newUrl = FNLoginServiceFactory.factory().reLogin(mRequest.actionId());

                        if (FNObjectUtil.isNonEmptyStr(newUrl)) {
                            //"isPageRefresh" Case ForceLogout / Session dropped / Generate Pin.
                            if (result.isPageRefresh || result.isForbidden()) {
                                //dont re-try call.
                                canRetry = false;
                            } else { //ONLY retry when user is successfully logged-in
                                // Writes the new URL into the request's own FNHttpUrl object, so
                                // later reads of that entry see the re-login URL.
                                x.applicationUrl = newUrl;
                                http = new FNHttpClient(x, mRequest.postContent(), mRequest.requestHeaders(),
                                        mRequest.contentType(), mRequest.resultType(), mRequest.isVerifyHostName());
                                result = http.doRequest(mRequest.requestMethod());
                            }
                        } else {
                            // Skips deserialization; if this was the last URL, this raw response
                            // is what gets returned.
                            continue;
                        }
                    }
                    // Re-login results that must not be retried fall through to deserialization
                    // even if they are marked for retry.
                    if (canRetry && result.retry()) {
                        //move on to the next url.
                        continue;
                    }

                    // Only the response that ends the loop here is turned into the request's
                    // result entity.
                    result.deserializeResult(mRequest.resultEntityType(), mRequest.resultKey());
                    break;
                }
            }

            // Null here means urlCount was zero or every URL was a noUrl entry.
            if (result == null) {
                result = new FNHttpResponse().evaluateError(-1, FNResponseErrorCode.MOB001);
            }

        } catch (Exception e) {
            // Any failure above, including in deserialization, becomes a MOB001 error that carries
            // the exception message.
            result = new FNHttpResponse().evaluateError(e.getMessage(), -1, FNResponseErrorCode.MOB001, e);
            FNExceptionUtil.logHttpException(e, mRequest, result);
        }
        //log responses with a status code other than 200, or those the request wants logged.
        if (result.getHttpStatusCode() != 200 || mRequest.canLogException(result.customErrorCode)) {
            //Http logger
            FNExceptionUtil.logHttpException(result.getException(mRequest), mRequest, result);
        }
        return result;
    }

    /**
     * Runs on the main thread with the response built by doHttpRequest.
     */
    private void onHttpResponse(final FNHttpResponse result) {

        //if ui isn't available to protect UI. do nothing here.
        if (mCallback != null && mCallback.currentFragmentRef() != null) {
            // If the callback exposes a fragment reference, a cleared reference or a fragment that
            // is no longer added drops the response with no dialog or callback.
            Object fragment = mCallback.currentFragmentRef().get();
            if (fragment == null || !((Fragment) fragment).isAdded()) return;
        }
        try {
            //if user can update app but we show upgrade dialog and user don't upgrade it will not proceed further.
            if (FNApplicationHelper.application().isAppUpgradeAvailable() && FNApplicationHelper.application().showAppUpgradeDlg()) {
                // While the upgrade dialog is up, every response, even a successful one, is
                // reported to the callback as a failure.
                if (mCallback != null && !isBackgroundWorker) {
                    mCallback.onHttpFailure(mRequest, result);
                }
            } else {
                // Success shows the info dialog first when the request asks for it, then calls
                // onHttpSuccess.
                if (result.isError()) {
                    onError(result);
                } else {
                    if (mRequest.showInfo()) {
                        showAlertDialog(result);
                    }
                    if (mCallback != null) {
                        mCallback.onHttpSuccess(mRequest, result);
                    }
                }
            }
        } catch (Exception ex) {
            // Exceptions from dialogs or callbacks are logged and not rethrown.
            FNExceptionUtil.logHttpException(ex, mRequest, result);
        }
    }

    /*------------------------------------------------------------------------------
    |                                Response Handling                             |
    ------------------------------------------------------------------------------*/

    private void onError(final FNHttpResponse result) {

        //BACKGROUND CALL
        if (isBackgroundWorker) {
            // Background calls end here, before the failure callback at the end of this method.
            return;
        }

        // Non-200 responses are logged, except when the session has dropped.
        if (result.getHttpStatusCode() != 200 && !result.isSessionDropped()) {
            FNExceptionUtil.logHttpException(new Throwable(String.format("Response code from server is :: %s", result.getHttpStatusCode())), mRequest, result);
        }

        // Only the first matching case runs: no network, page refresh, forbidden on the main
        // screen, device reset, or a generic message. onHttpFailure then runs in every case.
        if (result.isNetworkUnavailable()) {
                if (mRequest.showInternetError()) {
                    //show Ni error if flag supplied
                    showInternetError();
                }

        } else if (result.isPageRefresh) {

            FNActivity f = FNApplicationHelper.application().getActivity();

            // The summary is reloaded only when the current activity is the main screen; otherwise
            // nothing is shown.
            if (f instanceof FNMainActivity) {
                ((FNMainActivity) f).reloadSummaryFragment();
            }

        } else if (result.isForbidden() && FNApplicationHelper.application().getActivity() instanceof FNMainActivity) {
            // A forbidden response reloads app data only when the main activity is current;
            // otherwise it falls to the later branches.
            FNApplicationHelper.application().getActivity().reloadAppData(false);
        } else if (mRequest.allowResetDevice() && result.resetDevice()) {
            // With error display on, the reset waits for the user's click on the alert; without
            // it, the reset happens right away.
            if (mRequest.showError()) {
                new FNAlertDialog() {
                    @Override
                    public void onClick(View v) {
                        // The argument is the negation of doUnRegisterClient, so true is passed
                        // when the client is not to be unregistered.
                        FNUtil.resetDeviceData(result.doUnRegisterClient ? false : true);
                        dismiss();
                    }
                }.show(result.message());
            } else {
                FNUtil.resetDeviceData(result.doUnRegisterClient ? false : true);
            }
        } else {
            // The generic message needs three things: the response-util factory allows it for this
            // actionId, the request allows errors, and the message is non-empty.
            if (FNResponseUtilFactory.util().showMessageOnError(mRequest.actionId()) && mRequest.showError() && FNObjectUtil.isNonEmptyStr(result.message())) {
                showAlertDialog(result);
            }
        }
        if (mCallback != null) {
            mCallback.onHttpFailure(mRequest, result);
        }
    }

    /**
     * Shared by the success-info and error paths. Errors use the warning dialog type and successes
     * use none.
     */
    protected void showAlertDialog(final FNHttpResponse result) {

        // A network-unavailable message is shown only when the request opts into internet errors.
        if (result.isNetworkUnavailable() && !mRequest.showInternetError()) {
            return;
        }

        String message = result.displayMessage(mRequest);

        // An empty display message shows nothing, so neither dismiss callback will fire.
        if (FNObjectUtil.isEmptyStr(message)) {
            return;
        }
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        // Both dismiss paths report onHttpMsgDlgDismiss with the same request and result.
        alertDialog = new FNAlertDialog(result.isError() ? FNAlertDialog.FNAlertDialogType.warning : FNAlertDialog.FNAlertDialogType.none) {
            @Override
            public void onDefault() {
                super.onDefault();
                if (mCallback != null) {
                    mCallback.onHttpMsgDlgDismiss(mRequest, result);
                }
            }
            @Override
            public void onWarningDismiss() {
                super.onWarningDismiss();
                if (mCallback != null) {
                    mCallback.onHttpMsgDlgDismiss(mRequest, result);
                }
            }
        };
        alertDialog.show(message);

    }

    /**
     * Shows the network-error dialog unless one from this runnable is already visible.
     */
    protected void showInternetError() {

        if (altaNetworkErrorDialog != null && altaNetworkErrorDialog.isShowing()) {
            return;
        }
        altaNetworkErrorDialog = new FNNotificationDialog() {
            @Override
            public void onConfirmation() {
                // On the splash screen, confirming wipes device data with true and closes the
                // dialog; on any other screen the default confirmation runs.
                FNActivity f = FNApplicationHelper.application().getActivity();
                if(f instanceof FNSplashScreen) {
                    FNUtil.resetDeviceData(true);
                    this.dismiss();
                } else {
                    super.onConfirmation();
                }
                // Clearing the field lets the next network error open a new dialog.
                altaNetworkErrorDialog=null;
            }
        };
        altaNetworkErrorDialog.show();
    }

    @Override
    protected void onBusy(boolean isBusy) {
        if (mRequest != null) {
            mRequest.setViewEnabled(!isBusy);
        }
        // stop main thread timeout scheduler in case of busy scenario and restart it on normal scenario
        FNActivity f = FNApplicationHelper.application().getActivity();
        // The main activity's timeout scheduler is stopped while busy and restarted afterwards, so
        // a long request does not count as user inactivity.
        if (f instanceof FNMainActivity) {
            if (isBusy) {
                ((FNMainActivity) f).shutdownTimeoutScheduler();
            } else {
                ((FNMainActivity) f).addTimeOutListener();
            }
        }
    }
}
