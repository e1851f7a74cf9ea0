/*
 * Runs one IHTTPReq off the main thread through AsyncTask and hands the outcome to an
 * IHttpCallback on the UI thread. doInBackground tries each URL of the request in turn with a new
 * FNHttpClient, may log in again and repeat the call, and turns any failure into an error
 * FNHttpResponse instead of throwing. onPreExecute and onPostExecute wrap the work with the
 * progress bar and view disabling, then send the response to the upgrade, error or success path. A
 * worker started through executeOnExecutor(IHTTPReq) is a background worker: it skips re-login,
 * and onError returns before showing anything or calling onHttpFailure.
 */
package com.android.foundation.httpworker;

import android.os.AsyncTask;
import android.view.View;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.factory.FNLoginServiceFactory;
import com.android.foundation.factory.FNResponseUtilFactory;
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

import java.net.HttpURLConnection;

/**
 * Class to execute a HTTPRequest in background thread and return the response to callback.
 * It manages progress indicator (FNProgressBar) and displays error/warning messages returned from server.
 *
 */
public class FNHttpWorker extends AsyncTask<IHTTPReq, Number, FNHttpResponse> {
    private final FNProgressBar progressBar = new FNProgressBar();
    private final IHttpCallback callback;
    private final boolean showBusy;
    private boolean isBackgroundWorker;
    private FNAlertDialog alertDialog;
    private FNNotificationDialog altaNetworkErrorDialog;
    private IHTTPReq request;

    /**
     * Constructor
     * @param callback Callback to return the response or error from server.
     * @param showBusy Flag to show Progress indicator while the worker is performing the request.
     */
    public FNHttpWorker(IHttpCallback callback, boolean showBusy) {
        this.callback = callback;
        this.showBusy = showBusy;
        FNApplicationHelper.application().setAppUpgradeDetail(null);
    }

    public FNHttpWorker(IHttpCallback callback) {
        this(callback, true);
    }

    /**
     * Method to execute the HTTP request in background thread.
     * @param requests Request to send to server
     * @return Response/Error from the server.
     */
    @Override
    protected FNHttpResponse doInBackground(IHTTPReq... requests) {
        FNHttpResponse httpResponse = null;
        try {
            // Only the first request passed in is used; it is kept in a field for the UI-thread
            // methods that run later.
            request = requests[0];
            if (request.checkInternet()) {
                boolean isNetworkAvailable = FNNetworkUtil.isNetworkAvailable();
                if (!isNetworkAvailable) { //If network not available send network error msg
                    // Returning here skips the logging step after the catch block, so a missing
                    // network is never logged.
                    return httpResponse = new FNHttpResponse().evaluateError(-1, FNResponseErrorCode.MOB000);
                }
            }
            // URLs are tried in order: empty ones are skipped, a retryable response moves on to
            // the next URL, and the first usable response is deserialized and ends the loop. If
            // every URL fails, the last response is kept.
            for (int i = 0; i < request.urlCount(); i++) {
                FNHttpUrl fnHttpUrl = request.urlForIndex(i);
                if (fnHttpUrl.noUrl()) { continue; }

                FNHttpClient httpClient = getClient(fnHttpUrl, request);
                httpResponse = httpClient.doRequest(request.requestMethod());
                // When the request skips response processing, the first raw response is returned
                // with no re-login, retry or deserialization.
                if (!request.doResponseProcessing()) { break; }

                boolean doStop = false;
                // loginAgain holds only when re-login is enabled and the response is a page
                // refresh, 401, 403 or 404.
                if(!isBackgroundWorker && httpResponse.loginAgain()) {
                    String token = FNLoginServiceFactory.factory().reLogin(request.actionId());
                    // An empty token means re-login failed, so the next URL is tried and this
                    // response stays as the fallback.
                    if (!FNObjectUtil.isNonEmptyStr(token)) { continue; }
                    // A page refresh or 403 is not repeated; doStop also bypasses the retry check,
                    // so this response is deserialized and returned.
                    doStop = httpResponse.isPageRefresh || httpResponse.isForbidden();
                    if(!doStop){
                        // This changes the shared FNHttpUrl itself: the token becomes its base
                        // address before the request is sent again.
                        fnHttpUrl.applicationUrl =token;
                        httpClient = getClient(fnHttpUrl, request);
                        httpResponse = httpClient.doRequest(request.requestMethod());
                    }
                }
                // Example: a 500 from the first of two URLs makes retry() true, so the second URL
                // is tried; a 200 there is deserialized and ends the loop.
                if (!doStop && httpResponse.retry()) { continue; }
                httpResponse.deserializeResult(request.resultEntityType(), request.resultKey());
                break;
            }
            // Still null only when there are no URLs or all of them are empty.
            if (null == httpResponse) {
                httpResponse = new FNHttpResponse().evaluateError(-1, FNResponseErrorCode.MOB001);
            }
        } catch (Exception ex) {
            // The exception is logged here and again below, because its status of -1 is not 200.
            httpResponse = new FNHttpResponse().evaluateError(ex.getMessage(), -1, FNResponseErrorCode.MOB001, ex);
            FNExceptionUtil.logHttpException(ex, request, httpResponse);
        }

        // Every non-200 result is logged, and a 200 result too when the request asks for its
        // custom error code to be logged.
        if (httpResponse.getHttpStatusCode() != HttpURLConnection.HTTP_OK || request.canLogException(httpResponse.customErrorCode)) {
            FNExceptionUtil.logHttpException(httpResponse.getException(this.request), this.request, httpResponse);
        }
        return httpResponse;
    }

    private FNHttpClient getClient(FNHttpUrl fnHttpUrl, IHTTPReq request) {
        return new FNHttpClient(fnHttpUrl, request.postContent(),
                request.requestHeaders(), request.contentType(), request.resultType(),
                request.isVerifyHostName());
    }

    @Override
    protected void onPreExecute() {
        // The request field is still null at this point, so the views are not disabled on this
        // call.
        startBusyIndicator();
    }

    @Override
    protected void onPostExecute(FNHttpResponse result) {
        stopBusyIndicator();
        // If the callback's fragment reference is cleared or the fragment is no longer added, the
        // result is dropped with no dialog or callback.
        if(callback!=null
                && callback.currentFragmentRef()!=null
                && (callback.currentFragmentRef().get() == null
                || !callback.currentFragmentRef().get().isAdded())) {
            return;
        }
        try {
            // An upgrade that must be shown wins over the response itself: foreground callbacks
            // always get a failure, even for a good response.
            if (FNApplicationHelper.application().isAppUpgradeAvailable() && FNApplicationHelper.application().showAppUpgradeDlg()) {
                if (callback != null && !isBackgroundWorker) {
                    callback.onHttpFailure(request, result);
                }
            } else if (result.isError()) {
                this.onError(result);
            } else {
                if (request.showInfo()) {
                    showAlertDialog(result);
                }
                if (callback != null) {
                    callback.onHttpSuccess(request, result);
                }
            }
        } catch (Exception ex) {
            FNExceptionUtil.logHttpException(ex, this.request, result);
        }
    }

    private void onError(final FNHttpResponse result) {
        if (isBackgroundWorker) { return; }

        // 401 and 403 count as dropped sessions and are not logged here.
        if(result.getHttpStatusCode()!=HttpURLConnection.HTTP_OK && !result.isSessionDropped()) {
            FNExceptionUtil.logHttpException(new Throwable(String.format("Response code from server is :: %s",result.getHttpStatusCode())), request, result);
        }

        // Only the first matching branch acts, in this order: no network, page refresh, 403 on the
        // main activity, device reset, plain message. onHttpFailure runs after any of them.
        if (result.isNetworkUnavailable()) {
            if (request.showInternetError()) {
                showInternetError();
            }
        } else if (result.isPageRefresh) {
            FNActivity currentActivity = FNApplicationHelper.application().getActivity();
            if (currentActivity instanceof FNMainActivity) {
                ((FNMainActivity) currentActivity).reloadSummaryFragment();
            }
        } else if (result.isForbidden() && (FNApplicationHelper.application().getActivity() instanceof FNMainActivity)) {
            FNApplicationHelper.application().getActivity().reloadAppData(false);
        } else if (this.request.allowResetDevice() && result.resetDevice()) {
            // resetDeviceData receives true unless the server asked to unregister the client.
            final boolean reset = result.doUnRegisterClient;

            if (request.showError()) {
                new FNAlertDialog() {
                    @Override
                    public void onClick(View v) {
                        FNUtil.resetDeviceData(!reset);
                        this.dismiss();
                    }
                }.show(result.message());
            } else
                FNUtil.resetDeviceData(!result.doUnRegisterClient);
        }
        else if (FNResponseUtilFactory.util().showMessageOnError(this.request.actionId())) {
            // A message is shown only when the action allows messages on error and the server sent
            // a non-empty text.
            if (request.showError() && FNObjectUtil.isNonEmptyStr(result.message())) {
                showAlertDialog(result);
            }
        }
        if (callback != null) {
            callback.onHttpFailure(request, result);
        }
    }
    /**
     * Method to render the error or warning message from server in an dialog box.
     * @param result response/error from server.
     */
    protected void showAlertDialog(final FNHttpResponse result) {
        // The dialog is suppressed only for a missing network whose request hides internet errors.
        if (!(result.isNetworkUnavailable() && !request.showInternetError())) {
            String msg = result.displayMessage( this.request );
            if (FNObjectUtil.isEmptyStr(msg))
                return;
            // Each worker shows one alert at a time; a second message is dropped while the first
            // is open.
            if (this.alertDialog != null && this.alertDialog.isShowing()) { return; }

            // Errors use the warning style; info and warnings on a successful response use none.
            FNAlertDialog.FNAlertDialogType alertType = result.isError() ? FNAlertDialog.FNAlertDialogType.warning : FNAlertDialog.FNAlertDialogType.none;
            this.alertDialog = new FNAlertDialog(alertType) {
                @Override
                public void onDefault() {
                    super.onDefault();
                    // Both dismiss paths notify the callback, so it hears about the dismissal
                    // whichever button closes the dialog.
                    if (callback != null) { callback.onHttpMsgDlgDismiss(request, result); }
                }

                @Override
                public void onWarningDismiss() {
                    super.onWarningDismiss();
                    if (callback != null) { callback.onHttpMsgDlgDismiss(request, result); }
                }
            };
            this.alertDialog.show(msg);
        }
    }
    /**
     * Method to render the error message dialog whenever there is an internet connectivity related issues.
     */
    protected void showInternetError() {
        // The same single-dialog guard applies to network errors.
        if (this.altaNetworkErrorDialog != null && this.altaNetworkErrorDialog.isShowing()) { return; }
        this.altaNetworkErrorDialog = new FNNotificationDialog() {
            @Override
            public void onConfirmation() {
                // On the splash screen, confirming resets device data instead of the default
                // confirmation.
                if (FNApplicationHelper.application().getActivity() instanceof FNSplashScreen) {
                    FNUtil.resetDeviceData(true);
                    this.dismiss();
                } else {
                    super.onConfirmation();
                }

                // Clearing the field lets the next network error open a new dialog.
                altaNetworkErrorDialog = null;
            }
        };
        this.altaNetworkErrorDialog.show();
    }
    /**
     * Method to start progress indicator
     */
    protected void startBusyIndicator() {
        try {
            // With showBusy false, start and stop do nothing, so the views are never disabled or
            // re-enabled.
            if (!showBusy) { return; }

            if(this.request != null) {
                this.request.setViewEnabled(false);
            }
            progressBar.show();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Method to stop progress indicator
     */
    protected void stopBusyIndicator() {
        try {
            if (!showBusy) { return; }

            if(this.request !=null) {
                this.request.setViewEnabled(true);
            }
            progressBar.dismiss();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Method inherited from AsyncTask and called if the task was cancelled.
     *
     */
    @Override
    protected void onCancelled() {
        // On cancellation this runs instead of onPostExecute, so the indicator and views must be
        // restored here before onHttpCancelled is called.
        this.stopBusyIndicator();
        super.onCancelled();
        if (this.callback != null) {
            this.callback.onHttpCancelled(this.request);
        }
    }

    public void executeOnExecutor(IHTTPReq request) {
        // The flag must be set before execution so that doInBackground and onPostExecute see it;
        // the task runs on AsyncTask's shared thread pool.
        isBackgroundWorker = true;
        this.executeOnExecutor(THREAD_POOL_EXECUTOR, request);
    }
}
