/*
 * Holds a page's name, picture, link, description, coordinates, counters and posting flags, read
 * from and written back to a string-keyed map. The map constructor copies each non-null entry with
 * a direct cast, so every value must already carry the exact boxed type of its field. toMap emits
 * all twelve keys with primitives boxed to those same types, which lets its output feed the
 * constructor again.
 */
package com.htc.socialnetwork.facebook.model;

import java.util.HashMap;
import java.util.Map;

/**
 * page object contains information about a page.
 */
public class Page {
    /**
     * URL to page's profile picture
     */
    public String picture;
    /**
     * Page name
     */
    public String name;
    /**
     * Page longitude
     */
    public double longitude;
    /**
     * Time page was posted
     */
    public long postTime;
    /**
     * URL to page
     */
    public String link;
    /**
     * Page latitude
     */
    public double latitude;
    /**
     * The number of check-ins made to this location
     */
    public int checkins;
    /**
     * Page ID
     */
    public String id;
    /**
     * Page description
     */
    public String description;
    /**
     * Fan count for the page
     */
    public int fanCount;
    /**
     * True if the user can post to page wall
     */
    public boolean canPost;
    /**
     * True if the page is a community page
     */
    public boolean isCommunityPage;

    /**
     * Creates an empty page whose coordinates and counters are 0 and whose flags are false.
     */
    public Page() {

    }

    public Page(Map<String, Object> map) {
        Object picture = map.get("picture");
        if (picture != null) {
            this.picture = (String) picture;
        }
        Object name = map.get("name");
        if (name != null) {
            this.name = (String) name;
        }
        Object longitude = map.get("longitude");
        if (longitude != null) {
            // longitude and latitude must be Double objects; a whole-number value held as an
            // Integer, such as 10, throws ClassCastException instead of widening to 10.0.
            this.longitude = (Double) longitude;
        }
        Object latitude = map.get("latitude");
        if (latitude != null) {
            this.latitude = (Double) latitude;
        }
        Object link = map.get("link");
        if (link != null) {
            this.link = (String) link;
        }
        Object postTime = map.get("post_time");
        if (postTime != null) {
            this.postTime = (Long) postTime;
        }
        Object checkins = map.get("checkins");
        if (checkins != null) {
            // checkins and fan_count need an Integer, and can_post and is_community_page a
            // Boolean; a String such as "true" is not parsed here and throws ClassCastException.
            this.checkins = (Integer) checkins;
        }
        Object id = map.get("id");
        if (id != null) {
            this.id = (String) id;
        }
        Object description = map.get("description");
        if (description != null) {
            this.description = (String) description;
        }
        Object fanCount = map.get("fan_count");
        if (fanCount != null) {
            this.fanCount = (Integer) fanCount;
        }
        Object canPost = map.get("can_post");
        if (canPost != null) {
            this.canPost = (Boolean) canPost;
        }
        Object isCommunityPage = map.get("is_community_page");
        if (isCommunityPage != null) {
            this.isCommunityPage = (Boolean) isCommunityPage;
        }
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("picture", picture);
        map.put("name", name);
        // A page built without coordinates reports 0.0 for both, which a reader cannot tell apart
        // from a real point at latitude 0, longitude 0.
        map.put("longitude", longitude);
        map.put("post_time", postTime);
        map.put("link", link);
        map.put("latitude", latitude);
        map.put("checkins", checkins);
        map.put("id", id);
        map.put("description", description);
        map.put("fan_count", fanCount);
        map.put("can_post", canPost);
        map.put("is_community_page", isCommunityPage);
        return map;
    }
}
