/*
 * Maps media type strings to enum constants: toString gives the string sent or expected, and
 * fromIID looks up the constant for a string.
 */
package com.android.foundation.httpworker;

/**
 * Enumerator class to hold the content type  or media type to send/receive data.
 *
 */
public enum HttpContentType {
    APP_JSON("application/json"),
    APP_XML("application/xml"),
    APP_ZIP("application/zip"),
    APP_URL_ENCODED("application/x-www-form-urlencoded"),
    APP_PDF("application/pdf"),
    APP_JS("application/javascript"),
    TEXT_CSV("text/csv"),
    TEXT_HTML("text/html"),
    TEXT_PLAIN("text/plain"),
    TEXT_XML("text/xml");
    
    private final String code;
    HttpContentType(String code) { 
        this.code = code;
    }

    /**
     * Matches exactly and case-sensitively; "Application/JSON", an unknown type or null returns
     * null.
     */
    public static HttpContentType fromIID(String displayName) {
        for (HttpContentType displaySize : HttpContentType.values()) {
            if (displaySize.code.equals(displayName)) {
                return displaySize;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return code;
    }

}
