/*
 * Wraps the Android calendar content provider so callers can check, insert, view and delete single
 * events and list calendars. Each method that reads or writes calendar data first calls
 * needCalendarReadPermission or needCalendarWritePermission. If that permission is missing, the
 * method returns false, null, 0 or an empty list instead of prompting. The caller's eventId is
 * written as the row id on insert, so the same number can later be passed to isEventAlreadyAdded,
 * viewEvent and deleteEvent.
 */
package com.android.foundation.util;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.android.foundation.FNApplicationHelper;

import java.util.ArrayList;

public class FNCalendarUtil {

    /**
     * Pairs a calendar's display name with its provider row id; the constructor's second argument
     * is that row id, not a user.
     */
    public static class CalendarID {

        public String calendarName;
        public long   calendarID;

        public CalendarID(String calendarName, long userID) {
            this.calendarName = calendarName;
            this.calendarID   = userID;
        }
    }

    /**
     * Returns true only when a row with this id exists and its deleted flag is not 1; missing read
     * permission also yields false, indistinguishable from "not found".
     */
    public static boolean isEventAlreadyAdded(@NonNull final Context context, long eventId) {

        if (needCalendarReadPermission(context)) return false;

        // The id is both appended to the URI and repeated in the selection so that the query can
        // also exclude rows already marked deleted.
        Uri    uri           = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
        String[] projection = new String[]{"_id"};
        String selection    = "_id = ? AND deleted != 1";
        String[] selectionArgs = new String[]{String.valueOf(eventId)};

        Cursor cursor = context.getContentResolver().query(uri,
                projection,
                selection,
                selectionArgs,
                null);

        if (cursor != null && cursor.moveToFirst()) {
            cursor.close();
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns the URI of the inserted row, or null straight away when write permission is not
     * granted.
     */
    public static Uri addEventToCal(@NonNull final Context context, String title, long timeStamp, long endTimestamp, String timeZone, long eventId, long calId) {

        if (needCalendarWritePermission(context)) return null;

        // These literal strings are the provider's column names for title, row id and event time
        // zone.
        String EVENT   = "title";
        String EVENTID = "_id";
        String TIME    = "eventTimezone";

        ContentResolver folder = context.getContentResolver();
        ContentValues   event  = new ContentValues();

        event.put(EVENT, title);
        // CalendarContract expects DTSTART and DTEND in UTC milliseconds since the epoch.
        event.put(CalendarContract.Events.DTSTART, timeStamp);
        event.put(CalendarContract.Events.DTEND, endTimestamp);
        event.put(CalendarContract.Events.CALENDAR_ID, calId);
        // Forcing the caller's id into _id is what lets later lookups and deletes use that same
        // id.
        event.put(EVENTID, eventId);
        event.put(TIME, timeZone);

        Uri event_uri = folder.insert(Uri.parse("content://com.android.calendar/events"), event);

        return event_uri;
    }

    /**
     * Builds the URI events/<id>, for example events/42 for id 42, and asks the system to show it
     * with ACTION_VIEW through the helper's application object rather than a passed context.
     */
    public static void viewEvent(long eventID) {

        Uri.Builder builder;
        builder = CalendarContract.Events.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, eventID);
        Intent view = new Intent(Intent.ACTION_VIEW)
                .setData(builder.build());
        FNApplicationHelper.application().startActivity(view, false, false);
    }

    /**
     * Returns the provider's count of deleted rows, or 0 without write permission.
     */
    public static int deleteEvent(@NonNull final Context context, long eventId) {

        if (needCalendarWritePermission(context)) return 0;

        Uri deleteUri    = null;
        Uri eventsUri = Uri.parse("content://com.android.calendar/events");
        deleteUri = ContentUris.withAppendedId(eventsUri, eventId);
        int rows = context.getContentResolver().delete(deleteUri, null, null);
        return rows;
    }

    /**
     * Keeps calendars whose IS_PRIMARY value reads "1" and whose account type is not "LOCAL"; any
     * other row is skipped, and without read permission the list stays empty.
     */
    public static ArrayList<CalendarID> getCalendarIds(@NonNull final Context context) {

        ArrayList<CalendarID> idList = new ArrayList<>();

        if (needCalendarReadPermission(context)) return idList;

        Uri uri = CalendarContract.Calendars.CONTENT_URI;
        String[] projection = new String[]{
                CalendarContract.Calendars._ID,
                CalendarContract.Calendars.ACCOUNT_NAME,
                CalendarContract.Calendars.CALENDAR_DISPLAY_NAME,
                CalendarContract.Calendars.OWNER_ACCOUNT,
                CalendarContract.Calendars.IS_PRIMARY,
                CalendarContract.Calendars.VISIBLE,
                CalendarContract.Calendars.ACCOUNT_TYPE};
        Cursor managedCursor = context.getContentResolver().query(uri, projection, null, null, null);

        if (managedCursor != null && managedCursor.moveToFirst()) {
            do {
                // Columns are read by position in the projection above (0 _ID, 2 display name, 4
                // IS_PRIMARY, 6 ACCOUNT_TYPE), so reordering that array changes what is read here.
                long userID = managedCursor.getLong(0);
                String displayName = managedCursor.getString(2);
                String primary = managedCursor.getString(4);
                String accountType = managedCursor.getString(6);

                if (!FNObjectUtil.isEmpty(primary) && primary.equals("1")) {

                    if (!accountType.equals("LOCAL")) {
                        idList.add(new CalendarID(displayName, userID));
                    }
                }
            } while (managedCursor.moveToNext());
            managedCursor.close();
        }

        return idList;
    }


    /**
     * The result is inverted: true means the permission is still missing, and callers return early
     * on true.
     */
    public static boolean needCalendarReadPermission(@NonNull final Context context) {
        int perm = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR);
        return perm != PackageManager.PERMISSION_GRANTED;
    }

    public static boolean needCalendarWritePermission(@NonNull final Context context) {
        int perm = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR);
        return perm != PackageManager.PERMISSION_GRANTED;
    }
}
