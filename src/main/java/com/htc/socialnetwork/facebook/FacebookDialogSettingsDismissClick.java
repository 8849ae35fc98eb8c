/*
 * Settings button listener for the unable-to-connect dialog. It dismisses the dialog, then opens
 * system Settings only when the stored context is an activity.
 */
package com.htc.socialnetwork.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class FacebookDialogSettingsDismissClick implements DialogInterface.OnClickListener {
    final Context context;

    FacebookDialogSettingsDismissClick(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final Intent intent = new Intent(Settings.ACTION_SETTINGS);
        // Dismissing first means the dialog closes even when the context is not an activity and
        // Settings never opens.
        dialog.dismiss();
        if (context instanceof Activity) { // start settings only when the context is an activity
            ((Activity) context).startActivity(intent);
        }
    }
}
