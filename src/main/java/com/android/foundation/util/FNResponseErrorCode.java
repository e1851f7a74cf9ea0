package com.android.foundation.util;

/**
 * Error codes the app itself gives to a failed request (compared by name with a response's custom error code).
 */
public enum FNResponseErrorCode {
    /** Unrecoverable failure, e.g. no internet connection. */
    MOB000,
    /** Recoverable failure of a request. */
    MOB001
}
