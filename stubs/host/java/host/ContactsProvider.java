/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts): raw contacts in an
 * in-memory SQLite database, which other apps insert and the app reads by URI.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.RawContacts;

public class ContactsProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + RawContacts.ACCOUNT_NAME + ", "
                + RawContacts.ACCOUNT_TYPE + ", " + RawContacts.SOURCE_ID + ", display_name)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query("raw_contacts", projection, CalendarProvider.where(uri, selection), args, null, null, sortOrder);
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        return Uri.withAppendedPath(RawContacts.CONTENT_URI, String.valueOf(db.insertOrThrow("raw_contacts", null, values)));
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("raw_contacts", values, CalendarProvider.where(uri, selection), args);
    }

    /**
     * Rows are removed outright whatever the caller, unlike the platform's contacts provider,
     * which only marks raw contacts deleted unless the URI has caller_is_syncadapter set.
     */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] args) {
        return db.delete("raw_contacts", CalendarProvider.where(uri, selection), args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
