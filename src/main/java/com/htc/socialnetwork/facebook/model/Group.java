package com.htc.socialnetwork.facebook.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Group fields keyed by underscore names, e.g. "group_type" for groupType.
 */
public class Group {
    /**
     * The office of the group
     */
    public String office;

    /**
     * The ID of the user who created the group
     */
    public int creator;

    /**
     * The network ID of the group
     */
    public int nid;

    /**
     * The URL to a square version of the group photo
     */
    public String picSquare;

    /**
     * The URL to the group's website, if any
     */
    public String website;

    /**
     * A text describing the group
     */
    public String description;

    public String pic;

    /**
     * The URL to a small version of the group photo
     */
    public String picSmall;
    /**
     * The URL of the group's icon
     */
    public String icon;

    /**
     * The URL to a big version of the group photo
     */
    public String picBig;

    /**
     * The privacy setting of the group
     */
    public String privacy;

    /**
     * The group ID
     */
    public String gid;

    /**
     * The group's email address
     */
    public String email;

    /**
     * The group's street address, if any
     */
    public String street;

    /**
     * The name of the group
     */
    public String name;

    /**
     * The time when the group was last updated
     */
    public long updateTime;
    /**
     * The version of the group
     */
    public int version;
    /**
     * The subtype of the group
     */
    public String groupSubtype;
    /**
     * The type of the group
     */
    public String groupType;

    public Group() {

    }

    /**
     * Numbers are parsed from their string form while text fields are cast. A numeric field may
     * arrive as Integer, Long or String, but a text field must be a String.
     */
    public Group(Map<String, Object> map) {
        Object website = map.get("website");
        if (website != null) {
            this.website = (String) website;
        }
        Object updateTime = map.get("update_time");
        if (updateTime != null) {
            // Accepts an Integer, a Long or a digit string, e.g. "1300000000" gives 1300000000L.
            this.updateTime = Long.valueOf(updateTime.toString());
        }
        Object picBig = map.get("pic_big");
        if (picBig != null) {
            this.picBig = (String) picBig;
        }
        Object name = map.get("name");
        if (name != null) {
            this.name = (String) name;
        }
        Object office = map.get("office");
        if (office != null) {
            this.office = (String) office;
        }
        Object creator = map.get("creator");
        if (creator != null) {
            // creator is an int, so a value above 2147483647, such as "2147483648", throws
            // NumberFormatException, as does non-numeric text.
            this.creator = Integer.valueOf(creator.toString());
        }
        Object picSquare = map.get("pic_square");
        if (picSquare != null) {
            this.picSquare = (String) picSquare;
        }
        Object description = map.get("description");
        if (description != null) {
            this.description = (String) description;
        }
        Object pic = map.get("pic");
        if (pic != null) {
            this.pic = (String) pic;
        }
        Object picSmall = map.get("pic_small");
        if (picSmall != null) {
            this.picSmall = (String) picSmall;
        }
        Object nid = map.get("nid");
        if (nid != null) {
            this.nid = Integer.valueOf(nid.toString());
        }
        Object privacy = map.get("privacy");
        if (privacy != null) {
            this.privacy = (String) privacy;
        }
        Object gid = map.get("gid");
        if (gid != null) {
            this.gid = (String) gid;
        }
        Object street = map.get("street");
        if (street != null) {
            this.street = (String) street;
        }
        Object version = map.get("version");
        if (version != null) {
            this.version = Integer.valueOf(version.toString());
        }
        Object groupSubtype = map.get("group_subtype");
        if (groupSubtype != null) {
            this.groupSubtype = (String) groupSubtype;
        }
        Object email = map.get("email");
        if (email != null) {
            this.email = (String) email;
        }
        Object groupType = map.get("group_type");
        if (groupType != null) {
            this.groupType = (String) groupType;
        }
        Object icon = map.get("icon");
        if (icon != null) {
            this.icon = (String) icon;
        }
    }

    /**
     * All nineteen keys are always written, and numeric fields never set appear as 0. updateTime
     * is written as a Long and the int fields as Integer, which the parsing above reads back
     * unchanged.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("website", website);
        map.put("update_time", updateTime);
        map.put("name", name);
        map.put("office", office);
        map.put("creator", creator);
        map.put("pic_big", picBig);
        map.put("pic_square", picSquare);
        map.put("pic", pic);
        map.put("pic_small", picSmall);
        map.put("nid", nid);
        map.put("privacy", privacy);
        map.put("gid", gid);
        map.put("street", street);
        map.put("version", version);
        map.put("icon", icon);
        map.put("group_subtype", groupSubtype);
        map.put("email", email);
        map.put("group_type", groupType);
        map.put("description", description);
        return map;
    }
}
