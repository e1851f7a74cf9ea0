package com.android.foundation.util;

public enum FNResponseErrorCode {
    // unrecoverable, e.g. no internet connection
    MOB000,
    // recoverable failure of a request
    MOB001
}
