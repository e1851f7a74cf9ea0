/*
 * Lists fixed tokens, and isEqual matches a string against a constant's name, ignoring case.
 */
package com.android.foundation.util;

public enum FNEnum {
    DAILY,
    PLAY,
    PAUSE,
    TEXT,
    PDF,
    PPT,
    WORD,
    EXCEL,
    ZIP;

    public boolean isEqual(String value) {
        return name().equalsIgnoreCase(value);
    }
}
