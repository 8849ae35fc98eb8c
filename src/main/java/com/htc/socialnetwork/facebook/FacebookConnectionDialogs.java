/*
 * Builds the alert shown when a connection cannot be made, choosing its message from the system
 * wifi_only setting. The Settings button dismisses the dialog and opens system settings. The
 * Cancel button gets the caller's context as its listener only when that context implements one.
 */
package com.htc.socialnetwork.facebook;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.htc.config.settings.SettingsManager;
import com.htc.config.settings.SettingsReader;
import com.htc.lib1.cc.widget.AlertDialog;
import com.htc.sense.socialnetwork.facebook.R;

public class FacebookConnectionDialogs implements FacebookDialogProvider {

    static String domain = "facebook.com";
    /**
     * The reader is created once when the class loads and is shared by every call to isWifiOnly.
     */
    private static SettingsReader prefs = new SettingsManager().getReader("System", 1, false);

	/**
	 * clickListenerContext builds the dialog and receives button clicks, while stringContext only
	 * supplies string resources, so the two may be different contexts.
	 */
	public static Dialog createUnableToConnectDialog(
			Context clickListenerContext, Context stringContext) {
		Resources res = stringContext.getResources();
		String message;
        // A true wifi_only value selects the no-mobile message; a missing setting reads as false
        // and gives the general connection prompt.
        if (FacebookConnectionDialogs.isWifiOnly()) {
		    message = res.getString(R.string.facebook_no_mobile_alert_unable_to_connect_msg);
        } else {
		    message = res.getString(R.string.facebook_ls_connection_prompt);
        }
		final AlertDialog.Builder builder = new AlertDialog.Builder(
                clickListenerContext);
		builder.setMessage(message)
				.setTitle(res.getString(R.string.facebook_st_unable_connect))
				.setPositiveButton(res.getString(R.string.facebook_nn_settings),
						new FacebookDialogSettingsDismissClick(
								clickListenerContext))
				.setNegativeButton(res.getString(R.string.facebook_va_cancel),
						asClickListener(clickListenerContext));
		return builder.create();
	}

	/**
	 * Returns the context cast to a click listener, or null when the context does not implement
	 * one.
	 */
	public static DialogInterface.OnClickListener asClickListener(Context context) {
		return (context instanceof DialogInterface.OnClickListener) ? (DialogInterface.OnClickListener) context
				: null;
	}

    private static boolean isWifiOnly() {
        return prefs.readBoolean("wifi_only", false);
    }
}
