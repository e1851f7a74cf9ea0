package com.android.foundation.util;

import com.android.foundation.FNApplicationHelper;
import com.android.foundation.FNDate;
import com.android.foundation.entity.FNUser;
import com.android.foundation.logger.FNExceptionUtil;
import com.android.foundation.ui.helper.FNClockTask;

import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.Locale;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;

/**
 * Utility class for {@link FNDate}: current date, parsing and formatting, date selection by date type
 * and the shared date formatters (cached until {@link #reset()}, e.g. on a change of language).
 */
public class FNDateUtil {

    private static SimpleDateFormat defaultRowFormatter;
    private static SimpleDateFormat headerDateFormatter;
    private static SimpleDateFormat customerDateFormatter;
    private static SimpleDateFormat mailFormatter;
    private static SimpleDateFormat shortDayNameFormatter;

    /**
     * Customer facing date, as the dates the app shows and sends (e.g. "12 Mar 2024").
     */
    private static final String CUSTOMER_DATE_FORMAT = "dd MMM yyyy";

    public static FNDate currentDate() {
        return FNClockTask.getInstance().currentDate();
    }

    /**
     * @return first day of the current week (the week starts on {@link com.android.foundation.FNApplication#weekStartOffset()},
     * 0 = Sunday)
     */
    public static FNDate currentWeek() {
        FNDate today = currentDate();
        int weekStart = FNApplicationHelper.application().weekStartOffset();
        return today.offSetDay(-((today.dayOfWeek() - weekStart + 7) % 7));
    }

    /**
     * @return the date the period of the date type starts at for the date: the date itself, as the only date type
     * is {@link FNEnum#DAILY}
     */
    public static FNDate dateForIID(FNDate date, FNEnum dateType) {
        return date;
    }

    /**
     * @return the globally selected date (the logged in user's, else today) for the date type
     */
    public static FNDate dateForIID(FNEnum dateType) {
        FNUser user = FNApplicationHelper.application().getLoggedInUser();
        return user != null ? user.getSelectedDate(dateType) : dateForIID(currentDate(), dateType);
    }

    /**
     * @return the date of the text in the format, or null when the text does not match it
     */
    public static FNDate getDate(String date, String format) {
        try {
            LocalDate localDate = DateTimeFormat.forPattern(format).withLocale(Locale.getDefault()).parseLocalDate(date);
            return new FNDate(localDate.getYear(), localDate.getMonthOfYear(), localDate.getDayOfMonth());
        } catch (Exception ex) {
            FNExceptionUtil.logException(ex);
        }
        return null;
    }

    public static String formatedDate(FNDate date, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(date.toDate());
    }

    /**
     * @param timezone zone id or short zone name (e.g. "IST")
     * @return the zone id for the name ("Asia/Kolkata" for "IST"), or the given id
     */
    public static String timeZoneId(String timezone) {
        return ZoneId.SHORT_IDS.getOrDefault(timezone, timezone);
    }

    public static SimpleDateFormat defaultRowFormatter() {
        if (defaultRowFormatter == null) {
            defaultRowFormatter = new SimpleDateFormat(FNConstants.defaultRowFromat, Locale.getDefault());
        }
        return defaultRowFormatter;
    }

    public static SimpleDateFormat headerDateFormatter() {
        if (headerDateFormatter == null) {
            headerDateFormatter = new SimpleDateFormat(FNApplicationHelper.application().headerDateFormat(), Locale.getDefault());
        }
        return headerDateFormatter;
    }

    public static SimpleDateFormat customerDateFormatter() {
        if (customerDateFormatter == null) {
            customerDateFormatter = new SimpleDateFormat(CUSTOMER_DATE_FORMAT, Locale.getDefault());
        }
        return customerDateFormatter;
    }

    public static SimpleDateFormat mailFormatter() {
        if (mailFormatter == null) {
            mailFormatter = new SimpleDateFormat(FNConstants.mailFormat, Locale.getDefault());
        }
        return mailFormatter;
    }

    public static SimpleDateFormat shortDayNameFormatter() {
        if (shortDayNameFormatter == null) {
            shortDayNameFormatter = new SimpleDateFormat(FNConstants.shortDayNameFormat, Locale.getDefault());
        }
        return shortDayNameFormatter;
    }

    /**
     * Drops the cached formatters, so that they are made again for the current locale and formats.
     */
    public static void reset() {
        defaultRowFormatter = null;
        headerDateFormatter = null;
        customerDateFormatter = null;
        mailFormatter = null;
        shortDayNameFormatter = null;
    }
}
