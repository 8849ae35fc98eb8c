/*
 * Click listener that keeps a reference to the dialog activity but does nothing on any click,
 * whichever button was pressed.
 */
package com.htc.socialnetwork.facebook;

import android.content.DialogInterface;

class FacebookDialogIgnoreClick implements DialogInterface.OnClickListener {
    final FacebookDialogActivity activity;

    FacebookDialogIgnoreClick(FacebookDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // No-op
    }
}
