/*
 * Reads the account row flagged defaultAccount=1 from the accounts provider and maps the first
 * match to a FacebookAccount. It returns null when there is no match or the query fails, and it
 * always closes the cursor.
 */
package com.htc.socialnetwork.facebook;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

public class FacebookAccountQuery {

	public static FacebookAccount queryDefaultAccount(Context context){
		Cursor cursor = null;
		FacebookAccount account = null;

		try {
			cursor = context.getContentResolver().query(
					FacebookAccount.ACCOUNTS_URI, null,
					"defaultAccount=1", null,
					null);
			account = (cursor != null && cursor.moveToNext()) ? FacebookAccount.fromCursor(cursor) : null;
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("FacebookUtils", "getFacebookAccount error");
		}finally{
			if (cursor != null) cursor.close();
		}
		return account;
	}
}
