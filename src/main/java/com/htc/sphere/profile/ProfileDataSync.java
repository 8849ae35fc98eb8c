/*
 * Holds one account's identity and row limits as a base for writing that account's data into the
 * device's own contact profile and the calendar provider. Subclasses build
 * ContentProviderOperation lists with the static helpers, which mark each URI as coming from a
 * sync adapter, then pass them to applyOperations, which runs the whole list as one batch and logs
 * failures instead of throwing. deleteLoginUserIdAsync clears the profile rows of this sync's MIME
 * type on a separate thread.
 */
package com.htc.sphere.profile;

import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Profile;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;

import java.util.ArrayList;

public abstract class ProfileDataSync {
	String logTag = ProfileDataSync.class.getSimpleName();

	/**
	 * Data rows of the device owner's profile contact; DeleteLoginIdTask deletes from here.
	 */
	final static Uri profileDataUri = Uri.withAppendedPath(Profile.CONTENT_URI, RawContacts.Data.CONTENT_DIRECTORY);

	public interface DataProjection {
		/**
		 * A cursor from a query with this list has _ID at index 0 through DATA4 at index 6, so the
		 * column order must not change.
		 */
		final static String[] projection = new String[] { Data._ID, RawContacts.SOURCE_ID, Data.MIMETYPE, Data.DATA1, Data.DATA2, Data.DATA3, Data.DATA4 };
	}

	final protected String accountName;
	final protected String accountType;
	final protected String sourceId;
	final protected String mimeType;
	final protected String loginUserId;
	protected Context context;
	protected ContentResolver resolver;
	final protected int maxRows;
	final protected int batchSize;
	final protected int chunkSize;

	public ProfileDataSync(Context context, 
			final String accountName,
			final String accountType,
			final String sourceId,
			final String mimeType,
			final String loginUserId) {
		// Uses 50 for each of maxRows, batchSize and chunkSize.
		this(context, accountName, accountType, sourceId, mimeType, loginUserId, 50, 50, 50);
	}

	public ProfileDataSync(Context context, 
			final String accountName,
			final String accountType,
			final String sourceId,
			final String mimeType,
			final String loginUserId,
			final int maxRows,
			final int batchSize,
			final int chunkSize) {

		this.context = context;
		// The resolver is fetched once here, so context must not be null.
		this.resolver = this.context.getContentResolver();
		this.accountName = accountName;
		this.accountType = accountType;
		this.sourceId = sourceId;
		this.mimeType = mimeType;
		this.loginUserId = loginUserId;
		this.maxRows = maxRows;
		this.batchSize = batchSize;
		this.chunkSize = chunkSize;
	}
	
	static protected final Builder newInsertOperation(Uri uri, boolean isFirst) {
		// Yield is allowed only when isFirst is true, which lets the provider yield its
		// transaction at that operation in a batch.
		return ContentProviderOperation.newInsert(toSyncAdapterUri(uri)).withYieldAllowed(isFirst);
	}

	static protected final Uri toSyncAdapterUri(Uri uri) {
		// Adds caller_is_syncadapter=true so the provider handles the change as one made by a sync
		// adapter.
		return uri.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
	}

	static protected final Builder newUpdateOperation(Uri uri, boolean isFirst) {
		return ContentProviderOperation.newUpdate(toSyncAdapterUri(uri)).withYieldAllowed(isFirst);
	}

	static protected final Builder newDeleteOperation(Uri uri, boolean isFirst) {
		return ContentProviderOperation.newDelete(toSyncAdapterUri(uri)).withYieldAllowed(isFirst);
	}

	protected void applyOperations(ArrayList<ContentProviderOperation> ops, String authority) {
		// A null resolver or a null or empty list does nothing.
		if (resolver != null && ops != null && ops.size() != 0) {
			try {
				resolver.applyBatch(authority, ops);
			} catch (OperationApplicationException e) {
				Log.w(logTag, "applyOperations for " + authority + " failed!", e);

				final int opCount = ops.size();
				for (int i = 0; i < opCount; i++) {
					// Each failed batch is logged operation by operation, as "#0: ...", "#1: ...",
					// so the failing one can be found in the log.
					Log.w(logTag, String.format("#%d: %s", i, ops.get(i).toString()));
				}
			} catch (RemoteException e) {
				Log.w(logTag, "applyOperations for " + authority + " failed!", e);

				final int opCount = ops.size();
				for (int i = 0; i < opCount; i++) {
					Log.w(logTag, String.format("#%d: %s", i, ops.get(i).toString()));
				}
			} catch (Exception e) {
				Log.w(logTag, "Failed to applyOperations!", e);
			}
		}
	}

	protected Context getContext() {
		return context;
	}

	protected void applyCalendarOperations(ArrayList<ContentProviderOperation> ops) {
		// Batches are sent to the calendar provider's authority; contact operations need
		// applyOperations with the contacts authority.
		applyOperations(ops, CalendarContract.AUTHORITY);
	}

	protected ContentResolver getResolver() {
		return resolver;
	}

	protected String getAccountName() {
		return accountName;
	}

	protected String getAccountType() {
		return accountType;
	}

	protected int getBatchSize() {
		return batchSize;
	}

	public void deleteLoginUserIdAsync() {
		(new DeleteLoginIdTask(this)).start();
	}


}
