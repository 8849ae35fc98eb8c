/*
 * Checks that the token-extension path asks the server for /me only when the token is near its
 * end, and not twice in one day. The first account-data sync after a fresh sign-in makes no /me
 * request. The test then moves the stored expiry ten days ahead through key_get and waits for the
 * session manager to see it. It then syncs twice and expects one /me request, then none.
 */
package com.htc.socialnetwork.facebook.remote;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;

import host.Actions;
import host.Device;
import host.Seeds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J12: a token near its end is extended: the service asks the server for /me, at most once a day. */
@RunWith(RobolectricTestRunner.class)
public class ExtendTokenServiceTest {

	/**
	 * Counts logged requests that are exactly GET graph./v2.2/me; any other form of the request is
	 * not counted.
	 */
	private static long meRequests(Device device) {
		return device.server.requests().stream().filter(request -> request.equals("GET graph./v2.2/me")).count();
	}

	@Test
	public void extendsOnceADay() throws Exception {
		Device device = new Device(Seeds.read("seed.json"), line -> { });
		Actions actions = new Actions(device);
		actions.signIn();
		actions.plugin("syncAccountData", new Bundle());
		device.report();
		device.server.requests();
		assertEquals(0, meRequests(device));

		ContentValues expiry = new ContentValues();
		// The product is computed in long: 10 × 24 × 3600 × 1000 = 864,000,000 ms, ten days from
		// now.
		expiry.put("expire_time", String.valueOf(System.currentTimeMillis() + 10L * 24 * 3600 * 1000));
		device.app.getContentResolver().update(Uri.parse("content://com.htc.sense.socialnetwork.facebook/key_get"), expiry, null, null);
		// Polls the session manager's credentials for up to 10000 ms until their expireTime equals
		// the value written, so the next sync sees the new expiry.
		device.waitUntil(() -> expiry.getAsString("expire_time").equals(
				com.htc.socialnetwork.facebook.session.SessionManager.getInstance(device.app).getAuthCredentials().expireTime), 10000);
		actions.plugin("syncAccountData", new Bundle());
		device.report();
		assertEquals(1, meRequests(device));
		actions.plugin("syncAccountData", new Bundle());
		device.report();
		// Expecting zero here means each count covers only requests made since the previous read.
		// A second sync on the same day must not ask again.
		assertEquals(0, meRequests(device));
	}
}
