/*
 * Deletes, on a background thread, every profile data row whose MIME type equals the owner's
 * mimeType, logging the count deleted or any failure.
 */
package com.htc.sphere.profile;

import android.provider.ContactsContract.Data;
import android.util.Log;

class DeleteLoginIdTask extends Thread {
	final ProfileDataSync owner;
	DeleteLoginIdTask(ProfileDataSync owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			final int numDeleted = owner.resolver.delete(ProfileDataSync.profileDataUri, Data.MIMETYPE + "=?", new String[] {owner.mimeType});
			Log.i(owner.logTag, "MIME_LOGIN_ID deleted for " + owner.accountName + " numDeleted=" + numDeleted);
		} catch (Exception e) {
			// Any exception is logged and swallowed, so the thread ends quietly and the caller
			// never learns the result.
			Log.w(owner.logTag, "Failed to deleteLoginUserId!", e);
		}

	}
}
