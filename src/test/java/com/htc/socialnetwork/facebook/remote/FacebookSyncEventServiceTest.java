/*
 * Runs the calendar sync on a seeded, signed-in device and reads the event rows back as JSON
 * ordered by _sync_id. A birthday's _sync_id is the friend's id followed by -birthday, and an
 * event keeps its own id. The test renames an event and drops a friend, then syncs again. It then
 * drops a second friend and runs a sync marked periodic.
 */
package com.htc.socialnetwork.facebook.remote;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.CalendarContract.Events;

import host.Actions;
import host.Device;
import host.Json;
import host.Seeds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J17: the calendar sync adapter puts events and friends' birthdays in the account's calendar. */
@RunWith(RobolectricTestRunner.class)
public class FacebookSyncEventServiceTest {

	private static String events(Device device) {
		// Sorting by _sync_id keeps the JSON stable enough to compare as one string; as text,
		// 101-birthday and 102-birthday sort before 400.
		try (Cursor cursor = device.app.getContentResolver().query(Events.CONTENT_URI, new String[] {Events._SYNC_ID, Events.TITLE}, null, null, Events._SYNC_ID)) {
			return Json.rows(cursor).toString();
		}
	}

	@Test
	public void eventsAndBirthdaysFollowTheServer() throws Exception {
		Device device = new Device(Seeds.read("seed.json"), line -> { });
		Actions actions = new Actions(device);
		actions.signIn();
		actions.sync("com.android.calendar", new Bundle());
		assertEquals("[{\"_sync_id\":\"101-birthday\",\"title\":\"Bob Stone's Birthday\"},{\"_sync_id\":\"102-birthday\",\"title\":\"Cara Diaz's Birthday\"},"
				+ "{\"_sync_id\":\"400\",\"title\":\"Trail Run\"}]", events(device));

		device.server.set("events", "400", "name", "Trail Run, moved");
		// After the rename and unfriending 102, a normal sync must update the title of event 400
		// and delete that friend's birthday row.
		device.server.unfriend("102");
		actions.sync("com.android.calendar", new Bundle());
		assertEquals("[{\"_sync_id\":\"101-birthday\",\"title\":\"Bob Stone's Birthday\"},{\"_sync_id\":\"400\",\"title\":\"Trail Run, moved\"}]", events(device));

		device.server.unfriend("101");
		Bundle periodic = new Bundle();
		periodic.putBoolean("key_periodic_sync", true);
		// With key_periodic_sync set, this sync must leave friend 101's birthday in place although
		// that friend is gone on the server. A normal sync deleted the birthday of 102 in the same
		// situation.
		actions.sync("com.android.calendar", periodic);
		assertEquals("[{\"_sync_id\":\"101-birthday\",\"title\":\"Bob Stone's Birthday\"},{\"_sync_id\":\"400\",\"title\":\"Trail Run, moved\"}]", events(device));
	}
}
