/*
 * Opens the dialog activity with different extra_key_flag values on a seeded device and inspects
 * the newest alert dialog each time through Robolectric's shadow. The retry flag shows a
 * service-unavailable message and the auth flag a sign-in failure message. Pressing the auth
 * dialog's positive button with the network off must lead to a dialog titled Connection failed.
 */
package com.htc.socialnetwork.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import host.Device;
import host.Seeds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J10: the authorization and retry dialogs, and the connection-failed dialog when offline. */
@RunWith(RobolectricTestRunner.class)
public class FacebookDialogActivityTest {

	/**
	 * Returns whichever alert dialog was shown last, so the caller must read it before starting
	 * another activity.
	 */
	private static AlertDialog show(Device device, String flag) {
		device.startActivity(FacebookDialogActivity.class, new Intent().putExtra("extra_key_flag", flag));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void showsTheDialogTheFlagNamesAndTheConnectionFailureOffline() throws Exception {
		Device device = new Device(Seeds.read("seed.json"), line -> { });
		AlertDialog retry = show(device, "flag_retry_dialog");
		assertEquals("The service is not available right now. Try again later.", org.robolectric.Shadows.shadowOf(retry).getMessage());
		AlertDialog auth = show(device, "flag_auth_dialog");
		assertTrue(org.robolectric.Shadows.shadowOf(auth).getMessage().toString().startsWith("Facebook could not sign you in"));
		device.network(false);
		// The network is switched off before the click, and that is what steers the positive
		// button to the connection-failure dialog, which is read after device.idle().
		auth.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		device.idle();
		assertEquals("Connection failed", org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
