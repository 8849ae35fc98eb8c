/*
 * Defines the content URI and column schema for the profile table, and maps a User into
 * ContentValues whose keys match that schema.
 */
package com.htc.socialnetwork.facebook;

import android.content.ContentValues;
import android.net.Uri;

import com.htc.socialnetwork.facebook.model.User;

public class ProfileTable implements FacebookConstants {

    // Profile table

    public static final Uri PROFILE_URI = Uri.parse("content://com.htc.sense.socialnetwork.facebook/profile");
    public static final String PROFILE_TABLE_SCHEMA = "_id" + " TEXT PRIMARY KEY," +
            "user_name" + " TEXT," + "user_avatar" + " TEXT," +
            "profile_type" + " TEXT," + "friend_of" + " TEXT DEFAULT " + "user";


    /**
     * Copies id, name, big picture and type from the User. friendOf is written as given, so
     * passing null stores an explicit NULL rather than the column default.
     */
    public static ContentValues toContentValues(User profile, String friendOf) {
        ContentValues values = new ContentValues();
        values.put("_id", profile.id);
        values.put("user_name", profile.name );
        values.put("user_avatar", profile.picBig);
        values.put("profile_type", profile.type);
        values.put("friend_of", friendOf);
        return values;
    }


}
