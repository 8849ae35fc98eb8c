/*
 * Holds the content URI and SQL column definition for the group table: a text _id primary key plus
 * text columns for the group name and avatar.
 */
package com.htc.socialnetwork.facebook;

import android.net.Uri;

public class GroupTable implements FacebookConstants {

    // Group table
    public static final Uri GROUP_URI = Uri.parse("content://com.htc.sense.socialnetwork.facebook/group0");
    public static final String GROUP_TABLE_SCHEMA = "_id" + " TEXT PRIMARY KEY," +
            "group_name" + " TEXT," + "group_avatar" + " TEXT";



}
