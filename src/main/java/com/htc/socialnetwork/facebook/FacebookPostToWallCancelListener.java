/*
 * Finishes the post-to-wall activity when its dialog is cancelled, such as by the back key.
 */
package com.htc.socialnetwork.facebook;

import android.content.DialogInterface;

class FacebookPostToWallCancelListener implements DialogInterface.OnCancelListener {
    final FacebookPostToWall wall;

    FacebookPostToWallCancelListener(FacebookPostToWall wall) {
        this.wall = wall;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.wall.finish();
    }
}
