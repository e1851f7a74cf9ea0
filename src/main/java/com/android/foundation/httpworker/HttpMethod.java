package com.android.foundation.httpworker;

/**
 * <b>The HTTP verb of a request.</b> {@link #toString()} gives the verb as sent on the connection.
 */
public enum HttpMethod {
    GET,
    POST,
    PUT,
    PATCH,
    DELETE
}
