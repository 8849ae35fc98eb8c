/*
 * Theme-change observer bound to one activity: qualifying change types only set the activity's
 * pendingRecreate flag, and nothing in this class ever clears it.
 */
package com.htc.socialnetwork.facebook;

import com.htc.lib1.cc.util.ThemeUtils;

class FacebookBaseActivityCallback implements ThemeUtils.ThemeChangeObserver {
	final FacebookBaseActivity activity;

	FacebookBaseActivityCallback(final FacebookBaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onThemeChange(final int type) {
		// Only result types 0 and 1 mark the activity for recreation
		switch (type) {
		default:
			return;
		case 0:
		case 1:
			break;
		}
		activity.pendingRecreate = true;
	}
}
