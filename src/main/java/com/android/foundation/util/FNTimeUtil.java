/*
 * Converts between minute counts, hour indexes, durations, epoch seconds and display strings,
 * following the application's 12- or 24-hour setting and its date-time patterns. Parsing methods
 * turn strings into FNTimestamp values; on any failure they log the exception and return null.
 * Formatters, the time-string array and the per-minute object list are built lazily on first use
 * and cached in static fields until reset clears them. Store business-date helpers read the
 * current time from the shared FNClockTask clock and compare it with a store open index.
 */
package com.android.foundation.util;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNDate;
import com.android.foundation.FNTimestamp;
import com.android.foundation.R;
import com.android.foundation.logger.FNExceptionUtil;
import com.android.foundation.ui.helper.FNClockTask;
import com.android.foundation.ui.helper.FNTimeObject;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.math.NumberUtils;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class FNTimeUtil {
    /**
     * Seventeen quarter-hour labels from "00:00" to "04:00" inclusive; the list is public and
     * mutable, so any caller's change is seen by every other caller.
     */
    public static final ArrayList<String> breakArray = new ArrayList<String>(Arrays.asList("00:00", "00:15", "00:30", "00:45", "01:00", "01:15",
            "01:30", "01:45", "02:00", "02:15", "02:30", "02:45", "03:00", "03:15", "03:30", "03:45", "04:00"));

    /**
     * Built from the application's integration date-time pattern on first call and kept until
     * reset, so a changed pattern takes effect only after reset.
     */
    static DateTimeFormatter dateTimeFormatter;

    private static DateTimeFormatter dateTimeFormatterWithZone;

    static String[] timeArray;

    static ArrayList<FNTimeObject> timeObjectList;

    /**
     * Volatile so that a zone set through setDefaultTimezone on one thread is seen by readers on
     * other threads; reset does not clear it.
     */
    private static volatile DateTimeZone defaultTimezone;

    static SimpleDateFormat serverFormatter;

    /**
     * Access through this method rather than the field, which stays null until the first call and
     * again after reset.
     */
    public static DateTimeFormatter dateTimeFormatter() {
        if (dateTimeFormatter == null) {
            dateTimeFormatter = DateTimeFormat.forPattern(FNApplicationHelper.application().intgDateTimeFormat());
        }
        return dateTimeFormatter;
    }

    public static DateTimeFormatter dateTimeFormatterWithZone() {
        if (dateTimeFormatterWithZone == null) {
            dateTimeFormatterWithZone = DateTimeFormat.forPattern("MM/dd/yyyy HH:mm z");
        }
        return dateTimeFormatterWithZone;
    }

    public static String getTimeStrFromIndex(int timeIndex) {
        return getTimeStrFromMnts(timeIndex * 60);

    }

    public static String getTimeRangeFromIndex(int strtTIndex, int endTIndex) {
        return getTimeStrFromIndex(strtTIndex) + "-" + getTimeStrFromIndex(endTIndex);
    }

    public static String getTimeStrFromMnts(int minutes) {
        return getTimeStrFromMnts(minutes, false);
    }

    /**
     * Minutes are first wrapped below one day, then split into hours and minutes. In 12-hour mode,
     * 810 gives 13 and 30, which becomes "1:30" plus the pm string; 0 becomes hour 12 with the am
     * string. In 24-hour mode, 65 gives "01:05". With skipMin set, only the hour and the meridiem
     * string are returned, with no zero padding.
     */
    public static String getTimeStrFromMnts(int minutes, boolean skipMin) {
        minutes = resolveMinutes(minutes);
        int hours = minutes / 60;
        int min = minutes % 60;
        String amPMString = "";
        String fString = "";
        boolean showHour24 = FNApplicationHelper.application().isMillitaryTimeFormat();
        if (!showHour24) {
            amPMString = FNStringUtil.getStringForID(hours >= 12 ? R.string.meridium_pm : R.string.meridium_am);
            if (hours > 12) {
                hours -= 12;
            } else if (hours == 0) {
                hours = 12;
            }
        }
        // leading zero for the hour in 24-hour format
        boolean addZero = (!skipMin && showHour24 && hours < 10);
        fString = (addZero ? "0" : "") + hours;
        fString += !skipMin ? (min < 10 ? ":0" : ":") + min : "";
        fString += amPMString;
        return fString;
    }

    /**
     * Subtracts one day per step until the value is below 1440; for example 3000 becomes 1560 and
     * then 120. Negative values are returned unchanged.
     */
    private static int resolveMinutes(int mnts) {
        if (mnts >= 24 * 60) {
            mnts = mnts - (24 * 60);
        }
        return mnts >= 24 * 60 ? resolveMinutes(mnts) : mnts;
    }

    public static String getTimeStrFromDifference(FNTimestamp stTime, FNTimestamp edTime) {
        return getTimeStrFromMnts(minsCeilDifference(stTime.toSqlTimestamp(), edTime.toSqlTimestamp()));
    }

    public static String getDurationFromDifference(FNTimestamp stTime, FNTimestamp edTime) {
        return getDurationString(minsCeilDifference(stTime.toSqlTimestamp(), edTime.toSqlTimestamp()));
    }

    public static String getTimeRangeFromMnts(int strtMnts, int endMnts) {
        return getTimeStrFromMnts(strtMnts) + "-" + getTimeStrFromMnts(endMnts);
    }

    public static String getDurationString(long minutes) {
        return getDurationString(minutes, false);
    }

    public static String getDurationString(double hour, boolean addZeroFormat) {
        // Fractional hours are rounded to whole minutes, so 1.5 becomes 90 and then "1:30".
        return getDurationString(Math.round(hour * 60), addZeroFormat);
    }

    /**
     * Splits the absolute value into hours and minutes and puts any sign in front. For example,
     * -75 gives "-1:15", or "-01:15" when addZeroFormat is set. Hours are never wrapped, so 1500
     * gives "25:00".
     */
    public static String getDurationString(long minutes, boolean addZeroFormat) {
        String sign = "";
        if (minutes < 0) {
            minutes = (minutes * (-1));
            sign = "-";
        }
        long hours = minutes / 60;
        minutes = minutes % 60;
        String mFormat = (minutes < 10 ? "0" : "") + "" + minutes;
        String hFormat = (addZeroFormat && hours < 10 ? "0" : "") + hours;
        return String.format("%1$s%2$s:%3$s", sign, hFormat, mFormat);
    }

    /**
     * Reads "H:mm" as hours times 60 plus minutes, so "1:30" gives 90. Empty input, a missing
     * colon or a non-numeric part all give 0 instead of an error.
     */
    public static int getMntsFromDurationStr(String timeDur) {
        if (FNObjectUtil.isEmptyStr(timeDur)) {
            return 0;
        }
        try {
            String[] dur = timeDur.split(":");
            return (Integer.parseInt(dur[0]) * 60) + Integer.parseInt(dur[1]);
        } catch (Exception ex) {
            return 0;
        }
    }

    public static FNTimestamp getTimestamp(String timeStamp) {
        try {
            return new FNTimestamp(dateTimeFormatter().parseDateTime(timeStamp));
        } catch (Exception ex) {
            FNExceptionUtil.logException(ex);
        }
        return null;
    }

    public static FNTimestamp getTimestamp(String timeStamp, String format) {
        try {
            return new FNTimestamp(DateTimeFormat.forPattern(format).parseDateTime(timeStamp));
        } catch (Exception ex) {
            FNExceptionUtil.logException(ex);
        }
        return null;
    }

    /**
     * In 12-hour mode the input must be a date and a time separated by a space, with the time
     * carrying a one-character meridiem suffix. The time is rewritten to 24-hour form before it is
     * parsed with the logged-in user's pattern.
     */
    public static FNTimestamp getTimestampForUserFormat(String userTimeStamp) {
        String time = userTimeStamp;
        try {
            //3:30 time format
            if (!FNApplicationHelper.application().isMillitaryTimeFormat()) {
                String[] timeStr = userTimeStamp.split(" ");
                time = timeStr[0] + " " + ribFormatToTimeString(timeStr[1]);
            }
            return new FNTimestamp(DateTimeFormat.forPattern(FNApplicationHelper.application().loggedInUserDateTimeFormat()).parseDateTime(time));
        } catch (Exception ex) {
            FNExceptionUtil.logException(ex);
        }
        return null;
    }

    /**
     * Strips the last character as the meridiem marker and compares it, ignoring case, with the pm
     * string. A pm hour other than 12 gains 12; an am hour of 12 becomes 0. The hour is not
     * zero-padded, so 12:05 am gives "0:05".
     */
    public static String ribFormatToTimeString(String timeVal) {
        String amPM = timeVal.substring(timeVal.length() - 1);
        String time = timeVal.substring(0, timeVal.length() - 1);
        String[] timeArray = time.split(":");
        int hour = Integer.parseInt(timeArray[0]);
        if (amPM.equalsIgnoreCase(FNStringUtil.getStringForID(R.string.meridium_pm))) {
            if (hour != 12) hour = hour + 12;
        } else {
            if (hour == 12) hour = 0;
        }
        int minute = Integer.parseInt(timeArray[1]);
        return hour + ":" + (minute < 10 ? "0" : "") + minute;
    }

    public static FNTimestamp getTimestampWithZone(String timeStamp) {
        try {
            return new FNTimestamp(dateTimeFormatterWithZone().parseDateTime(timeStamp));
        } catch (Exception ex) {
            FNExceptionUtil.logException(ex);
        }
        return null;
    }

    public static String formatedTimeStamp(FNTimestamp time, String format) {
        return formatedTimeStamp(time.toSqlTimestamp(), format);
    }

    /**
     * Convert Timestamp to String
     */
    public static String formatedTimeStamp(Timestamp time, String format) {
        // A new SimpleDateFormat is created on each call because instances are not thread-safe and
        // must not be shared; it uses the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        return sdf.format(time);
    }

    /*
     * Convert Epoch to String.
     */
    public static String formatEpochTime(Long time, String format) {
        return formatEpochTime(time, format, FNApplicationHelper.application().timezone());
    }

    public static String formatEpochTime(Long time, String format, String timezone) {
        // A non-empty zone string is mapped through FNDateUtil.timeZoneId; an empty or null string
        // falls back to the device default zone.
        return formatEpochTime(time, format, DateTimeZone.forTimeZone(FNObjectUtil.isNonEmptyStr(timezone) ? TimeZone.getTimeZone(FNDateUtil.timeZoneId(timezone)) : TimeZone.getDefault()));
    }

    /**
     * The input is in epoch seconds, not milliseconds. A null time gives an empty string, and a
     * null zone leaves the timestamp in its original zone.
     */
    public static String formatEpochTime(Long time, String format, DateTimeZone timezone) {
        if (time == null) {
            return "";
        }
        FNTimestamp date = FNTimestamp.fromEpochSeconds(time);
        if (timezone != null) {
            date = date.withZone(timezone);
        }
        return formatedTimeStamp(date, format);

    }

    public static FNTimestamp epochToTimezone(Long time) {
        return epochToTimezone(time, FNApplicationHelper.application().timezone());
    }

    public static FNTimestamp epochToTimezone(Long time, String timezone) {
        return epochToTimezone(time, DateTimeZone.forTimeZone(FNObjectUtil.isNonEmptyStr(timezone) ? TimeZone.getTimeZone(FNDateUtil.timeZoneId(timezone)) : TimeZone.getDefault()));
    }

    /**
     * Same conversion as formatEpochTime, but returns the zoned timestamp itself, or null for a
     * null time.
     */
    public static FNTimestamp epochToTimezone(Long time, DateTimeZone timezone) {
        if (time == null) {
            return null;
        }
        FNTimestamp dateTime = FNTimestamp.fromEpochSeconds(time);
        if (timezone != null) {
            dateTime = dateTime.withZone(timezone);
        }
        return dateTime;
    }


    /**
     * Get Timestamp from date and offset minutes
     */
    public static FNTimestamp getTimeStamp(Date date, int minuteOffset) {
        return new FNTimestamp(date).offsetMinutes(minuteOffset);
    }

    public static FNTimestamp timestampForAppTimezone(Date date, int minute) {
        return new FNTimestamp(date).offSetMinutesWithZoneRetainFields(FNApplicationHelper.application().timezone(), minute);
    }

    //3:00 AM definition
    public static String userFormattedTime(Timestamp time) {
        if (FNApplicationHelper.application().isMillitaryTimeFormat()) {
            return formatedTimeStamp(time, "HH:mm");
        } else {
            return ribFormatedTimeStamp(time);
        }
    }

    public static String ribFormatedTimeStamp(Timestamp time) {
        return ribFormatedTimeStamp(formatedTimeStamp(time, FNApplicationHelper.application().intgTimeFormat()));
    }

    public static String ribFormatedTimeStamp(FNTimestamp time) {
        return ribFormatedTimeStamp(formatedTimeStamp(time, FNApplicationHelper.application().intgTimeFormat()));
    }

    /**
     * Convert time in format hh:mm to hh:mm AM/PM format of RIB (3:30 PM).
     *
     * @param time String time in one of integration formats(hh:mm)
     * @return String time in RIB format
     */
    public static String ribFormatedTimeStamp(String time) {
        // The input must contain a colon. If the part after it is not numeric, for example "14:30
        // PM", the input is returned unchanged. Otherwise 14:05 gives "2:05" plus the pm string
        // and 0:00 gives "12:00" plus the am string; zero minutes always print as ":00".
        String result;
        String[] splitData = time.split(":");
        if (!NumberUtils.isParsable(splitData[1])) {
            return time;
        }
        int hour = Integer.parseInt(splitData[0]);
        int minute = Integer.parseInt(splitData[1]);
        String amPM = FNStringUtil.getStringForID(hour >= 12 ? R.string.meridium_pm : R.string.meridium_am);
        if (hour > 12) {
            hour = hour - 12;
        } else if (hour == 0) {
            hour = 12;
        }
        result = hour + (minute > 0 ? (minute < 10 ? ":0" : ":") + minute : ":00") + amPM;
        return result;
    }


    /**
     * Every "now" in this class comes from the FNClockTask singleton rather than the system clock,
     * so all callers share one time source.
     */
    public static FNTimestamp currentTime() {
        return FNClockTask.getInstance().currentTime();
    }

    public static Timestamp currentSqlTime() {
        return FNClockTask.getInstance().currentTimestamp();
    }

    /**
     * Adds the zone's offset at that instant to the UTC milliseconds, so the stored value carries
     * the local wall-clock reading. For example, a zone five hours behind UTC subtracts 18,000,000
     * ms.
     */
    public static FNTimestamp timestampForTimeZone(long utcTime, TimeZone timezone) {
        long offset = timezone.getOffset(utcTime);
        FNTimestamp timestamp = new FNTimestamp(utcTime + offset);
        return timestamp;
    }

    /**
     * Positive when time1 is later. Seconds are truncated toward zero before flooring, so a
     * difference of 90 s gives 1 and -90 s gives -2.
     */
    public static int minsFloorDifference(FNTimestamp time1, FNTimestamp time2) {
        double diff = secondsDifference(time1, time2);
        return (int) Math.floor(diff / 60.0);
    }

    /**
     * Rounds partial minutes up, so a difference of 90 s gives 2 and -90 s gives -1.
     */
    public static int minsCeilDifference(FNTimestamp time1, FNTimestamp time2) {
        double diff = secondsDifference(time1, time2);
        return (int) Math.ceil(diff / 60.0);
    }


    public static int secondsDifference(FNTimestamp time1, FNTimestamp time2) {
        return (int) ((time1.getTime() - time2.getTime()) / 1000.0);
    }

    /**
     * Works directly on milliseconds, without truncating to seconds first; for example, 60,001 ms
     * rounds up to 2.
     */
    public static int minsCeilDifference(Timestamp time1, Timestamp time2) {
        double dif = time1.getTime() - time2.getTime();
        return (int) Math.ceil(dif / 60000.0);
    }

    /**
     * Holds one FNTimeObject for each minute of the day from 0 to 1439, that is 1440 entries. It
     * is built once and the same list is returned to every caller until reset.
     */
    public static ArrayList<FNTimeObject> timeObjectList() {
        if (timeObjectList == null) {
            timeObjectList = new ArrayList<>();
            for (int mnt = 0; mnt <= 23 * 60 + 59; mnt++) {
                FNTimeObject timeObj = new FNTimeObject(mnt);
                timeObjectList.add(timeObj);
            }
        }
        return timeObjectList;
    }

    public static String[] getTimeArray() {
        return getTimeArray(null);
    }

    /**
     * The array is cached on the first call, so an openIndx passed on any later call is ignored
     * until reset clears the cache.
     */
    public static String[] getTimeArray(final Integer openIndx) {
        if (timeArray == null) {
            int openindx = openIndx != null ? openIndx : FNApplicationHelper.application().storeOpenIndex();
            timeArray = new String[24 * 4 + 1];
            for (int indx = 0; indx <= 24 * 4; indx++) {
                timeArray[indx] = getTimeStrFromIndex(indx + openindx);
            }
        }
        return timeArray;
    }

    public static DateTimeZone defaultTimezone() {
        if (defaultTimezone == null) {
            defaultTimezone = DateTimeZone.getDefault();
        }
        return defaultTimezone;
    }

    public static void setDefaultTimezone(DateTimeZone timezone) {
        defaultTimezone = timezone;
    }

    /**
     * Drops the cached formatters and lists so that the next access rebuilds them from the current
     * application settings.
     */
    public static void reset() {
        timeArray = null;
        timeObjectList = null;
        dateTimeFormatter = null;
        dateTimeFormatterWithZone = null;
    }

    public static FNDate storeBusiDate(FNTimestamp timestamp, Integer openIndex) {
        openIndex = openIndex == null ? 0 : openIndex;
        int openMnts = openIndex * 60 / 4 + 1440;
        boolean pastMidnight = openMnts / 1440 != 0;
        FNDate date = timestamp.toFnDate();
        int trnsMints = timestamp.getMinuteOfDay();
        if (!pastMidnight) {
            return (trnsMints >= openMnts) ? date.offSetDay(1) : date;
        } else {
            openMnts = openMnts % 1440;
            return (trnsMints < openMnts) ? date.offSetDay(-1) : date;
        }
    }

    /**
     * The store's business date is worked out from the shared clock's current time and the given
     * open index; a null open index counts as 0.
     */
    public static boolean isStoreFutureDate(FNDate date, Integer openIndex) {
        FNDate busiDate = storeBusiDate(currentTime(), openIndex);
        return date.after(busiDate);
    }

    public static boolean isStoreCurrentDate(FNDate date, Integer openIndex) {
        FNDate busiDate = storeBusiDate(currentTime(), openIndex);
        return date.equals(busiDate);
    }

    /**
     * Provides store minutes based on store open index.
     *
     * @return Store minutes
     */
    public static int storeCurrentMnts(Integer openIndex) {
        FNTimestamp curTime = currentTime();
        FNDate bsnsDate = storeBusiDate(curTime, openIndex);
        int diffInDays = bsnsDate.daysBetween(storeBusiDate(curTime, 0));
        return curTime.getMinuteOfDay() + (diffInDays > 0 ? 1440 : 0);
    }

    /**
     * Divides store minutes into 15-minute slots, so 1470 minutes gives index 98.
     */
    public static int storeCurrentTimeIndex(Integer openIndex) {
        return storeCurrentMnts(openIndex) / 15;
    }

    public static int timeIndex(FNTimestamp time) {
        // A null time gives index 0 instead of an error.
        return time != null ? timeIndex(time.getMinuteOfDay()) : 0;
    }

    public static int timeIndex(int mnts) {
        return timeIndex(mnts, null);
    }

    public static int timeIndex(int mnts, Integer openIndex) {
        // When no open index is given, the application's store open index is used.
        int openMnt = openIndex != null ? openIndex : FNApplicationHelper.application().storeOpenIndex();
        int index = mnts / 60;
        if (index < openMnt) {
            index += 24 * 4;
        }
        return index;
    }

    public static FNTimestamp getTimeStamp(Date date) {
        return new FNTimestamp(date);
    }
}
