/*
 * Constants that implementing classes inherit: content URIs for posts and preferences, and the
 * debug-logging switch taken from DebugFlags.
 */
package com.htc.socialnetwork.facebook;

import android.net.Uri;

import com.htc.common.debug.DebugFlags;

public interface FacebookConstants {

	/**
	 * The URI to retrieve the Facebook post information.
	 */
	static final Uri POSTS_URI = Uri
			.parse("content://com.htc.sense.socialnetwork.facebook/posts");

	static final Uri PREFS_URI = Uri.parse("content://facebooks/prefs");

	static final boolean DEBUG_ENABLED = DebugFlags.ENABLED;

}
