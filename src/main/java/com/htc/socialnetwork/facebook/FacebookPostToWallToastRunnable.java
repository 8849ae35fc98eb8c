/*
 * Runnable that shows its stored message as a long toast, using the post-to-wall activity as
 * context; both are fixed at construction.
 */
package com.htc.socialnetwork.facebook;

import android.widget.Toast;

class FacebookPostToWallToastRunnable implements Runnable {
    final FacebookPostToWall wall;
    final String message;

    FacebookPostToWallToastRunnable(FacebookPostToWall wall, String message) {
        this.wall = wall;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(this.wall, message, Toast.LENGTH_LONG).show();
    }
}
