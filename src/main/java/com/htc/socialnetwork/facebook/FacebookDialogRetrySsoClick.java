/*
 * Handles a retry click by relaunching SingleSignOnActivity in a fresh, cleared task marked as a
 * retry. When no network is connected, it shows the connection-failed dialog instead.
 */
package com.htc.socialnetwork.facebook;

import android.content.DialogInterface;
import android.content.Intent;

class FacebookDialogRetrySsoClick implements DialogInterface.OnClickListener {
	final FacebookDialogActivity activity;

	FacebookDialogRetrySsoClick(FacebookDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// no network connection available
		if (!FacebookUtils.isNetworkConnected(activity
				.getApplicationContext())) {
			activity.showConnectionFailedDialog();
			// Returning here keeps the login activity from starting while offline.
			return;
		}

		final Intent intent = new Intent(activity.getApplicationContext(),
				SingleSignOnActivity.class);

		// launch SSO login in a new, cleared task
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("extra_key_retry_SSO", true);
		// pass the current retry count on to the login activity
		if (activity.getIntent() != null) {
			// The retry count is passed on unchanged, defaulting to 0 when the launching intent
			// lacks it; this listener never increments it.
			intent.putExtra(
					"extra_key_retry_count",
					activity.getIntent().getIntExtra(
							"extra_key_retry_count", 0));
		} else {
			intent.putExtra("extra_key_retry_count", 0);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		// isfirst is false on every retry launch.
		intent.putExtra("isfirst", false);
		activity.startActivity(intent);
	}
}
