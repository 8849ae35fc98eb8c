/*
 * Click listener for a neutral button that holds the dialog activity yet does nothing when
 * clicked, whatever the which value.
 */
package com.htc.socialnetwork.facebook;

import android.content.DialogInterface;

class FacebookDialogNeutralClick implements DialogInterface.OnClickListener {
    final FacebookDialogActivity activity;

    FacebookDialogNeutralClick(FacebookDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No-op
    }
}
