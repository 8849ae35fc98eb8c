/*
 * Drives the plugin through the social framework's entry points on a simulated device seeded from
 * seed.json, signing in before every test so each call runs with an account. Plugin calls go
 * through Actions.plugin with a method name and an extras Bundle, and each answer comes back as a
 * Bundle. The framework's stored stream rows are read back through the content resolver by post
 * id, which is how the sync, like and update tests see what the plugin wrote. Together the tests
 * cover sync properties, stream rows and the decline notification, account-data filtering, the
 * contacts answer, the sync adapter, and the actions that rewrite a row.
 */
package com.htc.plugin.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.htc.lib2.opensense.social.SocialContract;

import host.Actions;
import host.Device;
import host.Json;
import host.Seeds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** J1-J6 and J16: the social framework calls the plugin, syncs, and fires the rows' actions. */
@RunWith(RobolectricTestRunner.class)
public class FacebookSocialPluginServiceTest {
	private Device device;
	private Actions actions;

	@Before
	public void signIn() throws Exception {
		// The second argument receives lines from the device and discards them.
		device = new Device(Seeds.read("seed.json"), line -> { });
		actions = new Actions(device);
		actions.signIn();
	}

	/**
	 * Asks the plugin for a stream sync with a limit of 10. The stream test expects 7 rows, so
	 * this seed never reaches the limit.
	 */
	private Bundle streams() throws Exception {
		Bundle extras = new Bundle();
		extras.putInt("limit", 10);
		return actions.plugin("syncActivityStreams", extras);
	}

	/** The framework's copy of a post's row. */
	private ContentValues row(String postId) {
		// Returns null when no row has this post id, which is what the assertNotNull checks rely
		// on. The cursor is closed by try-with-resources on both return paths.
		try (Cursor cursor = device.app.getContentResolver().query(SocialContract.StreamUris.STREAM_URI, null, "stream_post_id=?", new String[] {postId}, null)) {
			if (!cursor.moveToFirst()) {
				return null;
			}
			ContentValues values = new ContentValues();
			android.database.DatabaseUtils.cursorRowToContentValues(cursor, values);
			return values;
		}
	}

	@Test
	public void propertiesNameTheAccountAndTheEntries() throws Exception {
		Bundle properties = actions.plugin("getSyncProperties", new Bundle());
		// Exactly one account is expected because the setup signed in once.
		assertEquals(1, properties.getParcelableArray("accounts").length);
		assertTrue(properties.getBundle("key_properties").getString("key_prop_intent_uri").contains("FacebookInput"));
		assertTrue(properties.getBundle("key_properties").getString("custom_add_account_uri").contains("SingleSignOnActivity"));
	}

	@Test
	public void streamGivesOneRowAPostAndADeclineNotifies() throws Exception {
		// Row 0 must be post 102_3, so the plugin's ordering puts that post first for this seed.
		// Its cover address comes from the seeded image.
		ArrayList<ContentValues> rows = streams().getParcelableArrayList("stream");
		assertEquals(7, rows.size());
		assertEquals("102_3", rows.get(0).getAsString("stream_post_id"));
		assertEquals("https://img.localhost/700m.jpg", rows.get(0).getAsString("stream_cover_uri_mq_str"));
		// After the server refuses the read_stream permission, the same sync must answer false and
		// leave exactly one active notification.
		device.server.decline("read_stream");
		assertFalse(streams().getBoolean("booleanResult"));
		assertEquals(1, device.app.getSystemService(NotificationManager.class).getActiveNotifications().length);
	}

	@Test
	public void accountDataKeepsGroupsAndPagesButCommunityPages() throws Exception {
		// The held sync types must include two seeded entries and leave out a third, the one the
		// test name calls a community page.
		assertTrue(actions.plugin("syncAccountData", new Bundle()).getBoolean("booleanResult"));
		try (Cursor items = device.app.getContentResolver().query(SocialContract.SyncTypeUris.SYNC_TYPE_URI, null, null, null, null)) {
			String held = Json.rows(items).toString();
			assertTrue(held.contains("Hiking Club") && held.contains("Coffee House"));
			assertFalse(held.contains("Jazz Fans"));
		}
	}

	@Test
	public void contactsSyncAnswersFalse() throws Exception {
		assertFalse(actions.plugin("syncContacts", new Bundle()).getBoolean("booleanResult"));
	}

	@Test
	public void syncAdapterLeavesTheStreamWithTheFramework() throws Exception {
		// Syncing through the app's own authority must leave rows for posts 101_4 and 200_7 in the
		// framework's stream table, so the framework keeps the rows the adapter produced.
		assertNotNull(actions.sync("com.htc.sense.socialnetwork.facebook", new Bundle()));
		assertNotNull(row("101_4"));
		assertNotNull(row("200_7"));
	}

	@Test
	public void likeItemOfARowLikesThePostAndRefreshesTheRow() throws Exception {
		actions.sync("com.htc.sense.socialnetwork.facebook", new Bundle());
		// Fires action 1 of the row's context actions for post 101_4. Afterwards the server must
		// hold a like from user 100 and the refreshed row must mark key_user_like true.
		actions.fire("101_4", "context", 1);
		device.report();
		assertTrue(device.server.state().getAsJsonObject("posts").getAsJsonObject("101_4").getAsJsonArray("likes").toString().contains("100"));
		assertTrue(row("101_4").getAsString("stream_context_action_str").contains("\"key_user_like\":true"));
	}

	@Test
	public void updateRefreshesOnePost() throws Exception {
		actions.sync("com.htc.sense.socialnetwork.facebook", new Bundle());
		// The message changes on the server first, so only the ACTION_UPDATE_STREAM service run
		// with key_post_id 100_1 can bring the new text into that row's title.
		device.server.set("posts", "100_1", "message", "Back from the hills");
		device.runService(new Intent("com.htc.opensense.facebook.ACTION_UPDATE_STREAM").setPackage(device.app.getPackageName()).putExtra("key_post_id", "100_1"));
		assertTrue(row("100_1").getAsString("stream_title_str").contains("Back from the hills"));
	}
}
