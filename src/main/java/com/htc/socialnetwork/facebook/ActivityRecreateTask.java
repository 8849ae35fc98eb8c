/*
 * Runnable that, unless the activity is already finishing, applies a theme change to it and then
 * recreates it so the new theme takes effect.
 */
package com.htc.socialnetwork.facebook;

import com.htc.lib1.cc.util.ThemeUtils;

class ActivityRecreateTask implements Runnable {
    final FacebookBaseActivity activity;
    ActivityRecreateTask(FacebookBaseActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (!this.activity.isFinishing()) {
            ThemeUtils.applyThemeChange(this.activity, 4);
            this.activity.recreate();
        }
    }
}
