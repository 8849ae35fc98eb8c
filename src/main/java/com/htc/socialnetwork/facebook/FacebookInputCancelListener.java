/*
 * Finishes the FacebookInput activity when the dialog it is attached to is cancelled, for example
 * by the back key.
 */
package com.htc.socialnetwork.facebook;

import android.content.DialogInterface;

class FacebookInputCancelListener implements DialogInterface.OnCancelListener {
    final FacebookInput input;

    FacebookInputCancelListener(FacebookInput input) {
        this.input = input;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        input.finish();
    }
}
