/*
 * Holds one contact record read from a string-keyed map of field values and writes it back to a
 * map under the same keys. The map constructor copies each key it finds and leaves absent ones at
 * their defaults. toMap emits every key, null values included, so its output can be fed back to
 * the constructor to rebuild an equal record.
 */
package com.htc.socialnetwork.facebook.model;

import java.util.HashMap;
import java.util.Map;

public class Contact {
    public String phoneNumber;
    public String email;
    public boolean isFriend;
    public String userId;
    
    /**
     * Constructs a Contact object.
     */
    public Contact(){
    }
    
    public Contact(Map<String, Object> contact){
        Object fqlResult = contact.get("phone_number"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.phoneNumber = (String) fqlResult;
        }
        
        fqlResult = contact.get("email"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.email = (String) fqlResult;
        }
        
        fqlResult = contact.get("is_friend"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.isFriend = (Boolean) fqlResult;
        }
        
        fqlResult = contact.get("uid"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.userId = (String) fqlResult;
        }
    }
    
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("email", email);
        map.put("phone_number", phoneNumber);
        map.put("uid", userId);
        map.put("is_friend", isFriend);
        return map;
    }
}
