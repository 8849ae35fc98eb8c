/*
 * Holds a location or place entry and converts between a string-keyed map of field values and
 * typed fields. The map constructor reads six keys and toMap writes the same six back, with
 * placeId stored under the key id.
 */
package com.htc.socialnetwork.facebook.model;

import java.util.HashMap;
import java.util.Map;

public class Location2 {
    public long postTime;
    public float posX;
    public float posY;

    public String type;
    public String placeId;
    public String name;

    /**
     * Constructs a Location2 object.
     */
    public Location2() {
    }
  
    public Location2(Map<String, Object> location) {
        // Each value must already be the boxed type it is cast to. For example, a post_time given
        // as an Integer or an x given as a Double throws ClassCastException instead of being
        // converted.
        Object fqlResult = location.get("post_time"); //$NON-NLS-0$
        if (fqlResult != null) {
            postTime = (Long) fqlResult;
        }

        fqlResult = location.get("type"); //$NON-NLS-0$
        if (fqlResult != null) {
            type = (String) fqlResult;
        }

        fqlResult = location.get("id"); //$NON-NLS-0$
        if (fqlResult != null) {
            placeId = (String) fqlResult;
        }

        fqlResult = location.get("x"); //$NON-NLS-0$
        if (fqlResult != null) {
            posX = (Float) fqlResult;
        }

        fqlResult = location.get("y"); //$NON-NLS-0$
        if (fqlResult != null) {
            posY = (Float) fqlResult;
        }

        fqlResult = location.get("name"); //$NON-NLS-0$
        if (fqlResult != null) {
            name = (String) fqlResult;
        }
    }
    
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("post_time", postTime);
        map.put("x", posX);
        map.put("y", posY);
        map.put("type", type);
        map.put("id", placeId);
        map.put("name", name);
        return map;
    }
}
