/*
 * Holds a user's id, username, full name, type and two profile picture URLs, converting to and
 * from a string-keyed map; every field is a String cast straight from its map value.
 */
package com.htc.socialnetwork.facebook.model;

import java.util.HashMap;
import java.util.Map;

/**
 * User object contains information about a user.
 */
public class User {

    /**
     * User's ID.<br/>
     */
    public String id;

    /**
     * User's username.<br/>
     */
    public String username;

    /**
     * User's full name.<br/>
     */
    public String name;

    /**
     * User type.<br/>
     */
    public String type;

    /**
     * Big(largest) profile picture's URL.<br/>
     */
    public String picBig;

    /**
     * Square(with smaller width/height) profile picture's URL.<br/>
     */
    public String picSquare;

    /**
     * Sets only id; the other five fields stay null until assigned, and with no no-argument
     * constructor every User starts from an id or a map.
     */
    public User(String id) {
        this.id = id;
    }

    /**
     * id is read from the map like the rest, so a map without "id" leaves it null; any present
     * value that is not a String throws ClassCastException.
     */
    public User(Map<String, Object> map) {
        Object username = map.get("username");
        if (username != null) {
            this.username = (String) username;
        }
        Object picBig = map.get("pic_big");
        if (picBig != null) {
            this.picBig = (String) picBig;
        }
        Object name = map.get("name");
        if (name != null) {
            this.name = (String) name;
        }
        Object picSquare = map.get("pic_square");
        if (picSquare != null) {
            this.picSquare = (String) picSquare;
        }
        Object type = map.get("type");
        if (type != null) {
            this.type = (String) type;
        }
        Object id = map.get("id");
        if (id != null) {
            this.id = (String) id;
        }
    }

    /**
     * All six keys are always written, null ones included, matching the keys the map constructor
     * reads.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        map.put("username", username);
        map.put("name", name);
        map.put("type", type);
        map.put("pic_big", picBig);
        map.put("pic_square", picSquare);
        return map;
    }
}
