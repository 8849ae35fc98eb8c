/*
 * Click listener for a sign-on dialog button that hands off to the activity's
 * askForContactPermissions.
 */
package com.htc.socialnetwork.facebook;

import android.content.DialogInterface;

class SignInOkClickListener implements DialogInterface.OnClickListener {
    final SingleSignOnActivity activity;
    SignInOkClickListener(SingleSignOnActivity activity) {
        this.activity = activity;
    }


    public void onClick(DialogInterface dialog, int which) {
        activity.askForContactPermissions();
    }
}
