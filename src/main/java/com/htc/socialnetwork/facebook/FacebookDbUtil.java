/*
 * Helper around the Facebook content provider for one context: it writes profile and person rows
 * in batches, reads the group list and resolves the logged-in account through the SessionManager
 * singleton. Batches go through applyBatchAndReset, which applies them to the provider's authority
 * and then empties the list, so callers keep adding to the same list.
 */
package com.htc.socialnetwork.facebook;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.htc.plugin.facebook.FacebookGroup;
import com.htc.socialnetwork.facebook.model.User;
import com.htc.socialnetwork.facebook.model.User2;
import com.htc.socialnetwork.facebook.session.SessionManager;
import com.htc.sphere.error.SphereException;

import java.util.ArrayList;
import java.util.HashMap;

public class FacebookDbUtil implements FacebookConstants {
	public static final Uri rawQueryUri = Uri
			.parse("content://com.htc.sense.socialnetwork.facebook/rawquery");
	private Context context;
	private ContentResolver contentResolver;
	SessionManager apiSession;

	public FacebookDbUtil(Account acc, Context cxt) {
		apiSession = SessionManager.getInstance(cxt);
		context = cxt;
		contentResolver = context.getContentResolver();
	}

	public FacebookDbUtil(Context cxt) {
		apiSession = SessionManager.getInstance(cxt);
		context = cxt;
		contentResolver = context.getContentResolver();
	}

	public FacebookDbUtil(FacebookAccount acc, Context context) {
		apiSession = SessionManager.getInstance(context);
		this.context = context;
		this.contentResolver = this.context.getContentResolver();
	}
	
	/**
	 * Static helper used by syncContacts; the builder carries the given values.
	 */
	public static ContentProviderOperation.Builder newInsertOperation(
			Uri uri, ContentValues values) {
		ContentProviderOperation.Builder builder = ContentProviderOperation
				.newInsert(uri);
		builder.withValues(values);
		return builder;
	}

	public SimpleFacebookInterface getDatabase() {
		apiSession.getAccount();
		return SimpleFacebookInterface.create(context);
	}

	/**
	 * Applies the list as one batch; a failed batch is only logged, and a non-empty list is
	 * cleared in every case, so failed operations are dropped. A null or empty list does nothing.
	 */
	public void applyBatchAndReset(ArrayList<ContentProviderOperation> ops) {
		if (ops == null || ops.size() == 0) {
			return;
		}
		try {
			contentResolver.applyBatch("com.htc.sense.socialnetwork.facebook", ops);
			Log.i("FacebookDbUtil", "applyBatchAndReset completed "
					+ ops.size() + " ops successfully.");
		} catch (RemoteException e) {
			Log.e("FacebookDbUtil", "applyBatchAndReset failed!", e);
		} catch (OperationApplicationException e) {
			Log.e("FacebookDbUtil", "applyBatchAndReset failed!", e);
		}
		ops.clear();
	}

	/**
	 * Writes profiles and then person entries only when both arrays are non-empty; otherwise
	 * nothing is written.
	 */
	public void syncContacts(User2[] users, User[] profiles, String acc) {
		ArrayList<ContentProviderOperation> batch = new ArrayList();
		if (profiles != null
				&& profiles.length != 0
				&& users != null
				&& users.length != 0) {
			HashMap<String, String> pictureUrls = new HashMap();
			for (User profile : profiles) {
				// remember each profile picture for the matching person entry
				pictureUrls.put(profile.id, profile.picBig);
				batch
						.add(newInsertOperation(ProfileTable.PROFILE_URI,
								ProfileTable.toContentValues(profile, acc)).build());
				// Flushes once the list holds 31 operations, because the check is greater than 30.
				if (batch.size() > 30) {
					applyBatchAndReset(batch);
				}
			}
			for (User2 person : users) {
				// Sets picSquare on the caller's User2 objects to the matching profile's big
				// picture URL before they are written.
				if (pictureUrls.containsKey(person.userId)) {
					person.picSquare = pictureUrls
							.get(person.userId);
				}
				batch.add(newInsertOperation(PersonEntry.CONTENT_URI,
						PersonEntry.toContentValues(person)).build());
				if (batch.size() > 30) {
					applyBatchAndReset(batch);
				}
			}
			applyBatchAndReset(batch);
		}

	}

	// =================== account ===================
	public String getAccountName() throws SphereException {
		FacebookAccount account = apiSession.getAccount();
		if (account == null) {
			Log.w("FacebookDbUtil",
					"mApiSession.getAccount() = " + account);
			account = FacebookAccount.findDefault(context);
			if (account == null) {
				throw new SphereException(2,
						"not log in");
			}
		}
		return account.loginId;
	}
	
	// =================== groups ===================
		public ArrayList<FacebookGroup> getGroups() {
			ArrayList<FacebookGroup> groups = new ArrayList<FacebookGroup>();
			Cursor cur = context.getContentResolver().query(GroupTable.GROUP_URI,
					null, null, null, "group_name asc");
			if (cur != null) {
				try {
					while (cur.moveToNext()) {
						String id = cur.getString(cur.getColumnIndexOrThrow("_id"));
						String name = cur.getString(cur
								.getColumnIndexOrThrow("group_name"));
						String avatar = cur
								.getString(cur
										.getColumnIndexOrThrow("group_avatar"));
						groups.add(new FacebookGroup(id, name, avatar));
					}
				} finally {
					cur.close();
				}
			}
			return groups;

		}


}
