/*
 * Turns a plugin's stream rows and sync items into content provider writes through one
 * process-wide ContentResolver. enqueueStream and saveAll bulk-insert stamped batches, and
 * removeLoginId deletes the rows of both tables for an account type.
 */
package com.htc.lib2.opensense.social;

import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Writes a plugin's data into the social framework's provider, at the URIs of SocialContract.
 */
public class SocialDataManager {
    /**
     * Created lazily under the class lock. The resolver comes from the first caller's application
     * context, and later calls with other contexts reuse it.
     */
    private static SocialDataManager instance;
    private final ContentResolver resolver;

    private SocialDataManager(Context context) {
        resolver = context.getContentResolver();
    }

    public static synchronized SocialDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new SocialDataManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Queues stream rows of an account for the given sync types; each row is stamped with the
     * account, the sync types and the offset it was synced at.
     */
    public void enqueueStream(long offset, int streamType, Account account, ArrayList<ContentValues> rows, String[] syncTypes) {
        // Each row is copied before stamping, so the caller's list is left unchanged. Stamped keys
        // replace same-named keys already in the row. An empty list still reaches bulkInsert, with
        // an empty array.
        ContentValues[] values = new ContentValues[rows.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = new ContentValues(rows.get(i));
            values[i].put("account_type", account.type);
            values[i].put("account_name", account.name);
            // Sync types are joined with commas: {"feed", "photo"} becomes "feed,photo".
            values[i].put("sync_type", TextUtils.join(",", syncTypes));
            values[i].put("stream_type", streamType);
            values[i].put("offset", offset);
        }
        // The boolean passed to buildStreamUri is true only for offset 0.
        resolver.bulkInsert(SocialContract.StreamUris.buildStreamUri(new Account[] {account}, offset == 0), values);
    }

    /**
     * Stores the items an account syncs by; with replace, the account's earlier items go first.
     */
    public void saveAll(ArrayList<SocialItem> items, String accountName, String accountType, boolean replace) {
        // Deleting first makes the insert a full replacement of this account's items. Without
        // replace, the new rows are added next to the old ones.
        if (replace) {
            resolver.delete(SocialContract.SyncTypeUris.SYNC_TYPE_URI, "account_name=? AND account_type=?", new String[] {accountName, accountType});
        }
        ContentValues[] values = new ContentValues[items.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = items.get(i).toContentValues(accountName, accountType);
        }
        resolver.bulkInsert(SocialContract.SyncTypeUris.buildSyncTypeUri(accountName, accountType), values);
    }

    /**
     * Removes what the framework holds for the accounts of a type: their stream and their items.
     */
    public void removeLoginId(String accountType) {
        // Matches on account type alone, so every account of that type loses its rows in both the
        // stream and sync type tables.
        String[] args = new String[] {accountType};
        resolver.delete(SocialContract.StreamUris.STREAM_URI, "account_type=?", args);
        resolver.delete(SocialContract.SyncTypeUris.SYNC_TYPE_URI, "account_type=?", args);
    }
}
