/*
 * Shows one alert dialog over a transparent, untitled window and ends the activity as soon as it
 * leaves the foreground. onCreate opens the "System" settings store. When hspSupported is set, it
 * reads the "extra_key_flag" extra to choose between an authorization dialog (OK and Cancel) and a
 * retry dialog (OK only). Any other flag leaves dialog null, so nothing is shown.
 * showConnectionFailedDialog builds a separate connection-failed alert whose message depends on
 * the wifi-only setting. finish is overridden to also dismiss whichever dialog is held, and
 * onPause calls finish.
 */
package com.htc.socialnetwork.facebook;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.htc.lib1.cc.widget.CommonAlertDialog;
import com.htc.sense.socialnetwork.facebook.R;
import com.htc.settings.store.SettingsStore;
import com.htc.settings.store.SettingsStoreFactory;

public class FacebookDialogActivity extends FacebookBaseActivity implements
		FacebookDialogProvider {
	/**
	 * Dialog for user operation for the alert
	 */
	Dialog dialog = null;
	private final String wifiOnlyKey = "wifi_only";
	private final String prefsName = "System";
	public String flag;
	private SettingsStore prefs;

	/**
	 * Reads "wifi_only" with a default of false. prefs is only assigned in onCreate, so a call
	 * before onCreate would throw NullPointerException.
	 */
	private boolean isWifiOnly() {
		return prefs.getBoolean(wifiOnlyKey, false);
	}

	protected void showConnectionFailedDialog() {
		// The alert icon is the platform's own drawable, looked up by name in the "android"
		// package.
		int dialogImageResId = getResources().getIdentifier("ic_dialog_alert", "drawable", "android");
		int dialogMessageResId = R.string.facebook_common_string_alert_unable_to_connect_msg;
		// On a wifi-only device the generic message is replaced with the no-mobile-connection
		// variant.
		if (isWifiOnly()) {
			Log.d("FacebookDialogActivity", "no mobile connection project");
			dialogMessageResId = R.string.facebook_no_mobile_alert_unable_to_connect_msg;
		}
		dialog = new CommonAlertDialog.Builder(this)
				.setIcon(dialogImageResId)
				.setMessage(dialogMessageResId)
				.setTitle(R.string.facebook_st_connection_failed)
				.setPositiveButton(R.string.facebook_nn_settings,
						new FacebookDialogSettingsClick(this))
				.setNegativeButton(R.string.facebook_va_cancel,
						new FacebookDialogNeutralClick(this)).create();
		// set the dialog dismiss listener
		if (dialog != null) {
			dialog.setOnDismissListener(new FacebookDialogCloseFinish(this));
			// If showing fails, the failure is logged and the activity finishes instead of staying
			// open with nothing on screen.
			try {
				dialog.show();
			} catch (Exception e) {
				Log.w("FacebookDialogActivity", "Show dialog fail, finish activity", e);
				finish();
			}
		}
	}

	public FacebookDialogActivity() {
		super();
		// flag may still become null in onCreate, because getStringExtra returns null for a
		// missing extra. The comparisons call equals on the string literals, so a null flag simply
		// matches neither branch.
		flag = "";
	}

	/**
	 * Overwrite to try dismiss the dialog
	 */
	@Override
	public void finish() {
		// super.finish runs first. Dismissing afterwards is best effort, and any exception it
		// raises is logged and swallowed.
		super.finish();
		try {
			if (dialog != null)
				if (dialog.isShowing())
					dialog.dismiss();
		} catch (Exception e) {
			Log.w("FacebookDialogActivity", "Dialog dismiss fail");
		} // catch
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		prefs = new SettingsStoreFactory().open(prefsName, 1, false);
		// Window features must be requested before content is added, so this call precedes
		// super.onCreate.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// When hspSupported is false, no dialog is built at all.
		if (hspSupported) {
			getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));

			// Read the dialog type flag from the intent
			if (getIntent() != null) {
				flag = getIntent().getStringExtra("extra_key_flag");
			}

			if ("flag_auth_dialog".equals(flag)) {
				// The title and message are format strings filled with the app name, used once in
				// the title and twice in the message.
				String dialogTitle = String.format(
						getString(R.string.facebook_auth_ntf_title),
						getString(R.string.facebook_app_name));
				String dialogMsg = String.format(
						getString(R.string.facebook_auth_dialog_msg),
						getString(R.string.facebook_app_name),
						getString(R.string.facebook_app_name));
				dialog = new CommonAlertDialog.Builder(this)
						.setMessage(dialogMsg)
						.setTitle(dialogTitle)
						.setPositiveButton(R.string.facebook_va_ok,
								new FacebookDialogRetrySsoClick(this))
						.setNegativeButton(R.string.facebook_va_cancel,
								new FacebookDialogNoOpClick(this)).create();
			} else if ("flag_retry_dialog".equals(flag)) {

				String title = getString(R.string.facebook_auth_ntf_title);
				String dialogMsg = String.format(
						getString(R.string.facebook_service_not_available),
						getString(R.string.facebook_app_name),
						getString(R.string.facebook_app_name));
				dialog = new CommonAlertDialog.Builder(this)
						.setMessage(dialogMsg)
						.setTitle(title)
						.setPositiveButton(R.string.facebook_va_ok,
								new FacebookDialogIgnoreClick(this)).create();
			}
			// set the dialog dismiss listener
			if (dialog != null) {
				// Both flag dialogs share this dismiss listener, which differs from the one used
				// by showConnectionFailedDialog.
				dialog.setOnDismissListener(new FacebookDialogDismissFinish(
						this));
				try {
					dialog.show();
				} catch (Exception e) {
					Log.w("FacebookDialogActivity", "Show dialog fail, finish activity", e);
					finish();
				}
			}
		}
	}

	/**
	 * Finish this activity once it is paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		// Since finish also dismisses the dialog, leaving the foreground tears down both the
		// activity and its dialog.
		finish();
	}
}
