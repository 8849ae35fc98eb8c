/*
 * Click listener whose onClick does nothing, so the dialog's own dismissal on click is the only
 * effect.
 */
package com.htc.socialnetwork.facebook;

import android.content.DialogInterface;

class SignInNoOpClickListener implements DialogInterface.OnClickListener {
    final SingleSignOnActivity activity;
    SignInNoOpClickListener(SingleSignOnActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which){}
}
