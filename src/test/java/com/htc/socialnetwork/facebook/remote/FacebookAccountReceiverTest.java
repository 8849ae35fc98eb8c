/*
 * Drives the account receivers through Actions.account on seeded devices and checks the results in
 * notifications and stored data. An account added without a sign-in must leave one notification
 * tagged facebook not authorized, whose content intent opens SingleSignOnActivity. Replacing the
 * account and then broadcasting PLUGIN_CHANGED with action enabled must empty the person entries,
 * calendar events and the framework's stream rows. After that the accounts row stays, with an
 * empty session. Removing the account on its own must also clear the person entries.
 */
package com.htc.socialnetwork.facebook.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.CalendarContract.Events;

import com.htc.lib2.opensense.social.SocialContract;
import com.htc.socialnetwork.facebook.FacebookAccount;
import com.htc.socialnetwork.facebook.PersonEntry;

import host.Actions;
import host.Device;
import host.Seeds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J10 and J11: the account receivers notify an unauthorized app and clean up after a log-out. */
@RunWith(RobolectricTestRunner.class)
public class FacebookAccountReceiverTest {

	/**
	 * Returns the row count of an unfiltered query on uri; the cursor is closed on return.
	 */
	private static int count(Device device, android.net.Uri uri) {
		try (Cursor cursor = device.app.getContentResolver().query(uri, null, null, null, null)) {
			return cursor.getCount();
		}
	}

	@Test
	public void anAccountWithoutTokenGetsTheNotAuthorizedNotification() throws Exception {
		Device device = new Device(Seeds.read("seed.json"), line -> { });
		Actions actions = new Actions(device);
		// Removing the account first means the one added next comes without a sign-in.
		actions.account("remove", null);
		actions.account("add", "ann@example.com");
		device.report();
		android.service.notification.StatusBarNotification[] shown = device.app.getSystemService(NotificationManager.class).getActiveNotifications();
		assertEquals(1, shown.length);
		assertEquals("facebook not authorized", shown[0].getTag());
		// Robolectric's PendingIntent shadow exposes the intent that the notification would
		// launch.
		Intent opens = org.robolectric.Shadows.shadowOf(shown[0].getNotification().contentIntent).getSavedIntent();
		assertEquals("com.htc.socialnetwork.facebook.SingleSignOnActivity", opens.getComponent().getClassName());
	}

	@Test
	public void logOutClearsTheAppsDataWhereverItLies() throws Exception {
		Device device = new Device(Seeds.read("seed.json"), line -> { });
		Actions actions = new Actions(device);
		actions.signIn();
		actions.sync("com.htc.sense.socialnetwork.facebook", new Bundle());
		actions.sync("com.android.calendar", new Bundle());
		// Both syncs run first, and this check proves there is data to clear, so the zero counts
		// below mean something.
		assertTrue(count(device, Events.CONTENT_URI) > 0 && count(device, SocialContract.StreamUris.STREAM_URI) > 0);

		actions.account("replace", "someone@example.com");
		device.app.sendBroadcast(new Intent("com.htc.opensense.social.PLUGIN_CHANGED").putExtra("action", "enabled"));
		device.report();
		assertEquals(0, count(device, PersonEntry.CONTENT_URI));
		assertEquals(0, count(device, Events.CONTENT_URI));
		assertEquals(0, count(device, SocialContract.StreamUris.STREAM_URI));
		try (Cursor account = device.app.getContentResolver().query(FacebookAccount.ACCOUNTS_URI, null, null, null, null)) {
			assertTrue(account.moveToFirst());
			// The accounts row itself survives; only its session column is blanked to an empty
			// string.
			assertEquals("", account.getString(account.getColumnIndexOrThrow("session")));
		}
	}

	@Test
	public void aRemovedAccountStartsTheCleanUp() throws Exception {
		Device device = new Device(Seeds.read("seed.json"), line -> { });
		Actions actions = new Actions(device);
		actions.signIn();
		// No PLUGIN_CHANGED broadcast is sent here, unlike in the log-out test; the removal alone
		// must clear the person entries.
		actions.account("remove", null);
		device.report();
		assertEquals(0, count(device, PersonEntry.CONTENT_URI));
	}
}
