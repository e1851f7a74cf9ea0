/*
 * Enum of five HTTP request verbs: GET, POST, PUT, PATCH and DELETE.
 */
package com.android.foundation.httpworker;

public enum HttpMethod {
    GET,
    POST,
    PUT,
    PATCH,
    DELETE
}
