/*
 * Holds one photo's identifiers, owner, caption, timestamps, source URLs with their pixel sizes at
 * small, normal, big and high quality, and its like state, and maps it to and from a string-keyed
 * map. The map constructor fills each field whose key is present and non-null, leaving the rest at
 * null, 0 or false. toMap writes all twenty-six keys back so its output can be passed to the
 * constructor again.
 */
package com.htc.socialnetwork.facebook.model;

import java.util.HashMap;
import java.util.Map;

public class Photo {
    /**
     * Each field reads the snake_case form of its name as a map key, e.g. srcSmallHeight from
     * src_small_height and aObjectId from a_object_id.
     */
    public int srcSmallHeight;
    public String src;
    public int position;
    public int srcSmallWidth;
    public int srcHeight;
    public int srcWidth;
    public String srcHq;
    public int srcHqWidth;
    public int srcHqHeight;
    public long created;
    public String pid;
    public long modified;
    public String owner;
    public int srcBigHeight;
    public String link;
    public String objectId;
    public String srcBig;
    public String srcSmall;
    /**
     * albumObjectId is an int read through an Integer cast, while aObjectId and objectId are
     * Strings; the album ids come from separate keys and are never derived from each other.
     */
    public int albumObjectId;
    public String aObjectId;
    public String aid;
    public String caption;
    public int srcBigWidth;
    public boolean canLike;
    public int likerCount;
    public boolean userLikes;

    public Photo() {

    }

    public Photo(Map<String, Object> map) {
        Object srcSmallHeight = map.get("src_small_height");
        if (srcSmallHeight != null) {
            // Most numeric keys are cast directly, so each must hold an Integer; a Long or a
            // String such as "75" throws ClassCastException.
            this.srcSmallHeight = (Integer) srcSmallHeight;
        }
        Object src = map.get("src");
        if (src != null) {
            this.src = (String) src;
        }
        Object position = map.get("position");
        if (position != null) {
            this.position = (Integer) position;
        }
        Object srcSmallWidth = map.get("src_small_width");
        if (srcSmallWidth != null) {
            this.srcSmallWidth = (Integer) srcSmallWidth;
        }
        Object srcHeight = map.get("src_height");
        if (srcHeight != null) {
            this.srcHeight = (Integer) srcHeight;
        }
        Object srcWidth = map.get("src_width");
        if (srcWidth != null) {
            this.srcWidth = (Integer) srcWidth;
        }
        Object srcHq = map.get("src_hq");
        if (srcHq != null) {
            this.srcHq = (String) srcHq;
        }
        Object srcHqWidth = map.get("src_hq_width");
        if (srcHqWidth != null) {
            this.srcHqWidth = (Integer) srcHqWidth;
        }
        Object srcHqHeight = map.get("src_hq_height");
        if (srcHqHeight != null) {
            this.srcHqHeight = (Integer) srcHqHeight;
        }
        Object created = map.get("created");
        if (created != null) {
            // created and modified must be Long objects; an Integer timestamp throws
            // ClassCastException instead of widening.
            this.created = (Long) created;
        }
        Object pid = map.get("pid");
        if (pid != null) {
            this.pid = (String) pid;
        }
        Object modified = map.get("modified");
        if (modified != null) {
            this.modified = (Long) modified;
        }
        Object owner = map.get("owner");
        if (owner != null) {
            this.owner = (String) owner;
        }
        Object srcBigHeight = map.get("src_big_height");
        if (srcBigHeight != null) {
            this.srcBigHeight = (Integer) srcBigHeight;
        }
        Object link = map.get("link");
        if (link != null) {
            this.link = (String) link;
        }
        Object objectId = map.get("object_id");
        if (objectId != null) {
            this.objectId = (String) objectId;
        }
        Object srcBig = map.get("src_big");
        if (srcBig != null) {
            this.srcBig = (String) srcBig;
        }
        Object srcSmall = map.get("src_small");
        if (srcSmall != null) {
            this.srcSmall = (String) srcSmall;
        }
        Object albumObjectId = map.get("album_object_id");
        if (albumObjectId != null) {
            this.albumObjectId = (Integer) albumObjectId;
        }
        Object aObjectId = map.get("a_object_id");
        if (aObjectId != null) {
            this.aObjectId = (String) aObjectId;
        }
        Object aid = map.get("aid");
        if (aid != null) {
            this.aid = (String) aid;
        }
        Object caption = map.get("caption");
        if (caption != null) {
            this.caption = (String) caption;
        }
        Object srcBigWidth = map.get("src_big_width");
        if (srcBigWidth != null) {
            this.srcBigWidth = (Integer) srcBigWidth;
        }
        Object canLike = map.get("can_like");
        if (canLike != null) {
            // Unlike the fields above, the like fields are parsed from toString: can_like and
            // user_likes become true only for the text "true" in any letter case, so "1" or "yes"
            // give false, and liker_count accepts an Integer, a Long or a numeric String, throwing
            // NumberFormatException otherwise.
            this.canLike = Boolean.valueOf(canLike.toString());
        }
        Object likerCount = map.get("liker_count");
        if (likerCount != null) {
            this.likerCount = Integer.valueOf(likerCount.toString());
        }
        Object userLikes = map.get("user_likes");
        if (userLikes != null) {
            this.userLikes = Boolean.valueOf(userLikes.toString());
        }
    }

    /**
     * Absent strings go in as null values and absent numbers and flags as 0 or false, so the map
     * always has the full key set; the boxed types match the casts above, letting new
     * Photo(photo.toMap()) reproduce every field.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("aid", aid);
        map.put("album_object_id", albumObjectId);
        map.put("a_object_id", aObjectId);
        map.put("pid", pid);
        map.put("object_id", objectId);
        map.put("owner", owner);
        map.put("src_big", srcBig);
        map.put("src_small", srcSmall);
        map.put("src_big_width", srcBigWidth);
        map.put("src_big_height", srcBigHeight);
        map.put("src_small_width", srcSmallWidth);
        map.put("src_small_height", srcSmallHeight);
        map.put("src_width", srcWidth);
        map.put("src_hq", srcHq);
        map.put("src_hq_width", srcHqWidth);
        map.put("src_hq_height", srcHqHeight);
        map.put("link", link);
        map.put("src_height", srcHeight);
        map.put("src", src);
        map.put("created", created);
        map.put("modified", modified);
        map.put("caption", caption);
        map.put("position", position);
        map.put("can_like", canLike);
        map.put("liker_count", likerCount);
        map.put("user_likes", userLikes);
        return map;
    }
}
