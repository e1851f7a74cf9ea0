package com.android.foundation.util;

/**
 * Shared constants of the framework: date period of a page, play state of a media view and document file types.
 */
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

    /**
     * @param value a name, e.g. a file type string
     * @return true if the value is the name of this constant, ignoring case
     */
    public boolean isEqual(String value) {
        return name().equalsIgnoreCase(value);
    }
}
