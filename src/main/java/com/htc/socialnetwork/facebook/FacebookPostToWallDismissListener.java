/*
 * Finishes the post-to-wall activity whenever its dialog is dismissed, for any reason.
 */
package com.htc.socialnetwork.facebook;

import android.content.DialogInterface;

class FacebookPostToWallDismissListener implements DialogInterface.OnDismissListener {
    final FacebookPostToWall wall;

    FacebookPostToWallDismissListener(FacebookPostToWall wall) {
        this.wall = wall;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.wall.finish();
    }
}
