/*
 * Holds one notification record, filled from a string-keyed map of field values and turned back
 * into such a map by toMap. Text fields are taken by direct String casts. The timestamp and flag
 * fields are parsed from the value's string form, so they accept boxed numbers and numeric strings
 * alike. Keys missing from the input leave fields at null or zero. toMap always writes all sixteen
 * keys, null ones included, so its result can be passed back to the map constructor.
 */
package com.htc.socialnetwork.facebook.model;

import java.util.HashMap;
import java.util.Map;

public class Notification2 {
    public String notificationId;
    public String objectId;    
    public String bodyText;
    public String titleHtml;
    public String iconUrl;
    public String objectType;
    public String senderId;
    public String bodyHtml;
    public String titleText;
    public long updatedTime;
    public String recipientId;
    public String href;
    public long postTime;
    public int isHidden;
    public String appId;
    public int isUnread;

    /**
     * Constructs a Notification2 object.
     */
    public Notification2() {
    }
    
    /**
     * Reads each key on its own. A present key with a value of the wrong type fails the whole
     * construction, with ClassCastException for String fields or NumberFormatException for numeric
     * ones.
     */
    public Notification2(Map<String, Object> notification) {
        Object fqlResult = notification.get("notification_id"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.notificationId = (String) fqlResult;
        }
        fqlResult = notification.get("body_text"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.bodyText = (String) fqlResult;
        }
        fqlResult = notification.get("title_html"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.titleHtml = (String) fqlResult;
        }
        fqlResult = notification.get("icon_url"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.iconUrl = (String) fqlResult;
        }
        fqlResult = notification.get("object_type"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.objectType = (String) fqlResult;
        }
        fqlResult = notification.get("sender_id"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.senderId = (String) fqlResult;
        }
        fqlResult = notification.get("body_html"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.bodyHtml = (String) fqlResult;
        }
        fqlResult = notification.get("object_id"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.objectId = (String) fqlResult;
        }
        fqlResult = notification.get("updated_time"); //$NON-NLS-0$
        if (fqlResult != null) {
            // Parsing through toString accepts a Long, an Integer or a String. For example, the
            // string "1300000000" becomes 1300000000L, while "abc" throws NumberFormatException.
            this.updatedTime = Long.valueOf(fqlResult.toString());
        }
        fqlResult = notification.get("href"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.href = (String) fqlResult;
        }
        fqlResult = notification.get("recipient_id"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.recipientId = (String) fqlResult;
        }
        fqlResult = notification.get("title_text"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.titleText = (String) fqlResult;
        }
        fqlResult = notification.get("post_time"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.postTime = Long.valueOf(fqlResult.toString());
        }
        fqlResult = notification.get("is_hidden"); //$NON-NLS-0$
        if (fqlResult != null) {
            // Integer.valueOf on the string form means the Long 1 and the string "1" both yield 1.
            // A value beyond int range, such as "3000000000", throws NumberFormatException.
            this.isHidden = Integer.valueOf(fqlResult.toString());
        }
        fqlResult = notification.get("app_id"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.appId = (String) fqlResult;
        }
        fqlResult = notification.get("is_unread"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.isUnread = Integer.valueOf(fqlResult.toString());
        }
    }
    
    /**
     * Numeric fields are autoboxed as Long and Integer, and the map constructor reads them back
     * through their string form.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("notification_id", notificationId);
        map.put("object_id", objectId);
        map.put("body_text", bodyText);
        map.put("title_html", titleHtml);
        map.put("icon_url", iconUrl);
        map.put("object_type", objectType);
        map.put("sender_id", senderId);
        map.put("body_html", bodyHtml);
        map.put("title_text", titleText);
        map.put("updated_time", updatedTime);
        map.put("recipient_id", recipientId);
        map.put("href", href);
        map.put("post_time", postTime);
        map.put("is_hidden", isHidden);
        map.put("app_id", appId);
        map.put("is_unread", isUnread);
        return map;
    }
}
