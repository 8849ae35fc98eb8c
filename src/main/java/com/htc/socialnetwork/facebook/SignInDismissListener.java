/*
 * Dismiss listener that finishes the owning SingleSignOnActivity whenever the dialog goes away,
 * however it was closed.
 */
package com.htc.socialnetwork.facebook;

import android.content.DialogInterface;

class SignInDismissListener implements DialogInterface.OnDismissListener {
    final SingleSignOnActivity activity;
    SignInDismissListener(SingleSignOnActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        this.activity.finish();
    }
}
