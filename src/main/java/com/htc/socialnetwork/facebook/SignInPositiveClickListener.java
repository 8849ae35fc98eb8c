/*
 * Opens the system settings' app details screen for this package when the dialog's positive button
 * is pressed. The package is named by a "package" URI built from the activity's package name.
 */
package com.htc.socialnetwork.facebook;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

/**
 * Positive button of the permission-denied dialog: the permissions can then only be granted in
 * this app's settings, so it opens them.
 */
class SignInPositiveClickListener implements DialogInterface.OnClickListener {
    final SingleSignOnActivity activity;
    SignInPositiveClickListener(SingleSignOnActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("TestFacebookSSO", "No settings activity");
        }
    }
}
