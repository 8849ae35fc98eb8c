/*
 * Describes one media attachment (its type, source URLs at several qualities, position, size,
 * owner, and the object and album it belongs to) and converts between that and a string-keyed map.
 * The map constructor sets each field whose key holds a non-null value. toMap writes all fourteen
 * keys, so absent numbers come back as 0 and absent strings as null values.
 */
package com.htc.socialnetwork.facebook.model;

import java.util.HashMap;
import java.util.Map;

public class MediaItem {
    /**
     * Type of attached media
     */
    public String type;
    /**
     * URL to media source
     */
    public String src;
    /**
     * Index of media attached
     */
    public int index;
    /**
     * The object ID with this media attached
     */
    public String objectId;
    /**
     * The album ID with this media attached
     */
    public String aid;
    /**
     * The album object ID with this media attached
     */
    public String albumObjectId;
    /**
     * Media attachment PID
     */
    public String pid;
    /**
     * URL to page linked to media
     */
    public String link;
    /**
     * Media width
     */
    public int width;
    /**
     * Media height
     */
    public int height;
    /**
     * UID of post attachment owner
     */
    public String ownerId;
    /**
     * URL to medium quality
     */
    public String srcMq;
    /**
     * URL to high quality photo
     */
    public String srcHq;
    /**
     * URL to original photo
     */
    public String srcOrigin;

    public MediaItem() {

    }

    public MediaItem(Map<String, Object> map) {
        Object objectId = map.get("object_id");
        if (objectId != null) {
            // String fields are cast, not converted: an object_id stored as a Long such as 12345
            // throws ClassCastException.
            this.objectId = (String) objectId;
        }
        Object src = map.get("src");
        if (src != null) {
            this.src = (String) src;
        }
        // Numbers are parsed from the value's toString, so index, height and width accept an
        // Integer, a Long or a String such as "3"; text that is not a whole number within int
        // range throws NumberFormatException.
        Object index = map.get("index");
        if (index != null) {
            this.index = Integer.valueOf(index.toString());
        }
        Object pid = map.get("pid");
        if (pid != null) {
            this.pid = (String) pid;
        }
        Object height = map.get("height");
        if (height != null) {
            this.height = Integer.valueOf(height.toString());
        }
        Object width = map.get("width");
        if (width != null) {
            this.width = Integer.valueOf(width.toString());
        }
        Object link = map.get("link");
        if (link != null) {
            this.link = (String) link;
        }
        // This key is camelCase, unlike the others, and toMap writes the same spelling, so an
        // owner id only round-trips under "ownerId".
        Object ownerId = map.get("ownerId");
        if (ownerId != null) {
            this.ownerId = (String) ownerId;
        }
        Object aid = map.get("aid");
        if (aid != null) {
            this.aid = (String) aid;
        }
        Object albumObjectId = map.get("album_object_id");
        if (albumObjectId != null) {
            this.albumObjectId = (String) albumObjectId;
        }
        Object type = map.get("type");
        if (type != null) {
            this.type = (String) type;
        }
        Object srcMq = map.get("src_mq");
        if (srcMq != null) {
            this.srcMq = (String) srcMq;
        }
        Object srcHq = map.get("src_hq");
        if (srcHq != null) {
            this.srcHq = (String) srcHq;
        }
        Object srcOrigin = map.get("src_origin");
        if (srcOrigin != null) {
            this.srcOrigin = (String) srcOrigin;
        }
    }

    /**
     * The output holds the same keys the constructor reads, so new MediaItem(item.toMap())
     * reproduces every field; StreamAttachment calls this for each entry of its media array.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("object_id", objectId);
        map.put("link", link);
        map.put("src", src);
        map.put("type", type);
        map.put("index", index);
        map.put("aid", aid);
        map.put("album_object_id", albumObjectId);
        map.put("pid", pid);
        map.put("width", width);
        map.put("height", height);
        map.put("ownerId", ownerId);
        map.put("src_mq", srcMq);
        map.put("src_hq", srcHq);
        map.put("src_origin", srcOrigin);
        return map;
    }
}
