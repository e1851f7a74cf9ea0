package com.android.foundation;

import com.android.foundation.util.FNDateUtil;
import com.android.foundation.util.FNObjectUtil;
import com.android.foundation.util.FNTimeUtil;

import java.sql.Timestamp;
import java.util.Date;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class FNTimestamp extends FNObject implements Comparable<FNTimestamp> {

    public FNTimestamp() {
        dateTime = DateTime.now();
    }

    public FNTimestamp(DateTimeZone dateTimeZone) {
        dateTime = new DateTime(dateTimeZone);
    }

    public FNTimestamp(Date date) {
        dateTime = new DateTime(date);
    }

    public FNTimestamp(DateTime dateTime) {
        this.dateTime = dateTime;
    }

    public FNTimestamp(long mils) {
        this.dateTime = new DateTime(mils);
    }

    private static final FNTimestamp EPOCH_BASE = new FNTimestamp(new DateTime(1970, 1, 1, 0, 0, 0, 0, DateTimeZone.UTC));

    public static FNTimestamp currentTime() {
        return new FNTimestamp();
    }

    public static Timestamp currentTimestampUTC() {
        return new Timestamp(currentTimeUTC().withZoneRetainFields(FNTimeUtil.defaultTimezone()).getTime());
    }

    public static FNTimestamp currentTimeUTC() {
        return new FNTimestamp(DateTimeZone.UTC);
    }

    public static Timestamp currentTimeStamp() {
        return currentTime().toSqlTimestamp();
    }

    public void setDateTime(DateTime dateTime) {
        this.dateTime = dateTime;
    }

    public FNTimestamp offsetDay(int day) {
        return new FNTimestamp(dateTime.plusDays(day));
    }

    public FNTimestamp offsetWeek(int week) {
        return new FNTimestamp(dateTime.plusWeeks(week));
    }

    public FNTimestamp offsetMonth(int month) {
        return new FNTimestamp(dateTime.plusMonths(month));
    }

    public FNTimestamp offsetYear(int year) {
        return new FNTimestamp(dateTime.plusYears(year));
    }

    public FNTimestamp offsetMinutes(int minute) {
        return new FNTimestamp(dateTime.plusMinutes(minute));
    }

    public FNTimestamp offsetMillis(int millis) {
        return new FNTimestamp(dateTime.plusMillis(millis));
    }

    public FNTimestamp offsetSeconds(int seconds) {
        return new FNTimestamp(dateTime.plusSeconds(seconds));
    }

    public FNTimestamp offsetHours(int hours) {
        return new FNTimestamp(dateTime.plusHours(hours));
    }

    @Override
    public int compareTo(FNTimestamp fnTimestamp) {
        return this.dateTime.compareTo(fnTimestamp.dateTime);
    }

    public Timestamp toSqlTimestamp() {
        return new Timestamp(withZoneRetainFields(FNTimeUtil.defaultTimezone()).getTime());
    }

    public Date toDate() {
        return this.dateTime.toDate();
    }

    public boolean equals(Object object) {
        if (object instanceof FNTimestamp) {
            return (null != dateTime && dateTime.equals(((FNTimestamp) object).dateTime));
        } else {
            return false;
        }
    }

    public boolean before(FNTimestamp fnTimestamp) {
        return (fnTimestamp != null) && (this.compareTo(fnTimestamp) < 0);
    }

    public boolean after(FNTimestamp fnTimestamp) {
        return (fnTimestamp != null) && (this.compareTo(fnTimestamp) > 0);
    }

    public boolean same(FNTimestamp fnTimestamp) {
        return (fnTimestamp != null) && (this.compareTo(fnTimestamp) == 0);
    }


    public int hashCode() {
        return null != dateTime ? dateTime.hashCode() : super.hashCode();
    }

    public static FNTimestamp fromEpochSeconds(long seconds) {
        FNTimestamp fnt = new FNTimestamp(EPOCH_BASE.dateTime).offsetSeconds(FNObjectUtil.intValue(seconds));
        fnt.isEpochTime = true;
        return fnt;
    }

    public long getEpochSeconds() {
        return (getTime() - EPOCH_BASE.getTime()) / 1000;
    }

    public long getTime() {
        return this.dateTime.getMillis();
    }

    public int getMinuteOfDay() {
        return this.dateTime.getMinuteOfDay();
    }

    public int getSecondOfMinute() {
        return this.dateTime.getSecondOfMinute();
    }

    public int getHoursOfDay() {
        return this.dateTime.getHourOfDay();
    }

    public FNTimestamp busiDate () {
        DateTime startDate = this.dateTime.minusMillis(this.dateTime.getMillisOfDay());
        return new FNTimestamp(startDate);
    }

    public FNTimestamp withZoneRetainFields(DateTimeZone zone) {
        return new FNTimestamp(dateTime.withZoneRetainFields(zone));
    }

    public FNTimestamp offSetMinutesWithZoneRetainFields(DateTimeZone zone, int minutes) {
        return withZoneRetainFields(zone).offsetMinutes(minutes);
    }

    private String rowFormat;
    private String headerFormat;
    private String customerFormat;
    private String serverFormat;
    //cache here to reduce date formatting
    public String toRowFormat() {
        if (null == rowFormat) {
            java.sql.Timestamp stamp = toSqlTimestamp();
            rowFormat = FNDateUtil.defaultRowFormatter().format(stamp) + ", " + FNTimeUtil.userFormattedTime(stamp);
        }
        return rowFormat;
    }

    public String toHeaderFormat() {
        if (null == headerFormat) {
            java.sql.Timestamp stamp = toSqlTimestamp();
            headerFormat = FNDateUtil.headerDateFormatter().format(stamp) + ", " + FNTimeUtil.userFormattedTime(stamp);
        }
        return headerFormat;
    }

    public String toCustomerFormat() {
        if (null == customerFormat) {
            java.sql.Timestamp stamp = toSqlTimestamp();
            customerFormat = FNDateUtil.customerDateFormatter().format(stamp) + " " + FNTimeUtil.userFormattedTime(stamp);
        }
        return customerFormat;
    }

    public String timeString() {
        return FNTimeUtil.userFormattedTime(toSqlTimestamp());
    }

    public String toDateFormat() {
        java.sql.Timestamp stamp = toSqlTimestamp();
        return FNDateUtil.mailFormatter().format(stamp);
    }

    public String toServerFormat() {
        if (null == serverFormat) {
            serverFormat = FNTimeUtil.formatedTimeStamp(this, FNApplicationHelper.application().intgDateTimeFormat());
        }
        return serverFormat;
    }

    public String toString() {
        return this.dateTime.toString();
    }

    public DateTime dateTime;

    public FNTimestamp withZone(String zoneId) {
        DateTimeZone time;

        if (FNObjectUtil.isNonEmptyStr(zoneId)) {
            time = DateTimeZone.forTimeZone(TimeZone.getTimeZone(zoneId));
        } else {
            time = DateTimeZone.getDefault();
        }

        return new FNTimestamp(dateTime.withZone(time));
    }

    public FNTimestamp withZone(DateTimeZone dateTimeZone) {
        return new FNTimestamp(dateTime.withZone(dateTimeZone));
    }

    public int getYear() {
        return this.dateTime.getYear();
    }

    public int getMonth() {
        return this.dateTime.getMonthOfYear();
    }

    public int getDay() {
        return this.dateTime.getDayOfMonth();
    }

    public boolean isEpochTime;

    public FNDate toFnDate() {
        return new FNDate(getYear(), getMonth(), getDay());
    }
}
