/*
 * Holds one sync item's fields, set through setters, and flattens them into a provider row.
 * toContentValues adds the owning account's name and type, which is how SocialDataManager.saveAll
 * stamps each item it inserts.
 */
package com.htc.lib2.opensense.social;

import android.content.ContentValues;

/**
 * One item a plugin gives the framework to sync by, such as a group or a page.
 */
public class SocialItem {
    private String id;
    private String name;
    private String type;
    private String sourceTable;
    private String packageName;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSourceTable(String sourceTable) {
        this.sourceTable = sourceTable;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Package-private, so only this package builds rows. Unset fields are put as null values, so
     * every row carries all seven columns.
     */
    ContentValues toContentValues(String accountName, String accountType) {
        ContentValues values = new ContentValues();
        values.put("account_name", accountName);
        values.put("account_type", accountType);
        values.put("item_id", id);
        values.put("name", name);
        values.put("type", type);
        values.put("source_table", sourceTable);
        values.put("package_name", packageName);
        return values;
    }
}
