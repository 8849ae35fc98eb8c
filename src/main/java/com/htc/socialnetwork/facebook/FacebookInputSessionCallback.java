/*
 * Session status callback that logs the exception and finishes the input activity only when a
 * status change reports one.
 */
package com.htc.socialnetwork.facebook;

import android.util.Log;

import com.facebook.Session;
import com.facebook.SessionState;

class FacebookInputSessionCallback implements Session.StatusCallback {
    final FacebookInput input;

    FacebookInputSessionCallback(FacebookInput input) {
        this.input = input;
    }

    @Override
    public void call(Session session, SessionState state, Exception exception) {
        // State changes without an exception are ignored here.
        if (exception != null) {
            Log.e(FacebookInput.TAG, "Launch Facebook input fail :", exception);
            this.input.finish();
        }
    }
}
