/*
 * Starts the video activity with a video_id extra on a signed-in, seeded device and checks what
 * follows. The known id 700 must start the VideoPlayerActivity component with the mp4 address as
 * its data. The unknown id 999 must toast the service-not-available string. With the network off,
 * a dialog must show whose positive button reads Settings.
 */
package com.htc.socialnetwork.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import host.Actions;
import host.Device;
import host.Seeds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** J8: a stream video's playable address, fetched by its id and handed to the video player. */
@RunWith(RobolectricTestRunner.class)
public class FacebookUpdateVideoUrlActivityTest {

	@Test
	public void playsAKnownVideoToastsAnUnknownOneAndAsksForNetworkOffline() throws Exception {
		Device device = new Device(Seeds.read("seed.json"), line -> { });
		new Actions(device).signIn();
		device.startActivity(FacebookUpdateVideoUrlActivity.class, new Intent().putExtra("video_id", "700"));
		// The started player is read only after settle, since the address comes from a fetch by
		// id.
		device.settle();
		Intent player = shadowOf(device.app).getNextStartedActivity();
		assertEquals("com.htc.video.VideoPlayerActivity", player.getComponent().getClassName());
		assertEquals("https://fbcdn-video.localhost/700.mp4", player.getDataString());

		// An id the seed lacks yields no player, and the latest toast carries
		// facebook_service_not_available.
		device.startActivity(FacebookUpdateVideoUrlActivity.class, new Intent().putExtra("video_id", "999"));
		device.settle();
		assertEquals(device.app.getString(com.htc.sense.socialnetwork.facebook.R.string.facebook_service_not_available), ShadowToast.getTextOfLatestToast());

		device.network(false);
		device.startActivity(FacebookUpdateVideoUrlActivity.class, new Intent().putExtra("video_id", "700"));
		// Offline, the dialog is read straight after the start, without settling, and must already
		// be showing.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Settings", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}
}
