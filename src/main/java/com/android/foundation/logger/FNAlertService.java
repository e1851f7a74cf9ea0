/*
 * Sends create and remove requests for alerts to the alert dashboard endpoint from a background
 * thread. A lazily created singleton owns one single-threaded executor, so requests run one at a
 * time in the order they were submitted, and callers never block on the network. Each task builds
 * a BNEAlert and posts it in a one-item "dataArray". Nothing is sent when the network is down or
 * no dashboard URL is configured, and failed sends are not retried.
 */
package com.android.foundation.logger;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.bean.BNEAlert;
import com.android.foundation.bg.FNRunnable;
import com.android.foundation.httpworker.FNHttpClient;
import com.android.foundation.httpworker.FNHttpRequest;
import com.android.foundation.httpworker.FNHttpUrl;
import com.android.foundation.httpworker.FNHttpUtil;
import com.android.foundation.util.FNNetworkUtil;
import com.android.foundation.util.FNObjectUtil;

import java.util.Collections;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FNAlertService {
    private static FNAlertService mInstance;

    private final Executor backgroundExecutor;

    /**
     * Creation is double-checked under the class lock, so only the first caller creates the
     * instance.
     */
    public static FNAlertService instance() {
        if (mInstance == null) {
            synchronized (FNAlertService.class) {
                if (mInstance == null)
                    mInstance = new FNAlertService();
            }
        }

        return mInstance;
    }

    private FNAlertService() {
        this.backgroundExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * Unlike removeAlert, this method does not filter out an empty alert ID.
     */
    public void sendAlert(String alertID, String alertDesc) {
        backgroundExecutor.execute(new FNRunnable() {
            @Override
            protected void execute() {
                sendRequest(BNEAlert.addAlert(alertID, alertDesc));
            }
        });
    }

    public void removeAlert(String alertID) {
        if (FNObjectUtil.isEmptyStr(alertID)) {
            return;
        }

        backgroundExecutor.execute(new FNRunnable() {
            @Override
            protected void execute() {
                sendRequest(BNEAlert.removeAlert(alertID));
            }
        });
    }

    private void sendRequest(BNEAlert alert) {
        // Alerts raised while offline are dropped, not queued.
        if (!FNNetworkUtil.isNetworkAvailable()) {
            return;
        }

        BNELoggerInfo loggerInfo = FNApplicationHelper.application().getLoggerInfo();
        FNHttpUrl alertUrl = loggerInfo != null ? loggerInfo.alertDashboardHttpUrl() : null;

        if (alertUrl != null && alert != null) {
            // The action name follows the alert's isAlert flag, so one method serves both add and
            // remove.
            FNHttpRequest request = FNHttpUtil.initPostRequest(
                    alert.isAlert ? "AjaxBean_addAlert" : "AjaxBean_removeAlert",
                    Collections.singletonList(alertUrl));
            // These requests run with error display, device reset, internet-error display and
            // response processing switched off.
            request.setShowError(false);
            request.setAllowResetDevice(false);
            request.setShowInternetError(false);
            request.processResponse(false);
            // The apiKey header is added only when a key is configured.
            if (FNObjectUtil.isNonEmptyStr(loggerInfo.alertDashboardApiKey)) {
                request.addHeader("apiKey", loggerInfo.alertDashboardApiKey);
            }

            request.addToObjectHash("dataArray", Collections.singletonList(alert));
            new FNHttpClient(request).doRequest(request.requestMethod());
        }
    }
}
