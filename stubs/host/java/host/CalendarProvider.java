/*
 * Stand-in for the phone's calendar provider (authority com.android.calendar): keeps calendars and
 * events in an in-memory SQLite database and answers inserts, updates, deletes and queries, as
 * the platform's provider does for a sync adapter: an event carries its calendar's account, and
 * deleting a calendar deletes its events.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;

public class CalendarProvider extends ContentProvider {
    private static final String[] CALENDAR_COLUMNS = {Calendars.ACCOUNT_NAME, Calendars.ACCOUNT_TYPE, Calendars.CAL_SYNC8,
        Calendars.CALENDAR_DISPLAY_NAME, Calendars.OWNER_ACCOUNT, Calendars.SYNC_EVENTS, Calendars.CALENDAR_COLOR,
        Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CALENDAR_TIME_ZONE, "displayOrder"};
    private static final String[] EVENT_COLUMNS = {Events.CALENDAR_ID, Events.ACCOUNT_NAME, Events.ACCOUNT_TYPE, Events._SYNC_ID,
        Events.DTSTART, Events.DTEND, Events.DURATION, Events.ALL_DAY, Events.RRULE, Events.TITLE, Events.DESCRIPTION,
        Events.EVENT_LOCATION, Events.EVENT_TIMEZONE, Events.HAS_ALARM, Events.DIRTY, Events.SYNC_DATA1, Events.SYNC_DATA2,
        Events.SYNC_DATA3, Events.SYNC_DATA4, Events.SYNC_DATA5, Events.SYNC_DATA8, "facebook_source_id", "facebook_type",
        "facebook_avatar_large", "facebook_avatar_small", "facebook_avatar_local", "last_update_time"};
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + String.join(", ", CALENDAR_COLUMNS) + ")");
        // The deleted column is never set, because delete below removes rows outright for every
        // caller; the platform's calendar provider only marks a caller's events deleted and dirty
        // unless the URI has caller_is_syncadapter set.
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, deleted INTEGER DEFAULT 0, " + String.join(", ", EVENT_COLUMNS) + ")");
        return true;
    }

    private static String table(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    /** The selection, narrowed to the row the URI names, if it names one. */
    static String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String byId = "_id=" + Long.parseLong(uri.getPathSegments().get(1));
        return selection == null ? byId : "(" + selection + ") AND " + byId;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, where(uri, selection), args, null, null, sortOrder);
    }

    /**
     * Inserts and updates here ignore caller_is_syncadapter and never set the dirty flag, unlike
     * the platform's provider, which lets only sync adapters create calendars and marks rows dirty
     * on changes from other callers.
     */
    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if ("events".equals(table(uri)) && row.containsKey(Events.CALENDAR_ID)) {
            try (Cursor calendar = db.query("calendars", new String[] {Calendars.ACCOUNT_NAME, Calendars.ACCOUNT_TYPE}, "_id=?",
                    new String[] {row.getAsString(Events.CALENDAR_ID)}, null, null, null)) {
                if (calendar.moveToFirst()) {
                    row.put(Events.ACCOUNT_NAME, calendar.getString(0));
                    row.put(Events.ACCOUNT_TYPE, calendar.getString(1));
                }
            }
        }
        long id = db.insertOrThrow(table(uri), null, row);
        return Uri.withAppendedPath(uri.buildUpon().clearQuery().build(), String.valueOf(id));
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, where(uri, selection), args);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        String where = where(uri, selection);
        if ("calendars".equals(table(uri))) {
            db.delete("events", "calendar_id IN (SELECT _id FROM calendars" + (where == null ? "" : " WHERE " + where) + ")", args);
        }
        return db.delete(table(uri), where, args);
    }

    /**
     * This gives null for every URI, while the platform's calendar provider returns the MIME types
     * of its calendar and event rows.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }
}
