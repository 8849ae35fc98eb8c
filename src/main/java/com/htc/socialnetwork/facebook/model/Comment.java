/*
 * Holds one comment's text, id, creation time and author id, built from a key-value map and turned
 * back into one by toMap, so the two can round-trip.
 */
package com.htc.socialnetwork.facebook.model;

import java.util.HashMap;
import java.util.Map;

public class Comment {
    /**
     * Comment content.
     */
    public String text;
    public String id;
    /**
     * Timestamp of the comment creation.
     */
    public long time;
    /**
     * User ID of the comment creator.
     */
    public String fromId;

    public Comment() {

    }

    public Comment(Map<String, Object> map) {
        Object text = map.get("text");
        if (text != null) {
            this.text = (String) text;
        }
        Object time = map.get("time");
        if (time != null) {
            // The value must already be a Long; an Integer or a String such as "5" throws
            // ClassCastException.
            this.time = (Long) time;
        }
        Object id = map.get("id");
        if (id != null) {
            this.id = (String) id;
        }
        Object fromId = map.get("from_id");
        if (fromId != null) {
            this.fromId = (String) fromId;
        }
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        map.put("from_id", fromId);
        // time is a primitive, so a comment built without "time" reports 0 here instead of leaving
        // the key out.
        map.put("time", time);
        map.put("text", text);
        return map;
    }
}
