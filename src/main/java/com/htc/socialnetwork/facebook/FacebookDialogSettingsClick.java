/*
 * Opens the system Settings screen from the dialog activity on any click, ignoring which button it
 * was. The dialog and the activity are left as they are.
 */
package com.htc.socialnetwork.facebook;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class FacebookDialogSettingsClick implements DialogInterface.OnClickListener {
    final FacebookDialogActivity activity;

    FacebookDialogSettingsClick(FacebookDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final Intent intent = new Intent(Settings.ACTION_SETTINGS);
        activity.startActivity(intent);
    }
}
