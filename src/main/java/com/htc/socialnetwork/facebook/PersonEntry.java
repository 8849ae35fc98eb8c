/*
 * Describes the person table and converts User2 objects into rows for it. Java runs static
 * initializers in text order: columnMap exists before findKeyColumn receives it along with
 * Person.class, and the static block then builds createSql from the resulting key and map.
 */
package com.htc.socialnetwork.facebook;

import android.content.ContentValues;
import android.net.Uri;
import android.util.Log;

import com.htc.socialnetwork.facebook.model.User2;
import com.htc.sphere.data.Person;

import java.util.HashMap;

/**
 * Defines the table that holds person entries.
 */
public class PersonEntry extends DbEntry {
    public static HashMap<String, ColumnInfo> columnMap = new HashMap<String, ColumnInfo>();
    public static final Uri CONTENT_URI = Uri.parse("content://com.htc.sense.socialnetwork.facebook/person");
    private static String TAG = PersonEntry.class.getSimpleName();
    /**
     * This must stay below columnMap's declaration, or findKeyColumn would receive a null map.
     */
    public static ColumnInfo primaryKey = findKeyColumn(Person.class, columnMap);

    static String createSql;

    static {
        // If no key column was found, createSql stays null.
        if (null != primaryKey) {
            StringBuilder sql = new StringBuilder();
            // primaryKey.type is used as an index into SQL_TYPES to pick the column's SQL type.
            sql.append(primaryKey.name).append(" ").append(SQL_TYPES[primaryKey.type]).append(" PRIMARY KEY");

            appendColumnDefs(sql, columnMap);

            createSql = sql.toString();
            Log.d(TAG, "create " + createSql);
        }
    }

    /**
     * Gets ContentValues based upon the input parameter.
     *
     * @param user
     * The user to be saved.
     * @return ContentValues
     */
    public static ContentValues toContentValues(User2 user) {
        // The keys must match the table's column names. lastProfileUpdateTime is stamped with the
        // current time in milliseconds at conversion, not taken from the user. A null user throws
        // NullPointerException.
        ContentValues result = new ContentValues();

        result.put("uid", user.userId);
        result.put("birthday_year", user.birthYear);
        result.put("birthday_month", user.birthMonth);
        result.put("birthday_day", user.birthDay);
        result.put("phone_number", user.otherPhone);
        result.put("largeBuddyIconUrl", user.picSquare);
        result.put("fullname", user.name);
        result.put("email_address", user.contactEmail);
        result.put("lastProfileUpdateTime", System.currentTimeMillis());
        result.put("cell_number", user.cell);

        return result;
    }
}
