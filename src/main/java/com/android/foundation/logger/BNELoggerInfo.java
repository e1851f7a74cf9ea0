/*
 * Holds the logging switches, endpoint bases and API keys for the exception tracker, remote logger
 * and alert dashboard. The three URL getters build endpoints only when a base is configured, and
 * they flag them as logger URLs. FNExceptionUtil checks that flag so failures while reporting are
 * not reported again. Remote logging stays on only while the current time is before an end time,
 * which is kept as a string and parsed lazily into a cached timestamp that the setter invalidates.
 */
package com.android.foundation.logger;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNObject;
import com.android.foundation.FNTimestamp;
import com.android.foundation.FNTransient;
import com.android.foundation.httpworker.FNHttpUrl;
import com.android.foundation.util.FNTimeUtil;

public class BNELoggerInfo extends FNObject {
    public BNELoggerInfo() {
    }

    public BNELoggerInfo(boolean enableLogging, boolean enableLogHttpReqRes) {
        this.enableLogging = enableLogging;
        this.enableLogHttpReqRes = enableLogHttpReqRes;
    }

    public FNHttpUrl exceptionTrackerHttpUrl() {
        return httpUrl(exceptionTrackerUrl, "/apiInt/AjaxBean_addException");
    }

    public FNHttpUrl remoteLoggerHttpUrl() {
        return httpUrl(remoteLoggerUrl, "/rest/unauth/ajax");
    }

    public FNHttpUrl alertDashboardHttpUrl() {
        return httpUrl(alertDashboardUrl, "/api/alert/create");
    }

    /**
     * Returns null for an empty or null base, so each caller must handle a missing endpoint.
     */
    private FNHttpUrl httpUrl(String baseUrl, String relativeUrl) {
        FNHttpUrl httpUrl = isNonEmptyStr(baseUrl) ? new FNHttpUrl(baseUrl, relativeUrl) : null;

        if (httpUrl != null) {
            // The flag lets FNExceptionUtil.logHttpException skip server reporting when these
            // requests fail.
            httpUrl.isLoggerUrl = true;
        }

        return httpUrl;
    }

    /**
     * The cached value is rebuilt only while it is still null; an unparseable string leaves it
     * null, so it is parsed again on the next call.
     */
    public FNTimestamp remoteLogEndTime() {
        // Lazy initialization of the timestamp
        if (remoteLogEndTimestamp == null && isNonEmptyStr(remoteLogEndTime)) {
            FNTimestamp timestamp = FNTimeUtil.getTimestamp(remoteLogEndTime);

            remoteLogEndTimestamp = (timestamp != null)
                    // Keep the field values, only move them into the application's time zone
                    ? timestamp.withZoneRetainFields(FNApplicationHelper.application().timezone())
                    : null;
        }

        return remoteLogEndTimestamp;
    }

    public void setRemoteLogEndTime(String endTime) {
        remoteLogEndTime = endTime;
        remoteLogEndTimestamp = null;   // Reset to null, now it will be created on remoteLogEndTime() method
    }

    /**
     * Needs both a remote logger URL and a future end time; FNLogUtil uses this to route messages
     * to the remote queue instead of the local log.
     */
    public boolean isEnableRemoteLogging() {
        return isNonEmptyStr(remoteLoggerUrl) && FNTimeUtil.currentTime().before(remoteLogEndTime());
    }

    public boolean isLoggingEnabled() {
        return enableLogging;
    }

    public boolean isLogHttpReqResEnabled() {
        return enableLogHttpReqRes;
    }

    public boolean enableLogging;
    public boolean enableLogHttpReqRes;
    public String remoteLoggerUrl;
    public String remoteLoggerApiKey;
    public String exceptionTrackerUrl;
    public String exceptionTrackerApiKey;
    public String alertDashboardUrl;
    public String alertDashboardApiKey;

    private String remoteLogEndTime;

    /**
     * Java serialization skips this transient cache, which is always derived from
     * remoteLogEndTime.
     */
    @FNTransient
    private transient FNTimestamp remoteLogEndTimestamp;

    @FNTransient
    private transient FNTimestamp remoteLogStartTimestamp;
}
