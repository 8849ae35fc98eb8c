/*
 * Finishes the dialog activity after a dismiss unless it is already finishing or its dialog field
 * still shows, such as a dialog shown afterwards.
 */
package com.htc.socialnetwork.facebook;

import android.content.DialogInterface;

class FacebookDialogDismissFinish implements DialogInterface.OnDismissListener {
    final FacebookDialogActivity activity;

    FacebookDialogDismissFinish(FacebookDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!activity.isFinishing() && !activity.dialog.isShowing()) {
            activity.finish();
        }
    }
}
