/*
 * Holds a calendar date with no time of day as three plain ints: year, month (1-12) and day. Each
 * operation builds a Joda LocalDate from those fields on demand and uses it for arithmetic,
 * comparison, weekday and hashing. Conversions to java.util.Date use midnight in
 * FNTimeUtil.defaultTimezone(). Every string form is produced by handing this date, or that Date,
 * to an FNDateUtil formatter.
 */
package com.android.foundation;

import com.android.foundation.util.FNConstants;
import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNEnum;
import com.android.foundation.util.FNTimeUtil;

import java.util.Date;

import org.joda.time.Days;
import org.joda.time.LocalDate;

// Kept as year / month (1-12) / day fields so that it serializes with Gson and parcels as any FNObject.
public class FNDate extends FNObject implements Comparable<FNDate> {

    private int year;
    private int month;
    private int day;

    public FNDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * The instant is read in the default timezone, so one millis value can fall on different days
     * in different zones. A null Long throws NullPointerException when it is unboxed.
     */
    public FNDate(Long millis) {
        this(new LocalDate(millis.longValue(), FNTimeUtil.defaultTimezone()));
    }

    private FNDate(LocalDate date) {
        this(date.getYear(), date.getMonthOfYear(), date.getDayOfMonth());
    }

    /**
     * Fields are not checked in the constructor, so a bad value such as month 13 only fails here,
     * when Joda throws while building the LocalDate.
     */
    private LocalDate localDate() {
        return new LocalDate(year, month, day);
    }

    public int year() {
        return year;
    }

    public int monthOfYear() {
        return month;
    }

    public int dayOfMonth() {
        return day;
    }

    // 0 (Sunday) to 6 (Saturday)
    public int dayOfWeek() {
        // Joda numbers days 1 (Monday) to 7 (Sunday). Taking it modulo 7 turns Sunday's 7 into 0
        // and leaves Monday to Saturday as 1 to 6.
        return localDate().getDayOfWeek() % 7;
    }

    public FNDate offSetDay(int days) {
        // Month and year boundaries roll over: 2024-01-31 with +1 gives 2024-02-01, and 2024-03-01
        // with -1 gives 2024-02-29.
        return new FNDate(localDate().plusDays(days));
    }

    public FNDate prevDateForIID(FNEnum dateType) {
        // The dateType argument is ignored here, so the step is always exactly one day back.
        return offSetDay(-1);
    }

    public FNDate nextDateForIID(FNEnum dateType) {
        // The dateType argument is ignored here as well, so the step is always one day forward.
        return offSetDay(1);
    }

    public int daysBetween(FNDate date) {
        // The result is positive when the argument is later: from 2024-01-01 to 2024-01-10 it is
        // 9, and the reverse gives -9.
        return Days.daysBetween(localDate(), date.localDate()).getDays();
    }

    @Override
    public int compareTo(FNDate date) {
        // A null argument throws NullPointerException here, while before and after return false
        // for null.
        return localDate().compareTo(date.localDate());
    }

    public boolean before(FNDate date) {
        return (date != null) && (this.compareTo(date) < 0);
    }

    public boolean after(FNDate date) {
        return (date != null) && (this.compareTo(date) > 0);
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof FNDate) {
            FNDate date = (FNDate) object;
            return year == date.year && month == date.month && day == date.day;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Equal field triples build equal LocalDates, so this stays consistent with equals.
        return localDate().hashCode();
    }

    public Date toDate() {
        return localDate().toDateTimeAtStartOfDay(FNTimeUtil.defaultTimezone()).toDate();
    }

    public java.sql.Date toSqlDate() {
        return new java.sql.Date(toDate().getTime());
    }

    public String toServerFormat() {
        return FNDateUtil.formatedDate(this, FNApplicationHelper.application().intgDateFormat());
    }

    public String toCustFormat() {
        return FNDateUtil.customerDateFormatter().format(toDate());
    }

    public String toShortDateFormat() {
        return FNDateUtil.formatedDate(this, FNConstants.shortDateFormat);
    }

    public String toFileNameFormat() {
        return FNDateUtil.formatedDate(this, FNConstants.DATE_FILE_FORMAT);
    }

    public String toDateSelection() {
        return FNDateUtil.formatedDate(this, FNConstants.dateSelectionFormat);
    }

    public String dateString(FNEnum dateType) {
        // dateType is ignored, so one header format is used for every type.
        return FNDateUtil.headerDateFormatter().format(toDate());
    }

    public String monthName() {
        return FNDateUtil.formatedDate(this, "MMM");
    }

    public String dayName() {
        return FNDateUtil.formatedDate(this, "EEEE");
    }
}
