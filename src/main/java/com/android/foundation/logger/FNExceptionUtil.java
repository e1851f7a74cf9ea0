/*
 * Central entry point for reporting throwables. Every path prints the stack trace and forwards it,
 * prefixed with device info, to FNLogUtil.sendToLogger. General exceptions also go to the
 * application's server report, or its persisted store, when sendEmail is set; HTTP exceptions do
 * so unless they came from a logger URL. The overloads funnel into two methods, with defaults of
 * no email and no forced persistence. Any exception raised while reporting is caught and printed,
 * so logging never throws back to the caller.
 */
package com.android.foundation.logger;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.httpworker.FNHttpResponse;
import com.android.foundation.httpworker.FNHttpUrl;
import com.android.foundation.httpworker.IHTTPReq;
import com.android.foundation.util.FNNetworkUtil;
import com.android.foundation.util.FNObjectUtil;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;

public class FNExceptionUtil {
    public static void logException(String exceptionMessage) {
        logException(exceptionMessage, false);
    }

    /**
     * Wraps the message in a new Throwable, so the reported stack trace is the one for this call
     * site.
     */
    public static void logException(String exceptionMessage, boolean sendEmail) {
        logException(new Throwable(exceptionMessage), sendEmail);
    }

    public static void logException(Throwable throwable) {
        logException(throwable, false);
    }

    public static void logException(Throwable throwable, boolean sendEmail) {
        logException(throwable, sendEmail, false);
    }

    /**
     * With sendEmail false, nothing goes to the server or to persistence. With forcePersist true,
     * the exception is persisted even when the network is up, as the crash handler does.
     */
    public static void logException(Throwable throwable, boolean sendEmail, boolean forcePersist) {
        try {
            if (sendEmail) {
                boolean sendToServer = !forcePersist && FNNetworkUtil.isNetworkAvailable();

                if (sendToServer) {
                    FNApplicationHelper.application().sendExceptionToServer(throwable);
                } else { // Persist exception
                    FNApplicationHelper.application().persistException(throwable);
                }
            }

            throwable.printStackTrace();
            sendToLogger(throwable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logHttpException(Throwable throwable, FNHttpUrl url, String actionID, String responseCode) {
        logHttpException(throwable, url, actionID, responseCode, null);
    }

    /**
     * Unlike logException, server reporting here does not depend on a sendEmail flag; it is
     * skipped only for logger URLs.
     */
    public static void logHttpException(Throwable throwable, FNHttpUrl url, String actionID, String responseCode, String takenAction) {
        try {
            // If exception occurred in sending exception/alert, we would skip that
            // To avoid recursion
            if (url == null || !url.isLoggerUrl) {
                // A null url is still reported, with a null current URL.
                String currentURL = url != null ? url.completeUrl() : null;

                if (FNNetworkUtil.isNetworkAvailable()) {
                    FNApplicationHelper.application().sendExceptionToServer(throwable, currentURL, actionID, responseCode, takenAction);
                } else {
                    FNApplicationHelper.application().persistException(throwable, currentURL, actionID, responseCode, takenAction);
                }
            }

            throwable.printStackTrace();
            sendToLogger(throwable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null request or response maps its fields to null before delegating, and no taken action is
     * passed.
     */
    public static void logHttpException(Throwable throwable, IHTTPReq httpReq, FNHttpResponse response) {
        logHttpException(throwable,
                httpReq != null ? httpReq.getCurrentUrl() : null,
                httpReq != null ? httpReq.actionId() : null,
                response != null ? response.combinedCode() : null);
    }

    public static void sendToLogger(Throwable exception) {
        String exceptionTrace = getExceptionTrace(exception);
        // The result is the device info, then the banner line, a blank line and the full trace.
        exceptionTrace = FNApplicationHelper.application().deviceInfo() + "\n************ CAUSE OF ERROR ************\n\n" + exceptionTrace;
        FNLogUtil.sendToLogger(exceptionTrace);
    }

    /**
     * Joins up to the first three lines of the root cause's stack trace with "~", so a two-line
     * trace gives "line1~line2"; an empty trace falls back to the exception message.
     */
    public static String getExceptionID(Throwable exception) {
        String[] stack = ExceptionUtils.getRootCauseStackTrace(exception);
        return FNObjectUtil.isEmpty(stack) ? getExceptionMessage(exception) : StringUtils.join(Arrays.asList(stack).subList(0, Math.min(stack.length, 3)), "~");
    }

    public static String getExceptionRootCause(Throwable exception) {
        return ExceptionUtils.getRootCauseMessage(exception);
    }

    public static String getExceptionTrace(Throwable exception) {
        return ExceptionUtils.getStackTrace(exception);
    }

    public static String getExceptionMessage(Throwable throwable) {
        return ExceptionUtils.getMessage(throwable);
    }
}
