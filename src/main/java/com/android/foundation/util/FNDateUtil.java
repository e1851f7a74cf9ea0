/*
 * Provides date helpers. The current date comes from the shared clock task, and the week start
 * comes from the application's week-start offset. Strings are parsed through Joda-Time into
 * FNDate. Five SimpleDateFormat instances are built lazily on first use and cached in static
 * fields until reset() drops them. Each captures Locale.getDefault(), and the header one also
 * captures the application's header format, at the moment it is built, so reset() is what makes a
 * change in either take effect.
 */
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

public class FNDateUtil {

    private static SimpleDateFormat defaultRowFormatter;
    private static SimpleDateFormat headerDateFormatter;
    private static SimpleDateFormat customerDateFormatter;
    private static SimpleDateFormat mailFormatter;
    private static SimpleDateFormat shortDayNameFormatter;

    private static final String CUSTOMER_DATE_FORMAT = "dd MMM yyyy";

    public static FNDate currentDate() {
        return FNClockTask.getInstance().currentDate();
    }

    public static FNDate currentWeek() {
        FNDate today = currentDate();
        int weekStart = FNApplicationHelper.application().weekStartOffset();
        // Steps back to the latest week-start day: dayOfWeek 2 with weekStart 1 gives -1, and
        // dayOfWeek 0 with weekStart 1 gives (0 - 1 + 7) % 7 = 6 days back; adding 7 keeps the
        // modulo operand non-negative.
        return today.offSetDay(-((today.dayOfWeek() - weekStart + 7) % 7));
    }

    public static FNDate dateForIID(FNDate date, FNEnum dateType) {
        return date;
    }

    public static FNDate dateForIID(FNEnum dateType) {
        FNUser user = FNApplicationHelper.application().getLoggedInUser();
        // A logged-in user's selected date for this type wins; without a user it falls back to
        // today.
        return user != null ? user.getSelectedDate(dateType) : dateForIID(currentDate(), dateType);
    }

    public static FNDate getDate(String date, String format) {
        try {
            // Any exception from building the pattern or parsing the text is logged and yields
            // null.
            LocalDate localDate = DateTimeFormat.forPattern(format).withLocale(Locale.getDefault()).parseLocalDate(date);
            return new FNDate(localDate.getYear(), localDate.getMonthOfYear(), localDate.getDayOfMonth());
        } catch (Exception ex) {
            FNExceptionUtil.logException(ex);
        }
        return null;
    }

    public static String formatedDate(FNDate date, String format) {
        // Builds a new formatter on every call instead of using the cached ones; date must not be
        // null.
        return new SimpleDateFormat(format, Locale.getDefault()).format(date.toDate());
    }

    public static String timeZoneId(String timezone) {
        // Maps short zone ids such as "PST" to region ids like "America/Los_Angeles" and returns
        // any other value unchanged.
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

    public static void reset() {
        defaultRowFormatter = null;
        headerDateFormatter = null;
        customerDateFormatter = null;
        mailFormatter = null;
        shortDayNameFormatter = null;
    }
}
