/*
 * Routes three intent actions for update and compatibility prompts, after first clearing any
 * earlier update notification. UPDATE_AP opens the market page for the package given as the intent
 * data, then finishes. NOT_COMPATIBLE_DEVICE shows an alert with dialog id 0. NOTIFY_UPDATE_HSP
 * posts a notification and shows an update dialog with id 1, and any other action finishes. The
 * notification built by UpdateNotifier targets this activity with UPDATE_AP and the package as
 * data, so tapping it enters the first branch. The dialog callbacks finish on OK or cancel, and id
 * 1's positive button first opens the market for the HSP package.
 */
package com.htc.socialnetwork.facebook;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.htc.sense.socialnetwork.facebook.R;
import com.htc.socialnetwork.dialog.hms.HmsDialog;

public class HMSUpdateActivity extends FacebookBaseActivity
		implements HmsDialog.Callback {
	private static final String TAG = HMSUpdateActivity.class.getSimpleName();
	private HmsDialog.Controller hspUpdater = null;

	private void showUnauthorizedDeviceAlert() {
		// Id 0 ties this alert to the id checks in onPositive and onCancel.
		if (hspUpdater != null) {
			hspUpdater
					.showAlert(0,
							getString(R.string.facebook_unauthorized_device_message),
							getString(R.string.facebook_unauthorized_device_title),
							R.string.facebook_va_ok, this);
		}
	}

	private void showHspUpdateDialog() {
		if (hspUpdater != null) {
			// The dialog is described through a bundle, and id 1 is what onPositive and onCancel
			// test for.
			android.os.Bundle bundle = new Bundle();
			bundle.putInt("id", 1);
			bundle.putString("type",
					HmsDialog.TYPE_UPDATE);
			bundle.putString("title",
					getString(R.string.facebook_update_hsp_title));
			bundle.putString("message",
					getString(R.string.facebook_update_hsp_message));
			bundle.putString("positive_text",
					getString(R.string.facebook_update_hsp));
			bundle.putBoolean("cancelable", true);
			hspUpdater.show(bundle, this);
		}
	}

	@Override
	public void onPositive(HmsDialog dialog) {
		// Id 0 only finishes. Id 1 opens the market page for "com.htc.sense.hsp" first and then
		// finishes.
		if (!isFinishing()) {
			int result = dialog.getDialogId();
			if (result == 0)
				finish();
			if (result == 1) {
				UpdateNotifier.openMarket(this, "com.htc.sense.hsp");
				finish();
			}
		}
	}

	@Override
	public void onNegative(HmsDialog dialog) {
	}

	@Override
	public void onNeutral(HmsDialog dialog) {
	}

	@Override
	public void onCancel(HmsDialog dialog) {
		// Cancelling either known dialog finishes the activity, while other ids leave it open.
		if (!isFinishing()) {
			int dialogType = dialog.getDialogId();
			if (dialogType == 0) {
				finish();
			} else if (dialogType == 1) {
				finish();
			}
		}
	}

	@Override
	protected boolean isHspCheckEnabled() {
		// Unlike the other activities here, this onCreate does its work without checking
		// hspSupported.
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		// Clearing the notification first means any entry into this activity removes a stale
		// update notice, whatever the action.
		UpdateNotifier.cancelNotify(this);
		String action = getIntent().getAction();
		if ("com.htc.sense.hms.intent.UPDATE_AP".equals(action)) {
			// showNotify stores the package name as the data URI, so for example
			// "com.htc.sense.hsp" comes back unchanged here.
			String packageName = getIntent().getDataString();
			if (!TextUtils.isEmpty(packageName))
				UpdateNotifier.openMarket(this, packageName);
			finish();
		} else {
			// create hspUpdater for opening dialog
			hspUpdater = new HmsDialog.Controller(this);
			if ("com.htc.sense.hms.intent.NOT_COMPATIBLE_DEVICE".equals(action)) {
				// show the unauthorized device dialog
				showUnauthorizedDeviceAlert();
			} else if ("com.htc.sense.hms.intent.NOTIFY_UPDATE_HSP".equals(action)) {
				// post the HSP update notification, then open the HSP update
				// dialog
				UpdateNotifier.showNotify(this,
						getString(R.string.facebook_update_hsp_title),
						getString(R.string.facebook_update_hsp_notify_message,
								getString(R.string.facebook_app_name)),
						"com.htc.sense.hsp");
				showHspUpdateDialog();
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (hspUpdater != null) {
			hspUpdater.release();
			hspUpdater = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		finish();
	}

	public static class UpdateNotifier {
		/**
		 * The tag "hms update notify" and id 9990 together identify the notification. showNotify
		 * uses the same pair, so this cancels exactly what it posts.
		 */
		public static void cancelNotify(Context context) {
			Log.d(TAG, "cancelUpdateNotify");
			((NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(
					"hms update notify", 9990);
		}

		public static void showNotify(Context context, String title,
				String message, String packageName) {
			Log.d(TAG, "showUpdateNotify");
			// Nothing is posted unless the context is non-null and title, message and package name
			// are all non-empty.
			if (context != null && !TextUtils.isEmpty(title)
					&& !TextUtils.isEmpty(message)
					&& !TextUtils.isEmpty(packageName)) {
				// The previous notice is removed before the new one is posted under the same tag
				// and id.
				cancelNotify(context);
				Intent intent = new Intent(context, HMSUpdateActivity.class);
				intent.setAction("com.htc.sense.hms.intent.UPDATE_AP");
				intent.setData(Uri.parse(packageName));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				// With FLAG_UPDATE_CURRENT, a matching existing PendingIntent is reused with its
				// extras replaced rather than a new one being created.
				PendingIntent pendingIntent = PendingIntent.getActivity(
						context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				// The BigTextStyle wrapper lets the expanded notification show the full message,
				// not just one line of text.
				Notification not = new Notification.BigTextStyle(
						new Notification.Builder(context)
								.setSmallIcon(R.drawable.stat_notify_fota)
								.setContentIntent(pendingIntent)
								.setContentTitle(title).setContentText(message))
						.setBigContentTitle(title).bigText(message).build();
				((NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE)).notify(
						"hms update notify", 9990, not);
			}
		}

		public static void openMarket(Context context, String packageName) {
			// A null context or an empty package name makes this a no-op.
			if (context != null && !TextUtils.isEmpty(packageName)) {
				Log.d(TAG, "packageName: " + packageName);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + packageName));
				try {
					context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, "open market ap failed");
				}
			}
		}
	}
}
