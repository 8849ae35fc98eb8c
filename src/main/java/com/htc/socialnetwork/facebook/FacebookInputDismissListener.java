/*
 * Finishes the FacebookInput activity whenever its dialog is dismissed, whether by a button, a
 * cancel or code.
 */
package com.htc.socialnetwork.facebook;

import android.content.DialogInterface;

class FacebookInputDismissListener implements DialogInterface.OnDismissListener {
    final FacebookInput input;

    FacebookInputDismissListener(FacebookInput input) {
        this.input = input;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        input.finish();
    }
}
