/*
 * Cancel listener for a sign-on dialog: cancelling the dialog finishes the owning
 * SingleSignOnActivity.
 */
package com.htc.socialnetwork.facebook;

import android.content.DialogInterface;

class SignInCancelListener implements DialogInterface.OnCancelListener {
    final SingleSignOnActivity activity;
    SignInCancelListener(SingleSignOnActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
