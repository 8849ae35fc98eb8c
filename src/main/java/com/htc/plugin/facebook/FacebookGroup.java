/*
 * Holds one group's id, name and avatar. GROUPS_URI points at GroupTable's group content URI,
 * where group rows are read and written.
 */
package com.htc.plugin.facebook;

import android.net.Uri;

import com.htc.socialnetwork.facebook.GroupTable;

/**
 * A group row of the app's provider: its id, name and avatar.
 */
public class FacebookGroup {
    public static final Uri GROUPS_URI = GroupTable.GROUP_URI;

    public String id;
    public String name;
    public String avatar;

    public FacebookGroup(String id, String name, String avatar) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
    }
}
