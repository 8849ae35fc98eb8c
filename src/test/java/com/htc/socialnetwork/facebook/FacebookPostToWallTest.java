/*
 * Posts to a friend's wall three ways on a seeded, signed-in device and reads the results from the
 * simulated server's posts state. The target user is given either as the com.facebook.theuserid
 * extra or as the data Uri of a raw contact. That raw contact's SOURCE_ID holds the user id and
 * its account type is the device's. A target the server rejects must leave no post and show the
 * facebook_post_on_wall_error2 toast.
 */
package com.htc.socialnetwork.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract.RawContacts;

import com.google.gson.JsonElement;

import host.Actions;
import host.Device;
import host.Seeds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J15: the feed dialog posts on a friend's wall, found by id or through a contact; an error toasts. */
@RunWith(RobolectricTestRunner.class)
public class FacebookPostToWallTest {

	/**
	 * Joins the messages of every server post whose target equals user and skips posts with no
	 * target. An empty result means nothing was posted there, and two posts would run together
	 * with no separator.
	 */
	private static String wallOf(Device device, String user) {
		StringBuilder messages = new StringBuilder();
		for (java.util.Map.Entry<String, JsonElement> post : device.server.state().getAsJsonObject("posts").entrySet()) {
			if (post.getValue().getAsJsonObject().has("target") && user.equals(post.getValue().getAsJsonObject().get("target").getAsString())) {
				messages.append(post.getValue().getAsJsonObject().get("message").getAsString());
			}
		}
		return messages.toString();
	}

	@Test
	public void postsOnAFriendsWallAndToastsAnError() throws Exception {
		Device device = new Device(Seeds.read("seed.json"), line -> { });
		Actions actions = new Actions(device);
		actions.signIn();
		device.startActivity(FacebookPostToWall.class, new Intent().putExtra("com.facebook.theuserid", "101"));
		actions.post("Happy birthday, Bob!");
		assertEquals("Happy birthday, Bob!", wallOf(device, "101"));

		ContentValues contact = new ContentValues();
		contact.put(RawContacts.ACCOUNT_TYPE, Device.ACCOUNT_TYPE);
		contact.put(RawContacts.SOURCE_ID, "102");
		// The raw contact carries only the account type and the user id in SOURCE_ID, so the
		// activity has to resolve the user from this Uri alone.
		Uri raw = device.app.getContentResolver().insert(RawContacts.CONTENT_URI, contact);
		device.startActivity(FacebookPostToWall.class, new Intent().setData(raw));
		actions.post("See you at Book Night");
		assertEquals("See you at Book Night", wallOf(device, "102"));

		device.startActivity(FacebookPostToWall.class, new Intent().putExtra("com.facebook.theuserid", "103"));
		// The server is expected to refuse user 103: the latest toast must be the error2 string,
		// and no post may target 103.
		actions.post("Hello stranger");
		device.idle();
		assertEquals(device.app.getString(com.htc.sense.socialnetwork.facebook.R.string.facebook_post_on_wall_error2), ShadowToast.getTextOfLatestToast());
		assertTrue(wallOf(device, "103").isEmpty());
	}
}
