/*
 * Covers sign-in on a seeded device. In the first test the login is completed on the activity,
 * which then finishes, and the services it started are run. Afterwards the default accounts row
 * must hold login id 100, the account name and a QAUTHTOKEN: session, and one person row and one
 * profile row must exist. Calendar sync must also be automatic and the app's authority syncable.
 * In the second test the extra_launch_market_if_no_client flag makes the activity open the
 * client's market page instead; it must start nothing else and post no notification.
 */
package com.htc.socialnetwork.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;

import com.htc.sphere.data.Person;

import host.Device;
import host.Seeds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J9: sign-in through the SDK's login, then the service that stores the user and turns sync on. */
@RunWith(RobolectricTestRunner.class)
public class SingleSignOnActivityTest {

	@Test
	public void signInStoresTokenAndUserAndTurnsSyncOn() throws Exception {
		Device device = new Device(Seeds.read("seed.json"), line -> { });
		SingleSignOnActivity activity = device.startActivity(SingleSignOnActivity.class, new Intent()).get();
		device.completeLogin(activity);
		assertTrue(activity.isFinishing());
		// The account, person and profile rows are checked only after the started services have
		// run, so the assertions cover what those services store, not just the activity.
		device.runStartedServices();

		ContentResolver resolver = device.app.getContentResolver();
		try (Cursor account = resolver.query(FacebookAccount.ACCOUNTS_URI, null, "defaultAccount=1", null, null)) {
			assertTrue(account.moveToFirst());
			assertEquals("100", account.getString(account.getColumnIndexOrThrow("loginId")));
			assertEquals("ann@example.com", account.getString(account.getColumnIndexOrThrow("accountName")));
			String session = account.getString(account.getColumnIndexOrThrow("session"));
			assertTrue(session.startsWith("QAUTHTOKEN:tok-"));
		}
		try (Cursor person = resolver.query(PersonEntry.CONTENT_URI, null, null, null, null)) {
			assertEquals(1, person.getCount());
		}
		try (Cursor profile = resolver.query(ProfileTable.PROFILE_URI, null, null, null, null)) {
			assertEquals(1, profile.getCount());
		}
		// Sync settings are checked for device.account(): the calendar authority must sync
		// automatically, and the app's authority must be marked syncable with 1.
		assertTrue(ContentResolver.getSyncAutomatically(device.account(), "com.android.calendar"));
		assertEquals(1, ContentResolver.getIsSyncable(device.account(), "com.htc.sense.socialnetwork.facebook"));
	}

	@Test
	public void withoutTheClientTheStoreOpensInsteadOfTheLogin() throws Exception {
		Device device = new Device(Seeds.read("seed.json"), line -> { });
		Intent intent = new Intent().putExtra("extra_launch_market_if_no_client", true);
		SingleSignOnActivity activity = device.startActivity(SingleSignOnActivity.class, intent).get();
		assertTrue(activity.isFinishing());
		assertEquals("market://details?id=com.facebook.katana", shadowOf(device.app).getNextStartedActivity().getDataString());
		// A second getNextStartedActivity returning null shows the market page was the only
		// activity started.
		assertNull(shadowOf(device.app).getNextStartedActivity());
		assertTrue(shadowOf(device.app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
	}
}
