/*
 * Holds one weekly time slot: a week offset plus hour and minute.
 */
package com.android.foundation.util;

class DayInfo {
    int weekOffset;
    // 24 hour - 0-23 format
    int hour;
    // 0-59 format
    int minutes;

    DayInfo(int weekOffset, int hour, int minutes) {
        this.weekOffset = weekOffset;
        this.hour       = hour;
        this.minutes    = minutes;
    }
}
