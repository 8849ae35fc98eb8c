/*
 * Prepares playback of the video named by the "video_id" extra, using SocialDialog.Controller for
 * its dialogs. onCreate opens the settings store, reads the id and creates the controller. Each
 * onResume, unless needRecreate is set, either shows the connection alert or starts a
 * VideoUrlFetchTask. Dialog ids link the callbacks. Id 1 is the connection alert: its positive
 * button opens system settings, and its negative button or a cancel finishes. Id 2 is the loading
 * progress, and cancelling it finishes. onPause finishes the activity, and onDestroy releases the
 * controller.
 */
package com.htc.socialnetwork.facebook;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;

import com.htc.sense.socialnetwork.facebook.R;
import com.htc.settings.store.SettingsStore;
import com.htc.settings.store.SettingsStoreFactory;
import com.htc.socialnetwork.dialog.SocialDialog;

public class FacebookUpdateVideoUrlActivity extends FacebookBaseActivity
		implements SocialDialog.Callback {
	final String TAG = FacebookUpdateVideoUrlActivity.class.getSimpleName();
	private final String wifiOnlyKey = "wifi_only";
	private final String prefsName = "System";
	String videoId = null;
	SocialDialog.Controller videoLoader = null;
	private SettingsStore prefs;

	/**
	 * Targets the video player component explicitly with the URL as data. NEW_TASK with CLEAR_TASK
	 * starts it in a fresh task, and the player is kept out of the recents list.
	 */
	Intent buildVideoIntent(String url) {

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClassName("com.htc.video", "com.htc.video.VideoPlayerActivity");
		intent.setData(Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		return intent;
	}

	/**
	 * Does nothing when videoLoader is null, which happens when hspSupported is false or after
	 * onDestroy. Id 1 is the value the callbacks below test for.
	 */
	private void showConnectionAlert() {
		if (videoLoader != null) {
			int id = R.string.facebook_ls_connection_prompt;
			// Wifi-only devices get the no-mobile-connection message instead of the general
			// prompt.
			if (isWifiOnly()) {
				Log.d(TAG, "no mobile connection project");
				id = R.string.facebook_no_mobile_alert_unable_to_connect_msg;
			}
			videoLoader
					.showAlert(
							1,
							getString(id),
							getString(R.string.facebook_st_unable_connect),
							getString(R.string.facebook_nn_settings),
							getString(R.string.facebook_va_cancel), this);
		}
	}

	final void showLoadingProgress() {
		if (videoLoader != null) {
			// Id 2 marks this as the progress dialog, which onCreate's cancel handler recognizes.
			videoLoader.showProgress(2, true,
					getString(R.string.facebook_st_loading), this);
		}
	}

	private boolean isWifiOnly() {
		return prefs.getBoolean(wifiOnlyKey, false);
	}

	/**
	 * Network exception dialog CALLBACK to perform post process
	 */
	@Override
	public void onPositive(SocialDialog dialog) {
		// Callbacks are ignored once the activity is finishing or when no dialog is given.
		if (!isFinishing() && (dialog != null)) {
			if (dialog.getDialogId() == 1) {
				Intent wirelessSettingIntent = new Intent(
						Settings.ACTION_SETTINGS);
				// NEW_TASK lets the settings screen open in its own task. If no activity handles
				// the action, the error is only logged.
				wirelessSettingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(wirelessSettingIntent);
				} catch (ActivityNotFoundException e) {
					Log.e(TAG, "ActivityNotFound !");
				}
			}

		}
	}

	@Override
	public void onNegative(SocialDialog dialog) {
		if (!isFinishing() && (dialog != null)) {
			if (dialog.getDialogId() == 1) {
				finish();
			}
		}
	}

	@Override
	public void onNeutral(SocialDialog dialog) {
	}

	@Override
	public void onCancel(SocialDialog dialog) {
		// Cancelling either the connection alert (1) or the progress dialog (2) finishes the
		// activity.
		if (!isFinishing() && (dialog != null)) {
			int dialogType = dialog.getDialogId();
			if (dialogType == 1) {
				finish();
			} else if (dialogType == 2) {
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// prefs is opened on every create, even without hspSupported, so isWifiOnly never sees a
		// null store after onCreate.
		prefs = new SettingsStoreFactory().open(prefsName, 1, false);
		if (hspSupported) {
			getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			Bundle b = getIntent().getExtras();
			if (null != b)
				videoId = b.getString("video_id");
			videoLoader = new SocialDialog.Controller(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (videoLoader != null) {
			// Setting the field to null makes the show methods no-ops for any late call.
			videoLoader.release();
			videoLoader = null;
		}
	}

	/**
	 * Finish this activity whenever it is paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!this.needRecreate) {
			// The network check runs on each resume, and the fetch task starts only when
			// connected.
			if (!FacebookUtils.isNetworkConnected(this)) {
				showConnectionAlert();
			} else {
				VideoUrlFetchTask videoFetchTask = new VideoUrlFetchTask(
						FacebookUpdateVideoUrlActivity.this);
				videoFetchTask.execute();
			}
		}
	}
}
