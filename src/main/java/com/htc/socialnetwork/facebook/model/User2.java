/*
 * Holds one user's profile details, filled from a string-keyed map of field values and turned back
 * into such a map by toMap. Every value is cast directly, so strings must arrive as String and the
 * three birth fields as Integer; a present key of another type throws ClassCastException. Absent
 * keys leave strings null and the birth numbers at 0. toMap writes all fifteen keys, null ones
 * included, so its output rebuilds the same user through the map constructor.
 */
package com.htc.socialnetwork.facebook.model;

import java.util.HashMap;
import java.util.Map;

public class User2 {
    public String firstName;
    public String lastName;
    public String userId;
    public String picSquare;
    public int birthMonth;
    public String cell;
    public String contactEmail;
    /**
     * Kept as the raw string from birthday_date. It is separate from the numeric birthDay,
     * birthMonth and birthYear, which the constructor never derives from it.
     */
    public String birthdayDate;
    public int birthDay;
    public int birthYear;
    public String otherPhone;
    public String name;
    public String status;
    public String statusId;
    /**
     * Stored as a String rather than a number, unlike the long timestamps kept by the other model
     * classes.
     */
    public String statusTime;

    /**
     * Constructs a User2 object.
     */
    public User2(){
    }
    
    public User2(Map<String, Object> user) {
        Object fqlResult = user.get("first_name"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.firstName = (String) fqlResult;
        }
        
        fqlResult = user.get("last_name"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.lastName = (String) fqlResult;
        }
        
        fqlResult = user.get("uid"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.userId = (String) fqlResult;
        } 

        fqlResult = user.get("pic_square"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.picSquare = (String) fqlResult;
        } 

        fqlResult = user.get("birth_month"); //$NON-NLS-0$
        if (fqlResult != null) {
            // A value of 0 after construction means either the key was absent or the map held 0;
            // the two cases cannot be told apart here.
            this.birthMonth = (Integer) fqlResult;
        } 
 
        fqlResult = user.get("cell"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.cell = (String) fqlResult;
        } 

        fqlResult = user.get("contact_email"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.contactEmail = (String) fqlResult;
        } 
 
        fqlResult = user.get("birthday_date"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.birthdayDate = (String) fqlResult;
        } 

        fqlResult = user.get("birth_day"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.birthDay = (Integer) fqlResult;
        } 

        fqlResult = user.get("birth_year"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.birthYear = (Integer) fqlResult;
        } 
 
        fqlResult = user.get("other_phone"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.otherPhone = (String) fqlResult;
        } 

        fqlResult = user.get("name"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.name = (String) fqlResult;
        }       
        
        fqlResult = user.get("status"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.status = (String) fqlResult;
        } 
 
        fqlResult = user.get("status_id"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.statusId = (String) fqlResult;
        } 
 
        fqlResult = user.get("status_time"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.statusTime = (String) fqlResult;
        } 
    }
    
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        // A HashMap does not keep insertion order, so the sequence of put calls here has no effect
        // on iteration order.
        map.put("uid", userId);
        map.put("first_name", firstName);
        map.put("last_name", lastName);
        map.put("name", name);
        map.put("pic_square", picSquare);
        map.put("cell", cell);
        map.put("other_phone", otherPhone);
        map.put("contact_email", contactEmail);
        map.put("birthday_date", birthdayDate);
        map.put("birth_year", birthYear);
        map.put("birth_month", birthMonth);
        map.put("birth_day", birthDay);
        map.put("status", status);
        map.put("status_id", statusId);
        map.put("status_time", statusTime);
        return map;
    }
}
