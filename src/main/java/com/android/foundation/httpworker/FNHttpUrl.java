package com.android.foundation.httpworker;

import android.net.Uri;
import android.util.Base64;

import com.android.foundation.FNObject;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNUtil;

import java.util.Map;

/**
 * POJO class to hold url information and generate the GET url to access the server.
 * Also has basic auth information, if required.
 *
 */
public class FNHttpUrl extends FNObject {
    /**
     * Path configured after the application url.
     */
    public String path;
    /**
     * The app url or base url.
     */
    public String applicationUrl;
    /**
     * Flag to indicate whether the url is for authentication (basic auth).
     */
    public boolean isAuthRequired;
    /**
     * Flag to indicate whether the url is for logger.
     */
    public boolean isLoggerUrl;
    /**
     * Stored only when setAuthInfo gets both a non-empty id and password.
     */
    private String authId;
    private String authPassword;
    private Map<String, Object> urlQuery;

    /**
     * Constructor to create the FNHttpUrl object.
     * @param url base url.
     * @param path path from base url.
     */
    public FNHttpUrl(String url, String path) {
        this.applicationUrl = url;
        this.path = path;
    }

    /**
     * Method to configure authentication information (basic auth).
     * @param authId auth username.
     * @param authPassword auth password.
     */
    public void setAuthInfo(String authId, String authPassword) {
        // If either value is empty, earlier auth settings stay unchanged.
        if (this.isEmptyStr(authId) || isEmptyStr(authPassword)) {
            return;
        }

        this.isAuthRequired = true;
        this.authId = authId;
        this.authPassword = authPassword;
    }
    /**
     * Method to fetch the basic auth token information.
     * @return String of basic auth token.
     */
    public String getAuthInfo() {
        if (!isAuthRequired) { return null; }
        // NO_WRAP keeps line breaks out of the header value. getBytes uses the platform default
        // charset. Example: "u:p" gives "Basic dTpw".
        return "Basic " + new String(Base64.encode((authId+":"+authPassword).getBytes(), Base64.NO_WRAP));
    }

    public void setUrlQuery(Map<String, Object> urlQuery) {
        this.urlQuery = urlQuery;
    }

    /**
     * Values are URI-encoded but keys are appended as is. Order follows the map's iteration order.
     * Example: {a:"x y"} gives "?a=x%20y".
     */
    private String buildUrlQuery() {
        if (FNObjectUtil.isEmpty(this.urlQuery)) { return ""; }

        StringBuilder paramBuilder = new StringBuilder();
        for(Map.Entry<String, Object> paramField : this.urlQuery.entrySet()) {
            if (paramBuilder.length() > 0) {
                paramBuilder.append("&");
            }
            paramBuilder.append(paramField.getKey()).append("=").append(Uri.encode(FNObjectUtil.stringValue(paramField.getValue())));
        }

        return "?" + paramBuilder.toString();
    }
    /**
     * Method to create the complete url from base url and current path.
     * @return String of final url.
     */
    public String completeUrl() {
        // An empty path yields the base url alone.
        String url = isNonEmptyStr(this.path) ? FNUtil.combineUrl(applicationUrl, path) : this.applicationUrl;

        String paramQuery = this.buildUrlQuery();
        if (FNObjectUtil.isNonEmptyStr(paramQuery)) {
            url += paramQuery;
        }

        return url;

    }
    /**
     * Method to verify whether the url is https or not.
     * @return boolean value if the url is secure https else false.
     */
    public boolean isHttps() {
        // Case-sensitive prefix check on the base url only.
        return isNonEmptyStr(applicationUrl) && applicationUrl.startsWith("https");
    }
    /**
     * Method to check whether url is available.
     * @return boolean value if the url is empty, else false.
     */
    public boolean noUrl() {
        return isEmpty(this.applicationUrl);
    }
    /**
     * Method to verify whether the url is localhost
     * @return boolean value if the url is localhost, else false.
     */
    public boolean isLocalNetwork() {
        // An empty url is treated as local.
        return isEmptyStr(this.applicationUrl)
                || this.applicationUrl.toLowerCase().contains("localhost")
                || this.applicationUrl.toLowerCase().contains("127.0.0.1");
    }
}
