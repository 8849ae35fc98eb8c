/*
 * Describes an attachment on a stream item: link, name, caption, description, an object id and a
 * nested array of MediaItem entries. The map constructor reads name, caption and description under
 * att_-prefixed keys and builds one MediaItem per nested map; toMap reverses both steps.
 */
package com.htc.socialnetwork.facebook.model;

import java.util.HashMap;
import java.util.Map;

public class StreamAttachment {
    public String link;
    public String name;
    public String caption;
    public String description;
    public String fbObjectId;
    public MediaItem[] media;

    public StreamAttachment() {

    }

    public StreamAttachment(HashMap<String, Object> map) {
        Object link = map.get("link");
        if (link != null) {
            this.link = (String) link;
        }
        Object description = map.get("att_decription");
        if (description != null) {
            this.description = (String) description;
        }
        Object name = map.get("att_name");
        if (name != null) {
            this.name = (String) name;
        }
        Object caption = map.get("att_caption");
        if (caption != null) {
            this.caption = (String) caption;
        }
        Object fbObjectId = map.get("fb_object_id");
        if (fbObjectId != null) {
            this.fbObjectId = (String) fbObjectId;
        }
        Object media = map.get("media");
        if (media != null) {
            // The value must be an array whose runtime type is Map[] or a subtype; an Object[]
            // holding maps throws ClassCastException, and a null element fails inside MediaItem's
            // constructor. An empty array yields an empty media array, not null.
            Map<String, Object>[] maps = (Map<String, Object>[]) media;
            this.media = new MediaItem[maps.length];
            int size = this.media.length;
            for (int i = 0; i < size; ++i) {
                this.media[i] = new MediaItem(maps[i]);
            }
        }
    }

    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("link", link);
        map.put("att_name", name);
        map.put("att_caption", caption);
        map.put("att_decription", description);
        map.put("fb_object_id", fbObjectId);
        // media is added only when set, so an attachment without media produces a map with no
        // "media" key, while the other five keys are always present, possibly with null values.
        if (media != null) {
            int mediaLength = media.length;
            Map<String, Object>[] mediaMap = new Map[mediaLength];
            for (int i = 0; i < mediaLength; ++i) {
                mediaMap[i] = media[i].toMap();
            }
            map.put("media", mediaMap);
        }
        return map;
    }

}
