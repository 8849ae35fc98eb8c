/*
 * Receives the result of the wall-post web dialog and finishes the post-to-wall activity on every
 * outcome.
 */
package com.htc.socialnetwork.facebook;

import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.widget.WebDialog;
import com.htc.sense.socialnetwork.facebook.R;

class FacebookPostToWallCompleteListener implements WebDialog.OnCompleteListener {
    final FacebookPostToWall wall;

    FacebookPostToWallCompleteListener(FacebookPostToWall wall) {
        this.wall = wall;
    }

    @Override
    public void onComplete(Bundle values, FacebookException exception) {
        // A user cancel arrives as FacebookOperationCanceledException and finishes silently; any
        // other exception is logged and shows an error message first. Success passes a null
        // exception.
        if (exception != null && !(exception instanceof FacebookOperationCanceledException)) {
            Log.w(FacebookPostToWall.TAG, "Post to wall fail : ", exception);
            wall.showErrorOnUiThread(wall.getString(R.string.facebook_post_on_wall_error2));
        }
        wall.finish();
    }
}
