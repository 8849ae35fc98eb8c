package com.htc.socialnetwork.facebook;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * <p>This class represents facebook account data information.</p>
 */
public class FacebookAccount {
    /** <p>The Uri identifies to facebook accounts information</p>. */
    public static final Uri ACCOUNTS_URI = Uri.parse("content://com.htc.sense.socialnetwork.facebook/accounts");

    /** <p>The schema for accounts information table, used internally.</p> */
    public static String TABLE_SCHEMA =
            "loginId TEXT PRIMARY KEY, " +
                    "accountName TEXT, " +
                    "session TEXT," +
                    "expire_time TEXT DEFAULT '-1'," +
                    "defaultAccount INTEGER";

    /** <p>User name associated to the facebook account.</p>. */
    public String accountName;
    /** <p>The facebook login ID.</p> */
    public String loginId;
    /** <p>The Facebook session token.</p>. */
    public String sessionToken;
    /** <p>The time when the session token expires.</p> */
    public String expireTime;
    /** <p>Indicates whether this account is the "default account".</p>. */
    public boolean isDefault = false;

    /**
     * Returns the first row with defaultAccount=1. Returns null when there is no such row or the
     * query returns no cursor. The cursor is always closed.
     */
    public static FacebookAccount findDefault(Context context) {
        Cursor cursor = null;
        try {
            final String selection = "defaultAccount=1";
            cursor = context.getContentResolver().query(ACCOUNTS_URI, null, selection, null, null);
            if (cursor != null && cursor.moveToNext()) {
                return fromCursor(cursor);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * <p> Create an account information, from an input cursor.</p>
     * @param accountCursor the cursor with account information
     * @return A FacebookAccount object with the information, null if failed.
     */
    public static FacebookAccount fromCursor(Cursor accountCursor) {
        FacebookAccount me = null;
        try {
            me = new FacebookAccount();
            me.accountName = accountCursor.getString(accountCursor.getColumnIndexOrThrow("accountName"));
            me.loginId = accountCursor.getString(accountCursor.getColumnIndexOrThrow("loginId"));
            me.sessionToken = accountCursor.getString(accountCursor.getColumnIndexOrThrow("session"));
            me.expireTime = accountCursor.getString(accountCursor.getColumnIndexOrThrow("expire_time"));
            // Only 1 maps to true; any other stored value is false.
            me.isDefault = accountCursor.getShort(accountCursor.getColumnIndexOrThrow("defaultAccount")) == 1;
        } catch (IllegalArgumentException e) {
            me = null;
            e.printStackTrace();
        }
        return me;
    }

    /**
     * <p>Create an instance of content values that could be passed to
     * content provider from an account class</p>
     * @return A new instance for content values.
     */
    public ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put("loginId", loginId);
        values.put("session", sessionToken);
        values.put("defaultAccount", isDefault ? 1 : 0);
        values.put("accountName", accountName);
        values.put("expire_time", expireTime);
        return values;
    }

}
