package com.htc.socialnetwork.facebook.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain holder for an album's fields. It is built from, and written back to, a map whose keys use
 * underscore names, e.g. "photo_count" for photoCount.
 */
public class Album {
    /**
     * Count of files in a video album
     */
    public int videoCount;
    public String editLink;
    /**
     * Indicates if uploading to this album is allowed.
     */
    public boolean canUpload;
    /**
     * The name of the album.
     */
    public String name;
    /**
     * The time the album was created.
     */
    public long created;
    /**
     * A description of the album content.
     */
    public String description;
    /**
     * The time the album was last modified.
     */
    public long modified;
    /**
     * Object ID of the album.
     */
    public int objectId;
    /**
     * Album ID.
     */
    public String id;
    /**
     * Visibility setting of the album.
     */
    public int visible;
    /**
     * Count of photos in the album.
     */
    public int photoCount;
    /**
     * Location of the album.
     */
    public String location;
    /**
     * User ID of the album owner.
     */
    public String owner;
    /**
     * The PID of the album cover.
     */
    public String coverPid;
    /**
     * Object ID of the album cover.
     */
    public String coverObjectId;
    /**
     * The album type.
     */
    public String type;
    /**
     * Link to the album
     */
    public String link;
    /**
     * Album ID
     */
    public String aid;
    /**
     * Size of the album
     */
    public int size;

    public Album() {

    }

    /**
     * A key that is absent or maps to null leaves its field at the default of 0, false or null.
     */
    public Album(Map<String, Object> map) {
        Object videoCount = map.get("video_count");
        if (videoCount != null) {
            // Parsed from the value's string form, so both 12 and "12" give 12. Text that is not a
            // decimal int throws NumberFormatException.
            this.videoCount = Integer.valueOf(videoCount.toString());
        }
        Object photoCount = map.get("photo_count");
        if (photoCount != null) {
            this.photoCount = Integer.valueOf(photoCount.toString());
        }
        Object canUpload = map.get("can_upload");
        if (canUpload != null) {
            // True only for a value whose string form is "true" in any case; "1" or "yes" give
            // false.
            this.canUpload = Boolean.valueOf(canUpload.toString());
        }
        Object name = map.get("name");
        if (name != null) {
            this.name = (String) name;
        }
        Object created = map.get("created");
        if (created != null) {
            // Must already be a Long. Unlike the counts above, which are parsed, an Integer here
            // throws ClassCastException.
            this.created = (Long) created;
        }
        Object description = map.get("description");
        if (description != null) {
            this.description = (String) description;
        }
        Object modified = map.get("modified");
        if (modified != null) {
            this.modified = (Long) modified;
        }
        Object objectId = map.get("object_id");
        if (objectId != null) {
            // Must be an Integer; a String id throws ClassCastException.
            this.objectId = (Integer) objectId;
        }
        Object id = map.get("id");
        if (id != null) {
            this.id = (String) id;
        }
        Object visible = map.get("visible");
        if (visible != null) {
            this.visible = (Integer) visible;
        }
        Object link = map.get("link");
        if (link != null) {
            this.link = (String) link;
        }
        Object location = map.get("location");
        if (location != null) {
            this.location = (String) location;
        }
        Object owner = map.get("owner");
        if (owner != null) {
            this.owner = (String) owner;
        }
        Object aid = map.get("aid");
        if (aid != null) {
            this.aid = (String) aid;
        }
        Object coverPid = map.get("cover_pid");
        if (coverPid != null) {
            this.coverPid = (String) coverPid;
        }
        Object coverObjectId = map.get("cover_object_id");
        if (coverObjectId != null) {
            this.coverObjectId = (String) coverObjectId;
        }
        Object type = map.get("type");
        if (type != null) {
            this.type = (String) type;
        }
        Object editLink = map.get("edit_link");
        if (editLink != null) {
            this.editLink = (String) editLink;
        }
        Object size = map.get("size");
        if (size != null) {
            this.size = Integer.valueOf(size.toString());
        }
    }

    /**
     * Every key is always written, even for unset fields: strings as null, numbers as 0 and flags
     * as false. Numbers and flags are boxed as Integer, Long and Boolean, so the map can be passed
     * back to the constructor.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>(17);
        map.put("video_count", videoCount);
        map.put("edit_link", editLink);
        map.put("can_upload", canUpload);
        map.put("name", name);
        map.put("created", created);
        map.put("modified", modified);
        map.put("object_id", objectId);
        map.put("id", id);
        map.put("visible", visible);
        map.put("photo_count", photoCount);
        map.put("location", location);
        map.put("owner", owner);
        map.put("aid", aid);
        map.put("cover_pid", coverPid);
        map.put("cover_object_id", coverObjectId);
        map.put("size", size);
        map.put("type", type);
        map.put("link", link);
        map.put("description", description);
        return map;
    }
}
