/*
 * Facebook dialog callback that logs how a post ended and finishes the input activity on both
 * success and error.
 */
package com.htc.socialnetwork.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.widget.FacebookDialog;

class FacebookInputPostCallback implements FacebookDialog.Callback {
    final FacebookInput input;

    FacebookInputPostCallback(FacebookInput input) {
        this.input = input;
    }

    @Override
    public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
        Log.d(FacebookInput.TAG, "Post Success!");
        this.input.finish();
    }

    @Override
    public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
        // The error is appended to the message text through its string form, not passed as a
        // throwable, so no stack trace is logged.
        Log.w(FacebookInput.TAG, "Post fail!" + error);
        this.input.finish();
    }
}
