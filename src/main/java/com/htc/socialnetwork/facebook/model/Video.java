/*
 * Holds one video entry, read from a string-keyed map of field values and written back by toMap
 * under the same nine keys. Text fields are cast to String and the two times must arrive as Long.
 * toMap writes every key even when its value is null, so its output rebuilds an equal object
 * through the map constructor.
 */
package com.htc.socialnetwork.facebook.model;

import java.util.HashMap;
import java.util.Map;

public class Video {
    public String vid;
    public String owner;
    public String title;
    public String description;
    public String src;
    public String srcHq;
    public String thumbnailLink;
    public long postTime;
    public long updatedTime;
    
    /**
     * Leaves text fields null and both times 0 until the public fields are assigned.
     */
    public Video(){
    }
    
    public Video(Map<String, Object> video) {
        Object fqlResult = video.get("src"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.src = (String) fqlResult;
        }
        
        fqlResult = video.get("description"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.description = (String) fqlResult;
        }
        
        fqlResult = video.get("vid"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.vid = (String) fqlResult;
        }
        
        fqlResult = video.get("title"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.title = (String) fqlResult;
        }
        
        fqlResult = video.get("updated_time"); //$NON-NLS-0$
        if (fqlResult != null) {
            // This is a direct cast, so an Integer or a numeric String here throws
            // ClassCastException; an absent time stays 0.
            this.updatedTime = (Long) fqlResult;
        }
        
        fqlResult = video.get("thumbnail_link"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.thumbnailLink = (String) fqlResult;
        }
        
        fqlResult = video.get("post_time"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.postTime = (Long) fqlResult;
        }

        fqlResult = video.get("owner"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.owner = (String) fqlResult;
        }

        fqlResult = video.get("src_hq"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.srcHq = (String) fqlResult;
        }
    }
    
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("vid", vid);
        map.put("owner", owner);
        map.put("title", title);
        map.put("description", description);
        map.put("src", src);
        map.put("src_hq", srcHq);
        map.put("thumbnail_link", thumbnailLink);
        // Times are autoboxed as Long, the exact type the constructor's casts require.
        map.put("post_time", postTime);
        map.put("updated_time", updatedTime);
        return map;
    }
}
