package com.android.foundation.httpworker;

import com.android.foundation.entity.FNView;
import com.android.foundation.executor.FNExecutorProvider;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Future;

/**
 * Utility class to create requests (FNHttpRequest) and trigger them.
 *
 */
public class FNHttpUtil {
    /**
     * Key names shared by request code. KEY_RESULT and KEY_DATA match the "result" and "data" keys
     * handled by FNHttpResponse.deserializeResult.
     */
    public static final String KEY_ACTION_ID         = "actionID";
    public static final String KEY_HEADER_ID         = "headerID";
    public static final String KEY_QUERY_PARAM       = "queryParamHash";
    public static final String KEY_METADATA          = "metaDataHash";
    public static final String KEY_RESULT            = "result";
    public static final String KEY_DATA              = "data";
    public static final String KEY_REQ_OBJECT        = "objectHash";
    public static final String KEY_SELECTED_OBJECT   = "selectedObjectHash";
    public static final String KEY_AUTHORIZATION     = "Authorization";
    public static final String KEY_USER_AGENT        = "User-Agent";
    public static final String KEY_CONTENT_TYPE      = "Content-type";
    public static final String HTTPS                 = "https";

    /**
     * Paths relative to the application url, passed as FNHttpUrl.path.
     */
    public static final String REST_AUTH_PATH        = "rest/auth/ajax";
    public static final String REST_UNAUTH_PATH      = "rest/unauth/ajax";
    public static final String REST_LOGIN_PATH       = "rest/login/ajax";
    public static final String REST_DOWNLOAD_AUTH    = "rest/auth/outstream";
    public static final String REST_UPLOAD_AUTH      = "rest/auth/instream";
    public static final String SSO_REST_AUTH_PATH    = "rest/auth/sso/ajax";
    public static final String SSO_REST_UNAUTH_PATH  = "rest/unauth/sso/ajax";
    public static final String SSO_REST_LOGIN_PATH   = "rest/login/sso/ajax";

    /**
     * List order is the order FNHttpWorker tries the urls, moving to the next one when a response
     * asks for a retry.
     */
    public static FNHttpRequest initRequest(HttpMethod method, String actionId, List<FNHttpUrl> urls) {
        FNHttpRequest request = new FNHttpRequest(actionId);
        request.setRequestMethod(method);
        request.setUrls(urls);
        return request;
    }
    /**
     * Method to create GET request.
     */
    public static FNHttpRequest initGetRequest(String actionId, FNHttpUrl url) {
        // singletonList is an immutable list of exactly one url.
        List<FNHttpUrl> urls = Collections.singletonList(url);
        return initGetRequest(actionId, urls);
    }
    /**
     * Method to create GET request.
     */
    public static FNHttpRequest initGetRequest(String actionId, List<FNHttpUrl> urls) {
        return initRequest(HttpMethod.GET, actionId, urls);
    }
    /**
     * Method to create POST request.
     */
    public static FNHttpRequest initPostRequest(String actionId, FNHttpUrl url) {
        List<FNHttpUrl> urls = Collections.singletonList(url);
        return initPostRequest(actionId, urls);
    }
    /**
     * Method to create POST request.
     */
    public static FNHttpRequest initPostRequest(String actionId, List<FNHttpUrl> urls) {
        return initRequest(HttpMethod.POST, actionId, urls);
    }
    /**
     * Method to create PUT request.
     */
    public static FNHttpRequest initPutRequest(String actionId, FNHttpUrl url) {
        List<FNHttpUrl> urls = Collections.singletonList(url);
        return initPutRequest(actionId, urls);
    }
    /**
     * Method to create PUT request.
     */
    public static FNHttpRequest initPutRequest(String actionId, List<FNHttpUrl> urls) {
        return initRequest(HttpMethod.PUT, actionId, urls);
    }
    /**
     * Method to create PATCH request.
     */
    public static FNHttpRequest initPatchRequest(String actionId, FNHttpUrl url) {
        List<FNHttpUrl> urls = Collections.singletonList(url);
        return initPatchRequest(actionId, urls);
    }
    /**
     * Method to create PATCH request.
     */
    public static FNHttpRequest initPatchRequest(String actionId, List<FNHttpUrl> urls) {
        return initRequest(HttpMethod.PATCH, actionId, urls);
    }
    /**
     * Method to create DELETE request.
     */
    public static FNHttpRequest initDeleteRequest(String actionId, FNHttpUrl url) {
        List<FNHttpUrl> urls = Collections.singletonList(url);
        return initDeleteRequest(actionId, urls);
    }
    /**
     * Method to create DELETE request.
     */
    public static FNHttpRequest initDeleteRequest(String actionId, List<FNHttpUrl> urls) {
        return initRequest(HttpMethod.DELETE, actionId, urls);
    }
    /**
     * Method to create POST request.
     */
    public static FNHttpRequest initPostRequest(String actionId, FNView view, List<FNHttpUrl> urls) {
        // The view is attached as metadata after the POST request is built.
        FNHttpRequest request =initPostRequest(actionId, urls);
        request.setMetaData(view);
        return request;
    }

    /**
     * Method to trigger the HTTP request.
     * @param callback Callback object to return the response to.
     * @param httpRequest Request to pass to server.
     * @return Future of the submitted task.
     */
    public static Future<?> doRequest(IHttpCallback callback, FNHttpRequest httpRequest) {
        // Shows the busy indicator by default.
        return doRequest(callback, httpRequest, true);
    }

    public static Future<?> doRequest(IHttpCallback callback, FNHttpRequest httpRequest, boolean showBusy) {
        return FNExecutorProvider.instance().executeHttpTask(httpRequest, callback, showBusy);
    }
    /**
     * Method to trigger background request.
     * @param callback Callback object to return the response to.
     * @param httpRequest Request to pass to server.
     * @return Future of the submitted task.
     */
    public static Future<?> doBackgroundRequest(IHttpCallback callback, FNHttpRequest httpRequest) {
        // Error, info and internet-error dialogs are switched off before the request is handed to
        // the executor.
        httpRequest.setShowError(false);
        httpRequest.setShowInfo(false);
        httpRequest.setShowInternetError(false);

        return FNExecutorProvider.instance().executeBackgroundHttpTask(httpRequest, callback);
    }   
    /**
     * Method to abort ongoing HTTP request
     * @param task task to cancel.
     */
    public static void abort(final Future<?> task) {
        // Null, finished or already cancelled tasks are left alone. cancel(true) interrupts a
        // running task, and exceptions from cancel are ignored.
        if (task != null && !task.isDone() && !task.isCancelled()) {
            try {
                task.cancel(true);
            } catch (final Exception ex) {
            }
        }
    }
}
