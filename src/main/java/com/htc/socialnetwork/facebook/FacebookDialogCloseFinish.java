/*
 * Finishes the dialog activity on a dismiss, unless it is already finishing or its current dialog
 * field still shows, for example a newly shown dialog.
 */
package com.htc.socialnetwork.facebook;

import android.content.DialogInterface;

class FacebookDialogCloseFinish implements DialogInterface.OnDismissListener {
    final FacebookDialogActivity activity;

    FacebookDialogCloseFinish(FacebookDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!activity.isFinishing() && !activity.dialog.isShowing()) {
            activity.finish();
        }
    }
}
