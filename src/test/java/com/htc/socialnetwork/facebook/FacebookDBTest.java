/*
 * Exercises the app's own content provider through the resolver, using Robolectric's application
 * context; the first three tests run without a simulated server. The key_get path hands other apps
 * the stored session token, its expiry and the application id, and it accepts token updates. An
 * accounts row inserted through ACCOUNTS_URI is the row that key_get reads and updates. The
 * upgrade test builds the database file by hand at an older version number, so the provider has to
 * keep its row when it opens the file. The last two tests sign in on a seeded device, then query
 * the deeplink, friend and group look-ups and the raw query path.
 */
package com.htc.socialnetwork.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** J19: the token store that other apps read and update through key_get; J20: the deep link; J21: look-ups. */
@RunWith(RobolectricTestRunner.class)
public class FacebookDBTest {
	private static final Uri KEY_GET = Uri.parse("content://com.htc.sense.socialnetwork.facebook/key_get");
	private final Context context = RuntimeEnvironment.getApplication();
	private final ContentResolver resolver = context.getContentResolver();

	private void addFacebookAccount() {
		// Registers an account of type com.facebook.auth.login with Robolectric's account manager
		// shadow. The answer from key_get depends on whether such an account exists.
		Shadows.shadowOf(AccountManager.get(context)).addAccount(new Account("me@example.com", "com.facebook.auth.login"));
	}

	@Test
	public void keyGetAnswersOnlyWithAFacebookAccount() {
		// With no such account the query returns null instead of a cursor. Once one exists it
		// returns a cursor with zero rows, because no accounts row has been stored yet.
		assertNull(resolver.query(KEY_GET, null, null, null, null));
		addFacebookAccount();
		try (Cursor empty = resolver.query(KEY_GET, null, null, null, null)) {
			assertEquals(0, empty.getCount());
		}
	}

	@Test
	public void updatedTokenComesBackWithItsExpiry() {
		addFacebookAccount();
		// The session is stored with a QAUTHTOKEN: prefix, yet key_get later returns the plain
		// token it was updated with.
		FacebookAccount account = new FacebookAccount();
		account.loginId = "100";
		account.accountName = "me@example.com";
		account.sessionToken = "QAUTHTOKEN:old";
		account.expireTime = "1";
		account.isDefault = true;
		resolver.insert(FacebookAccount.ACCOUNTS_URI, account.toContentValues());

		ContentValues values = new ContentValues();
		values.put("token", "fresh");
		values.put("expire_time", "4102444800000");
		// The update through key_get must touch exactly one row: the default account inserted
		// above.
		assertEquals(1, resolver.update(KEY_GET, values, null, null));

		try (Cursor cursor = resolver.query(KEY_GET, null, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			assertEquals("fresh", cursor.getString(cursor.getColumnIndexOrThrow("token")));
			assertEquals("4102444800000", cursor.getString(cursor.getColumnIndexOrThrow("expire_time")));
			// The api_key column carries the app's facebook_applicationId string resource rather
			// than a value stored in the row.
			assertEquals(context.getString(com.htc.sense.socialnetwork.facebook.R.string.facebook_applicationId),
					cursor.getString(cursor.getColumnIndexOrThrow("api_key")));
		}
	}

	@Test
	public void upgradeFromAnOlderVersionKeepsTheDefaultAccount() {
		// Creates facebook.db directly from the current schema text with one default account,
		// marks it as version 499 and closes it. The provider then opens this file on the next
		// query, and the account must still be there.
		SQLiteDatabase old = context.openOrCreateDatabase("facebook.db", 0, null);
		old.execSQL("CREATE TABLE accounts(" + FacebookAccount.TABLE_SCHEMA + ")");
		old.execSQL("INSERT INTO accounts(loginId, accountName, defaultAccount) VALUES('100', 'me@example.com', 1)");
		old.setVersion(499);
		old.close();
		try (Cursor account = resolver.query(FacebookAccount.ACCOUNTS_URI, null, null, null, null)) {
			assertTrue(account.moveToFirst());
			assertEquals("me@example.com", account.getString(account.getColumnIndexOrThrow("accountName")));
		}
	}

	@Test
	public void deepLinkCarriesTheServersSessionOrItsError() throws Exception {
		host.Device device = new host.Device(host.Seeds.read("seed.json"), line -> { });
		new host.Actions(device).signIn();
		Uri deeplink = Uri.parse("content://com.htc.sense.socialnetwork.facebook/deeplink");
		try (Cursor cursor = resolver.query(deeplink, null, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			// Column 0 holds the sign-in address built on the server's domain with the session
			// key, and column 1 holds the error text when no address can be built.
			assertTrue(cursor.getString(0).startsWith("https://m." + device.server.domain() + "/auth.php?"));
			assertTrue(cursor.getString(0).contains("session_key=session-"));
		}
		// Once the server revokes tokens, the same query must yield a row with a null address and
		// the error string session expire.
		device.server.revokeTokens();
		try (Cursor cursor = resolver.query(deeplink, null, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			assertNull(cursor.getString(0));
			assertEquals("session expire", cursor.getString(1));
		}
	}

	@Test
	public void lookUpsFindFriendsGroupsAndRawRows() throws Exception {
		host.Device device = new host.Device(host.Seeds.read("seed.json"), line -> { });
		new host.Actions(device).signIn();
		String base = "content://com.htc.sense.socialnetwork.facebook/";
		// For the users/friend path the selection argument is the search text, not an SQL clause.
		// One seeded friend matches it.
		try (Cursor friends = resolver.query(Uri.parse(base + "users/friend"), null, "Ann", null, null)) {
			assertEquals(1, friends.getCount());
		}
		// Inserts two groups into group0 so the group look-up has rows to filter.
		for (String[] group : new String[][] {{"200", "Hiking"}, {"201", "Books"}}) {
			ContentValues values = new ContentValues();
			values.put("_id", group[0]);
			values.put("group_name", group[1]);
			resolver.insert(Uri.parse(base + "group0"), values);
		}
		// The lowercase hik selects only the Hiking group, so this match ignores case. The group's
		// name comes back in the user_name column.
		try (Cursor groups = resolver.query(Uri.parse(base + "users/group"), null, "hik", null, null)) {
			assertTrue(groups.moveToFirst());
			assertEquals(1, groups.getCount());
			assertEquals("Hiking", groups.getString(groups.getColumnIndexOrThrow("user_name")));
		}
		// rawquery runs the selection string as SQL. It returns the signed-in account's loginId,
		// 100.
		try (Cursor raw = resolver.query(Uri.parse(base + "rawquery"), null, "select loginId from accounts", null, null)) {
			assertTrue(raw.moveToFirst());
			assertEquals("100", raw.getString(0));
		}
	}
}
