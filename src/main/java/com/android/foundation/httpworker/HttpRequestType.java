/*
 * Enumerates the request content kinds, each carrying a string code that toString returns and
 * fromIID maps back to its constant.
 */
package com.android.foundation.httpworker;

/**
 * <b>What type of content the request is in.</b>
 */
public enum HttpRequestType {
    JSON_FND("JSON_FND"),
    JSON_DEF("JSON_DEF"),
    STREAM("STREAM");

    private final String code;

    HttpRequestType(String code) {
        this.code = code;
    }

    /**
     * Exact, case-sensitive scan of all constants; an unknown or null code returns null.
     */
    public static HttpRequestType fromIID(String code) {
        for (HttpRequestType obj : values()) {
            if (obj.code.equals(code)) {
                return obj;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return code;
    }
}
