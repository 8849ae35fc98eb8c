package com.htc.socialnetwork.facebook.model;

import java.util.HashMap;
import java.util.Map;

public class FriendList {

    /**
     * The name of the friend list
     */
    public String name;
    /**
     * The user IDs of the members in the friend list
     */
    public String[] members;
    /**
     * The ID of the friend list
     */
    public String flid;

    public FriendList() {

    }

    public FriendList(Map<String, Object> map) {
        Object flid = map.get("flid");
        if (flid != null) {
            this.flid = (String) flid;
        }
        Object name = map.get("name");
        if (name != null) {
            this.name = (String) name;
        }
        // Must be a String[]; a List throws ClassCastException. The array is kept by reference,
        // and toMap puts that same array back.
        Object members = map.get("friendlist_members");
        if (members != null) {
            this.members = (String[]) members;
        }
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("flid", flid);
        map.put("name", name);
        map.put("friendlist_members", members);
        return map;
    }
}
