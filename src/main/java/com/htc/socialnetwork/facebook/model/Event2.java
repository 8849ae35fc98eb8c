/*
 * Carries one event's names, picture URLs, host, type, location and start, end and update times
 * between a key-value map with snake_case keys and public fields. The map constructor copies each
 * present, non-null entry into its field and leaves the rest at null or 0. toMap writes all
 * fourteen keys back, so a map that round-trips gains entries for anything that was absent.
 */
package com.htc.socialnetwork.facebook.model;

import java.util.HashMap;
import java.util.Map;

public class Event2 {
    public String picBig;
    public String name;
    public String creator;
    public String picSquare;
    public long startTime;
    public long updateTime;
    public long endTime;
    public String pic;
    public String picSmall;
    public String host;
    public String eid;
    public String eventType;
    public String location;
    public String description;

    /**
     * Leaves every field at its default so the caller can fill them in directly before calling
     * toMap.
     */
    public Event2() {

    }

    public Event2(Map<String, Object> map) {
        Object picBig = map.get("pic_big");
        if (picBig != null) {
            this.picBig = (String) picBig;
        }
        Object name = map.get("name");
        if (name != null) {
            this.name = (String) name;
        }
        Object creator = map.get("creator");
        if (creator != null) {
            this.creator = (String) creator;
        }
        Object picSquare = map.get("pic_square");
        if (picSquare != null) {
            this.picSquare = (String) picSquare;
        }
        Object startTime = map.get("start_time");
        // The three times must arrive as Long objects; an Integer such as 1000 or a numeric String
        // throws ClassCastException instead of being converted.
        if (startTime != null) {
            this.startTime = (Long) startTime;
        }
        Object updateTime = map.get("update_time");
        if (updateTime != null) {
            this.updateTime = (Long) updateTime;
        }
        Object endTime = map.get("end_time");
        if (endTime != null) {
            this.endTime = (Long) endTime;
        }
        Object pic = map.get("pic");
        if (pic != null) {
            this.pic = (String) pic;
        }
        Object picSmall = map.get("pic_small");
        if (picSmall != null) {
            this.picSmall = (String) picSmall;
        }
        Object host = map.get("host");
        if (host != null) {
            this.host = (String) host;
        }
        Object eid = map.get("eid");
        if (eid != null) {
            this.eid = (String) eid;
        }
        Object eventType = map.get("event_type");
        if (eventType != null) {
            this.eventType = (String) eventType;
        }
        Object location = map.get("location");
        if (location != null) {
            this.location = (String) location;
        }
        Object description = map.get("description");
        if (description != null) {
            this.description = (String) description;
        }
    }

    /**
     * String fields absent from the source map are stored with null values and the times as 0L,
     * since HashMap accepts null values and the long fields box to Long.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("eid", eid);
        map.put("name", name);
        map.put("pic_small", picSmall);
        map.put("pic_big", picBig);
        map.put("pic", pic);
        map.put("pic_square", picSquare);
        map.put("host", host);
        map.put("description", description);
        map.put("event_type", eventType);
        map.put("start_time", startTime);
        map.put("end_time", endTime);
        map.put("update_time", updateTime);
        map.put("creator", creator);
        map.put("location", location);
        return map;
    }
}
