/*
 * Mirrors Facebook data into the Android calendar for one account. Birthdays, read either from the
 * account's contact rows or from a supplied contact list, become yearly all-day events, and
 * Facebook events are inserted, updated or deleted against the rows already stored. The sync
 * methods get the calendar id from prepareCalendar, which finds or creates the account's calendar,
 * build ContentProviderOperation lists and hand them to applyCalendarOperations. Birthday events
 * differ from other events only by a sync id ending in "-birthday", which the birthday and event
 * queries rely on. On API 21 and later the Facebook fields go into the SYNC_DATA columns, on older
 * releases into custom facebook_* columns.
 */
package com.htc.socialnetwork.facebook;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.htc.plugin.facebook.FB_Event;
import com.htc.sense.socialnetwork.facebook.R;
import com.htc.sphere.profile.ProfileDataSync;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;

@SuppressWarnings("deprecation")
public class FacebookContactDbWriter extends ProfileDataSync {
    private static final String TAG = "FacebookContactDbWriter";
    private final int modeInsert = 1;
    private final int modeUpdate = 2;
    private final String sourceIdColumn = "facebook_source_id";
    private final String typeColumn = "facebook_type";
    private final int typeNormal = 0;
    private final int typeBirthday = 1;
    private final int typeEvent = 2;
    private final String avatarLargeColumn = "facebook_avatar_large";
    private final String avatarSmallColumn = "facebook_avatar_small";
    private final String avatarLocalColumn = "facebook_avatar_local";
    /**
     * Extra calendar column written only when the calendar is created before API 21.
     */
    private final String displayOrderColumn = "displayOrder";
    private final int displayOrderValue = 52;
    private final String lastUpdateColumn = "last_update_time";
    /**
     * Account-specific MIME types of the avatar rows in the contacts Data table; if
     * getAccountName() returns A they are "A/smallavatar" and "A/largeavatar".
     */
    private final String smallAvatarPath;
    private final String largeAvatarPath;

    /**
     * Stored calendar row of a non-birthday event, keyed by its sync id in loadSyncedEvents;
     * eventId is the row _ID used to update or delete it.
     */
    private static class EventRecord {
        long dtendMillis;
        long eventId;

        private EventRecord() {
        }
    }

    /**
     * One contact's birthday data; contactId plus "-birthday" becomes the event sync id, and a
     * birthdayMillis of 0 means no birthday, so no event is built for it.
     */
    public static final class BirthdayContact {
        public String contactId;
        public String displayName;
        public String smallAvatarUrl;
        public String largeAvatarUrl;
        public long birthdayMillis = 0;
    }

    /**
     * Picks the column set for the Facebook fields: SYNC_DATA1 to SYNC_DATA4 from API 21 on, the
     * facebook_* columns before it.
     */
    public static boolean supportsCalendarSyncColumns() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * The avatar paths depend on getAccountName(), which the base class provides from the values
     * passed to super.
     */
    public FacebookContactDbWriter(final Context context, final String accountName) {
        super(context, "com.facebook.auth.login", accountName, "vnd.android.cursor.item/vnd.htcfacebook.profile", "com.facebook.auth.login/login", "Facebook profile");
        this.smallAvatarPath = this.getAccountName() + "/smallavatar";
        this.largeAvatarPath = this.getAccountName() + "/largeavatar";
    }

    /**
     * Reads this account's name, avatar and birthday rows from the contacts Data table and appends
     * one birthday insert per contact with a non-zero birthday. Rows are grouped by the value in
     * column 1, so the sort must keep each contact's rows together. Any exception is logged and
     * ends the scan; operations appended before it stay in the list.
     */
    private void addBirthdayOperations(final ArrayList<ContentProviderOperation> operations, final int calendarId) {
        BirthdayContact current = null;
        Cursor cursor = null;
        final ContentValues values;
        ContentProviderOperation.Builder builder = null;
        try {
            // One scratch ContentValues is shared by every buildBirthdayOperation call and cleared
            // there for each contact.
            values = new ContentValues();
            // The event MIME type matches only rows whose DATA2 is 1; getAccountName() is bound to
            // the type column and getAccountType() to the name column, the same pairing used in
            // the calendar selections of this class.
            cursor = getResolver().query(Data.CONTENT_URI, DataProjection.projection,
                    RawContacts.ACCOUNT_TYPE + "=? AND " + RawContacts.ACCOUNT_NAME + "=? AND (" +
                    Data.MIMETYPE + "=? OR " + Data.MIMETYPE + "=? OR " + Data.MIMETYPE + "=? OR " + "(" + Data.MIMETYPE + "=? AND " + Data.DATA2 + "=?))",
                    new String[]{this.getAccountName(), this.getAccountType(), "vnd.android.cursor.item/name", this.smallAvatarPath, this.largeAvatarPath, "vnd.android.cursor.item/htc_event_v2", String.valueOf(1)},
                    "raw_contact_id ASC");
            if (cursor != null) {
                // Rows are sorted by raw contact; an operation is emitted whenever the contact changes
                while (cursor.moveToNext()) {
                    // Column 2 holds the MIME type, 1 the id that groups rows, 3 the name or
                    // avatar value and 6 the birthday in milliseconds.
                    final String mime_type = cursor.getString(2);
                    final String contactId = cursor.getString(1);
                    BirthdayContact contact = null;
                    // First row: start a contact without emitting anything.
                    if (current == null) {
                        contact = new BirthdayContact();
                        contact.contactId = contactId;
                    } else {
                        contact = current;
                        // Id changed, so the finished contact is flushed before a new one starts;
                        // for example rows for id 7 (name, birthday) followed by a row for id 9
                        // emit 7's insert when 9's first row is read.
                        if (!TextUtils.equals(current.contactId, contactId)) {
                            if (current != null) {
                                builder = this.buildBirthdayOperation(values, calendarId, current);
                                if (builder != null) {
                                    operations.add(builder.build());
                                }
                            }
                            contact = new BirthdayContact();
                            contact.contactId = contactId;
                        }
                    }
                    if ("vnd.android.cursor.item/name".equals(mime_type)) {
                        contact.displayName = cursor.getString(3);
                        current = contact;
                        continue;
                    }
                    if (this.smallAvatarPath.equals(mime_type)) {
                        contact.smallAvatarUrl = cursor.getString(3);
                        current = contact;
                        continue;
                    }
                    if (this.largeAvatarPath.equals(mime_type)) {
                        contact.largeAvatarUrl = cursor.getString(3);
                        current = contact;
                        continue;
                    }
                    current = contact;
                    if (!"vnd.android.cursor.item/htc_event_v2".equals(mime_type)) {
                        continue;
                    }
                    // A later birthday row for the same contact overwrites an earlier one.
                    contact.birthdayMillis = cursor.getLong(6);
                }
                // The last contact has no following id change, so it is flushed here.
                if (current != null) {
                    builder = this.buildBirthdayOperation(values, calendarId, current);
                    if (builder != null) {
                        operations.add(builder.build());
                    }
                }
            }
        } catch (Exception ex) {
            Log.w(TAG, "Failed to retrieve birthdays from contact DB!", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Insert variant; returns null when buildBirthdayOperationForMode rejects the contact.
     */
    private ContentProviderOperation.Builder buildBirthdayOperation(final ContentValues values, final int calendarId, final BirthdayContact contact) {
        return this.buildBirthdayOperationForMode(values, calendarId, contact, 1);
    }

    /**
     * Fills values with a yearly all-day event and returns an insert for mode 1 or an update for
     * mode 2; any other mode, a calendarId of -1, a null contact, an empty id or a zero birthday
     * gives null.
     */
    private ContentProviderOperation.Builder buildBirthdayOperationForMode(final ContentValues values, final int calendarId, final BirthdayContact contact, final int mode) {
        ContentProviderOperation.Builder builder = null;
        if (calendarId != -1 && contact != null && !TextUtils.isEmpty(contact.contactId) && contact.birthdayMillis != 0L) {
            // The date is read in UTC, so the recurrence uses the UTC month and day of
            // birthdayMillis.
            final Time temp = new Time("UTC");
            temp.set(contact.birthdayMillis);
            values.clear();
            // This sync id is how birthday events are found again for update and deletion.
            values.put(Events._SYNC_ID, contact.contactId + "-birthday");
            values.put(Events.CALENDAR_ID, calendarId);
            values.put(Events.DTSTART, contact.birthdayMillis);
            values.put(Events.DTEND, contact.birthdayMillis);
            // Falls back to the contact id when there is no display name, so id 42 without a name
            // gives "42's Birthday".
            values.put(Events.TITLE, (!TextUtils.isEmpty(contact.displayName) ? contact.displayName : contact.contactId) + "'s Birthday");
            if (supportsCalendarSyncColumns()) {
                values.put(Events.SYNC_DATA1, contact.contactId);
                // Type 0 marks a birthday; addEventOperation writes 1 or 2 for other events.
                values.put(Events.SYNC_DATA2, String.valueOf(0));
                // Empty avatar URLs are left out, so an update keeps whatever URL the row already
                // holds.
                if (!TextUtils.isEmpty(contact.largeAvatarUrl)) {
                    values.put(Events.SYNC_DATA3, contact.largeAvatarUrl);
                }
                if (!TextUtils.isEmpty(contact.smallAvatarUrl)) {
                    values.put(Events.SYNC_DATA4, contact.smallAvatarUrl);
                }
            } else {
                values.put("facebook_source_id", contact.contactId);
                values.put("facebook_type", 0);
                if (!TextUtils.isEmpty(contact.largeAvatarUrl)) {
                    values.put("facebook_avatar_large", contact.largeAvatarUrl);
                }
                if (!TextUtils.isEmpty(contact.smallAvatarUrl)) {
                    values.put("facebook_avatar_small", contact.smallAvatarUrl);
                }
            }
            values.put(Events.DURATION, "P1D");
            values.put(Events.ALL_DAY, 1);
            values.put(Events.HAS_ALARM, 0);
            // Time.month is zero-based, hence the +1: month index 2 and monthDay 15 give
            // FREQ=YEARLY;BYMONTH=3;BYMONTHDAY=15;INTERVAL=1.
            values.put(Events.RRULE, "FREQ=YEARLY;BYMONTH=" + (temp.month + 1) + ";BYMONTHDAY=" + temp.monthDay + ";INTERVAL=1");
            if (mode == 1) {
                builder = this.newInsertOperation(this.toCalendarSyncAdapterUri(Events.CONTENT_URI), false);
            } else if (mode == 2) {
                builder = newUpdateOperation(this.toCalendarSyncAdapterUri(Events.CONTENT_URI), true);
                // The update selects rows by sync id alone, not by calendar.
                builder.withSelection(Events._SYNC_ID + "= ?", new String[]{contact.contactId + "-birthday"});
            }
            if (builder != null) {
                builder.withValues(values);
            }
        }
        return builder;
    }

    /**
     * Appends the sync-adapter query parameters; account_name gets getAccountType() and
     * account_type gets getAccountName(), the same pairing as the column selections in this class.
     */
    private Uri toCalendarSyncAdapterUri(final Uri uri) {
        return uri.buildUpon()
                .appendQueryParameter("caller_is_syncadapter", "true")
                .appendQueryParameter("account_name", this.getAccountType())
                .appendQueryParameter("account_type", this.getAccountName()).build();
    }

    /**
     * Removes what this writer put in the calendar: the events and calendars of the Facebook
     * account type, whichever account they belong to.
     */
    public void clearAll() {
        // Only the type column is matched, using the value from getAccountName(); events are
        // deleted before the calendars.
        final String[] type = new String[]{getAccountName()};
        final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        operations.add(newDeleteOperation(Events.CONTENT_URI, true)
                .withSelection(Events.ACCOUNT_TYPE + "=?", type).build());
        operations.add(newDeleteOperation(Calendars.CONTENT_URI, false)
                .withSelection(Calendars.ACCOUNT_TYPE + "=?", type).build());
        applyCalendarOperations(operations);
    }

    /**
     * Rebuilds every birthday event from the contacts database: one batch first deletes all
     * "-birthday" events of the account, then inserts one per contact found by
     * addBirthdayOperations. If prepareCalendar returns -1 no inserts are built and the batch only
     * deletes.
     */
    final void syncBirthdayEvents() {
        final int calendarId = prepareCalendar();
        ContentProviderOperation.Builder builder = newDeleteOperation(toCalendarSyncAdapterUri(Events.CONTENT_URI), true);
        builder.withSelection(Events.ACCOUNT_TYPE + "=? AND " + Events.ACCOUNT_NAME + "=? " + "AND " + Events._SYNC_ID + " LIKE '%-birthday'",
                new String[]{getAccountName(), getAccountType()});
        final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        operations.add(builder.build());
        addBirthdayOperations(operations, calendarId);
        applyCalendarOperations(operations);
        // The count leaves out the leading delete operation.
        Log.i(TAG, "syncBirthdayEvents " + (operations.size() - 1) + " birthdays");
        operations.clear();
    }

    /**
     * Returns the id of this account's calendar, creating the calendar when none is found, or -1
     * when none is found and the insert fails. An existing calendar only gets CAL_SYNC8 set to the
     * current time, and a failure of that update is ignored.
     */
    private int prepareCalendar() {
        int calendarId = -1;
        ContentValues values = null;
        Cursor cursor = null;
        try {
            cursor = getResolver().query(
                    Calendars.CONTENT_URI,
                    new String[]{Calendars._ID},
                    Calendars.ACCOUNT_TYPE + "=? AND " + Calendars.ACCOUNT_NAME + "=?",
                    new String[]{getAccountName(), getAccountType()}, null);
            // If several calendars match, only the first row is used.
            if (cursor != null && cursor.moveToNext()) {
                calendarId = cursor.getInt(cursor.getColumnIndexOrThrow(Calendars._ID));
            }
        } catch (Exception ex) {
            Log.e(TAG, "prepareCalendar failed!", ex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (calendarId != -1) {
            values = new ContentValues();
            values.put(Calendars.CAL_SYNC8, System.currentTimeMillis());
            try {
                getResolver().update(Uri.withAppendedPath(toCalendarSyncAdapterUri(Calendars.CONTENT_URI), String.valueOf(calendarId)), values, null, null);
            } catch (Exception ex) {
            }
        } else {
            values = new ContentValues();
            values.put(Calendars.ACCOUNT_TYPE, getAccountName());
            values.put(Calendars.ACCOUNT_NAME, getAccountType());
            values.put(Calendars.CAL_SYNC8, System.currentTimeMillis());
            values.put(Calendars.CALENDAR_DISPLAY_NAME, getContext().getString(R.string.facebook_nn_facebook));
            values.put(Calendars.OWNER_ACCOUNT, getAccountType());
            values.put(Calendars.SYNC_EVENTS, 1);
            values.put(Calendars.CALENDAR_COLOR, 3032969);
            values.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_READ);
            values.put(Calendars.CALENDAR_TIME_ZONE, "UTC");
            if (!supportsCalendarSyncColumns()) {
                values.put(displayOrderColumn, displayOrderValue);
            }

            try {
                Uri calendarUri = getResolver().insert(toCalendarSyncAdapterUri(Calendars.CONTENT_URI), values);
                // The new id is the last path segment of the returned URI; a null URI or a failed
                // parse is caught and leaves calendarId at -1.
                calendarId = Integer.parseInt(calendarUri.getLastPathSegment());
            } catch (Exception ex) {
            }
        }
        return calendarId;
    }

    /**
     * Copies the map's sync ids into a new sorted set, so the caller can remove entries without
     * changing the map.
     */
    private TreeSet<String> keySetOf(final long lastUpdate, final HashMap<String, EventRecord> records) {
        final TreeSet<String> idSet = new TreeSet<String>();
        for (String eventId : records.keySet()) {
            idSet.add(eventId);
        }

        return idSet;
    }

    /**
     * Maps the sync id of each non-deleted, non-birthday event of the account to its row id and
     * end time. A row that fails to read is logged and skipped, while a failure of the query
     * itself is not caught here and reaches the caller. If two rows share a sync id, the row read
     * last wins.
     */
    private HashMap<String, EventRecord> loadSyncedEvents() {
        final HashMap<String, EventRecord> oldEvents = new HashMap<String, EventRecord>();
        final StringBuilder where = new StringBuilder();
        final Cursor cursor = getResolver().query(Events.CONTENT_URI, new String[]{Events._ID, Events.DTEND, Events._SYNC_ID},
                where.delete(0, where.length()).append(Events.ACCOUNT_TYPE).append("=? AND ").append(Events.ACCOUNT_NAME).append("=? AND ").append(Events.DELETED).append("=0 AND ").append(Events._SYNC_ID).append(" NOT LIKE '%-birthday'").toString(),
                new String[]{getAccountName(), getAccountType()}, null);

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    try {
                        final EventRecord rec = new EventRecord();
                        rec.eventId = cursor.getLong(cursor.getColumnIndex(Events._ID));
                        rec.dtendMillis = cursor.getLong(cursor.getColumnIndexOrThrow(Events.DTEND));
                        oldEvents.put(cursor.getString(cursor.getColumnIndexOrThrow(Events._SYNC_ID)), rec);
                    } catch (Exception e) {
                        Log.e(TAG, "error ", e);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "error 2", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return oldEvents;
    }

    /**
     * Appends one operation for a Facebook event: with a stored row id above 0 it updates that
     * row, or deletes it when the event is liked; otherwise it inserts a new row into calendarId.
     */
    private void addEventOperation(final String selfId, final ArrayList<ContentProviderOperation> operations, final int calendarId, final FB_Event fbe, final long eventRowId, final long lastUpdate) {
        ContentProviderOperation.Builder builder = null;

        if (eventRowId > 0L) {
            final Uri syncUri = ContentUris.withAppendedId(toSyncAdapterUri(toCalendarSyncAdapterUri(Events.CONTENT_URI)), eventRowId);
            if (fbe.liked) {
                operations.add(ContentProviderOperation.newDelete(syncUri).build());
                return;
            }
            builder = ContentProviderOperation.newUpdate(syncUri);
        } else {
            builder = ContentProviderOperation.newInsert(toCalendarSyncAdapterUri(Events.CONTENT_URI))
                    .withValue(Events.CALENDAR_ID, calendarId);
        }

        // 2 when selfId created the event, otherwise 1; stored in SYNC_DATA2 or facebook_type.
        final int type = selfId.equals(fbe.getCreatorId()) ? 2 : 1;
        // Both branches write the same fields; before API 21 they go to the facebook_* columns and
        // last_update_time is added, and DIRTY 0 keeps the row from counting as a local change.
        if (supportsCalendarSyncColumns()) {
            operations.add(builder.withValue(Events._SYNC_ID, fbe.getId())
                    .withValue(Events.DTSTART, fbe.getStartTime())
                    .withValue(Events.DTEND, fbe.getEndTime())
                    .withValue(Events.TITLE, fbe.getTitle())
                    .withValue(Events.EVENT_TIMEZONE, "America/Los_Angeles")
                    .withValue(Events.HAS_ALARM, 0)
                    .withValue(Events.SYNC_DATA8, "1")
                    .withValue(Events.DIRTY, 0)
                    .withValue(Events.DESCRIPTION, fbe.getDescription())
                    .withValue(Events.EVENT_LOCATION, fbe.getLocation())
                    .withValue(Events.SYNC_DATA1, fbe.getId())
                    .withValue(Events.SYNC_DATA2, String.valueOf(type))
                    .withValue(Events.SYNC_DATA3, fbe.getLargePicUrl())
                    .withValue(Events.SYNC_DATA4, fbe.getSmallPicUrl())
                    .withValue(Events.SYNC_DATA5, "")
                    .build());
        } else {
            operations.add(builder.withValue(Events._SYNC_ID, fbe.getId())
                    .withValue(Events.DTSTART, fbe.getStartTime())
                    .withValue(Events.DTEND, fbe.getEndTime())
                    .withValue(Events.TITLE, fbe.getTitle())
                    .withValue(Events.EVENT_TIMEZONE, "America/Los_Angeles")
                    .withValue(Events.HAS_ALARM, 0)
                    .withValue("last_update_time", lastUpdate)
                    .withValue(Events.SYNC_DATA8, "1")
                    .withValue(Events.DIRTY, 0)
                    .withValue(Events.DESCRIPTION, fbe.getDescription())
                    .withValue(Events.EVENT_LOCATION, fbe.getLocation())
                    .withValue("facebook_source_id", fbe.getId())
                    .withValue("facebook_type", type)
                    .withValue("facebook_avatar_large", fbe.getLargePicUrl())
                    .withValue("facebook_avatar_small", fbe.getSmallPicUrl())
                    .withValue("facebook_avatar_local", "")
                    .build());
        }
    }

    /**
     * Makes the account's non-birthday events match the given list: stored rows with the same sync
     * id are updated, others are inserted, and stored ids missing from the list are deleted. A
     * null or empty list returns at once, so it never clears events. Operations are applied
     * whenever the list reaches getBatchSize(), and the rest at the end. Example: stored a, b and
     * c with incoming b and d give an update for b, an insert for d, and deletes for a and c.
     */
    public void syncEvents(final String selfId, final long lastUpdate, final List<FB_Event> events) {
        if (events == null || events.size() <= 0) {
            return;
        }
        final int calendarId = prepareCalendar();
        final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        final HashMap<String, EventRecord> oldEvents = loadSyncedEvents();
        final TreeSet<String> retainedEventIds = new TreeSet<String>();

        for (FB_Event fbe : events) {
            // -1 tells addEventOperation there is no stored row, so it builds an insert.
            long eventId = -1;
            final EventRecord existingEvent = oldEvents.get(fbe.getId());
            // Every incoming id counts as retained, including liked ones whose row
            // addEventOperation deletes.
            retainedEventIds.add(fbe.getId());
            if (existingEvent != null) {
                eventId = existingEvent.eventId;
            }

            addEventOperation(selfId, operations, calendarId, fbe, eventId, lastUpdate);
            if (operations.size() >= getBatchSize()) {
                applyCalendarOperations(operations);
                operations.clear();
            }
        }

        final TreeSet<String> removedEventIds = keySetOf(lastUpdate, oldEvents);
        // What remains are stored ids absent from this sync; each is deleted by sync id below.
        removedEventIds.removeAll(retainedEventIds);
        Log.d(TAG, "remain size " + removedEventIds.size());

        if (removedEventIds.size() > 0) {
            for (String removed : removedEventIds) {
                operations.add(newDeleteOperation(toCalendarSyncAdapterUri(Events.CONTENT_URI), false)
                        .withSelection(Events._SYNC_ID + "=?", new String[]{removed})
                        .build());
            }
        }

        if (operations.size() > 0) {
            applyCalendarOperations(operations);
            operations.clear();
        }
    }

    /**
     * Makes the birthday events match the given contacts in one batch: stored birthdays with no
     * matching contact are deleted, new contacts get inserts, and contacts whose date or avatar
     * URLs differ get updates. A display name change alone causes no update. If reading the stored
     * events fails, the method returns without writing anything.
     */
    public void syncBirthdays(final ArrayList<BirthdayContact> contacts) {
        // The avatar columns read follow the API level, matching where
        // buildBirthdayOperationForMode writes them.
        final String[] calendar_baby_columns = supportsCalendarSyncColumns() ?
                new String[]{Events._SYNC_ID, Events.DTSTART, Events.SYNC_DATA3, Events.SYNC_DATA4} :
                new String[]{Events._SYNC_ID, Events.DTSTART, "facebook_avatar_large", "facebook_avatar_small"};

        final HashSet<String> eventIds = new HashSet<String>();
        final HashMap<String, BirthdayContact> localBirthdayMap = new HashMap<String, BirthdayContact>();
        Cursor cursor = null;

        try {
            cursor = getResolver().query(toCalendarSyncAdapterUri(Events.CONTENT_URI), calendar_baby_columns,
                    Events.ACCOUNT_TYPE + "=? AND " + Events.ACCOUNT_NAME + "=? AND " + Events._SYNC_ID + " LIKE '%-birthday'",
                    new String[]{getAccountName(), getAccountType()}, null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    eventIds.add(cursor.getString(0));
                    final BirthdayContact contact = new BirthdayContact();
                    final String eventId = cursor.getString(0);
                    // Strips the "-birthday" suffix to recover the contact id, so "42-birthday"
                    // gives "42".
                    contact.contactId = eventId.substring(0, eventId.length() - "-birthday".length());
                    contact.birthdayMillis = cursor.getLong(1);
                    contact.largeAvatarUrl = cursor.getString(2);
                    contact.smallAvatarUrl = cursor.getString(3);
                    localBirthdayMap.put(contact.contactId, contact);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "error when query calendar db!");
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        final ArrayList<BirthdayContact> newContacts = new ArrayList<BirthdayContact>();
        final ArrayList<BirthdayContact> updatedContacts = new ArrayList<BirthdayContact>();
        BirthdayContact localContact = null;
        for (BirthdayContact contact : contacts) {
            // Removing each incoming id leaves in eventIds only stored birthdays with no matching
            // contact; these become deletes below.
            eventIds.remove(contact.contactId + "-birthday");
            if (localBirthdayMap.containsKey(contact.contactId)) {
                localContact = localBirthdayMap.get(contact.contactId);
                if (  (localContact.birthdayMillis != contact.birthdayMillis )
                        || !TextUtils.equals(localContact.largeAvatarUrl, contact.largeAvatarUrl )
                        || !TextUtils.equals(localContact.smallAvatarUrl, contact.smallAvatarUrl ) )
                {
                    updatedContacts.add(contact);
                }
            } else {
                newContacts.add(contact);
            }
        }

        // If this returns -1, inserts and updates build null and are skipped, but the deletes
        // still run.
        final int calendarId = prepareCalendar();
        final ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
        for (String id : eventIds) {
            ContentProviderOperation.Builder builder = newDeleteOperation(toCalendarSyncAdapterUri(Events.CONTENT_URI), true);
            builder.withSelection(Events.ACCOUNT_TYPE + "=? AND " + Events.ACCOUNT_NAME + "=? " +
                    "AND " + Events._SYNC_ID + " LIKE '%-birthday' AND " + Events._SYNC_ID + "= ?",
                    new String[]{getAccountName(), getAccountType(), id});
            operations.add(builder.build());
        }

        Log.i(TAG, "birthday event should delete : " + operations.size());

        ContentProviderOperation.Builder builder = null;
        ContentValues values = new ContentValues();

        for (final BirthdayContact contact : newContacts) {
            builder = buildBirthdayOperation(values, calendarId, contact);
            if (builder != null) {
                operations.add(builder.build());
            }
        }

        Log.d(TAG, "after add new birthday operation size : " + operations.size());

        ContentValues updatedValues = new ContentValues();

        for (BirthdayContact updatedContact : updatedContacts) {
            builder = buildBirthdayUpdateOperation(updatedValues, calendarId, updatedContact);
            if (builder != null) {
                operations.add(builder.build());
            }
        }

        Log.d(TAG, "after add update birthday operation size : " + operations.size());

        applyCalendarOperations(operations);
        // This count includes deletes, inserts and updates together.
        Log.i(TAG, "syncBirthdayEvents " + operations.size() + " birthdays");
        operations.clear();
    }

    /**
     * Update variant, selecting the existing row by the birthday sync id.
     */
    private ContentProviderOperation.Builder buildBirthdayUpdateOperation(final ContentValues contentValues, final int calendarId, final BirthdayContact contact) {
        return this.buildBirthdayOperationForMode(contentValues, calendarId, contact, 2);
    }
}
