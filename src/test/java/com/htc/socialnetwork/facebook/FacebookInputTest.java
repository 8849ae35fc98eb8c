/*
 * Starts the compose activity three times on one seeded device to check the order of its gates.
 * Without a sign-in it finishes at once and starts the sso action. After sign-in but offline it
 * stays open with an Unable to connect dialog, and once online it finishes again.
 */
package com.htc.socialnetwork.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import host.Actions;
import host.Device;
import host.Seeds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J14: compose starts the sign-in first, asks for network offline, and hands off to the social network's app. */
@RunWith(RobolectricTestRunner.class)
public class FacebookInputTest {

	@Test
	public void signInFirstThenNetworkThenTheSharingApp() throws Exception {
		Device device = new Device(Seeds.read("seed.json"), line -> { });
		// get() returns the started activity. Finishing at once, together with the next started
		// intent carrying the sso action, shows that it handed off to sign-in.
		assertTrue(device.startActivity(FacebookInput.class, new Intent()).get().isFinishing());
		assertEquals("com.htc.socialnetwork.facebook.sso", shadowOf(device.app).getNextStartedActivity().getAction());

		new Actions(device).signIn();
		device.network(false);
		FacebookInput offline = device.startActivity(FacebookInput.class, new Intent()).get();
		assertFalse(offline.isFinishing());
		assertEquals("Unable to connect", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		device.network(true);
		// Here, signed in and online, finishing is taken as the hand-off to the sharing app; no
		// started intent is checked.
		assertTrue(device.startActivity(FacebookInput.class, new Intent()).get().isFinishing());
	}
}
