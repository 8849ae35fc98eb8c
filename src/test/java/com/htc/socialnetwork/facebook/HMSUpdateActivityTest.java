/*
 * Installs the platform package at several versions and starts the dialog activity to see whether
 * it keeps running and which intent it starts. check asserts that the activity stays open exactly
 * when the version is at least HspCompatibility.MIN_HSP_VERSION, then returns the next started
 * intent. Version -1 yields NOT_COMPATIBLE_DEVICE, and version 1 yields NOTIFY_UPDATE_HSP. The
 * update activity turns that intent into a dialog whose positive button opens the market page. At
 * the minimum version nothing is started.
 */
package com.htc.socialnetwork.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import host.Device;
import host.Seeds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** J13: every activity checks the platform package first, and asks for an update when it is old. */
@RunWith(RobolectricTestRunner.class)
public class HMSUpdateActivityTest {

	private static Intent check(Device device, int platformVersion) {
		device.installPlatform(platformVersion);
		FacebookDialogActivity activity = device.startActivity(FacebookDialogActivity.class,
				new Intent().putExtra("extra_key_flag", "flag_retry_dialog")).get();
		// The activity must be running exactly when the version meets the minimum, and finishing
		// below it.
		assertEquals(platformVersion >= com.htc.lib2.HspCompatibility.MIN_HSP_VERSION, !activity.isFinishing());
		return shadowOf(device.app).getNextStartedActivity();
	}

	@Test
	public void absentOldAndCurrentPlatformPackages() throws Exception {
		Device device = new Device(Seeds.read("seed.json"), line -> { });
		assertEquals("com.htc.sense.hms.intent.NOT_COMPATIBLE_DEVICE", check(device, -1).getAction());

		Intent update = check(device, 1);
		assertEquals("com.htc.sense.hms.intent.NOTIFY_UPDATE_HSP", update.getAction());
		device.startActivity(HMSUpdateActivity.class, update);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// After the click, device.idle() runs before the started intent is read, and that intent
		// must carry the market address for com.htc.sense.hsp.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		device.idle();
		assertEquals("market://details?id=com.htc.sense.hsp", shadowOf(device.app).getNextStartedActivity().getDataString());

		// At the minimum version no activity is started, so the returned intent must be null.
		assertFalse(check(device, com.htc.lib2.HspCompatibility.MIN_HSP_VERSION) != null);
	}
}
