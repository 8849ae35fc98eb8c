/*
 * Watches the PLUGIN_CHANGED broadcast. When the plug-in is enabled again outside a package
 * replace, it compares the account SessionManager remembers with the first
 * "com.facebook.auth.login" account now on the device. If the device account is gone or has a
 * different name, it resets the hide-dialog preference, cancels the not-authorized notification
 * and starts the clean-data service. Unlike FacebookAccountReceiver, it leaves the extend-token
 * timestamp as it is.
 */
package com.htc.socialnetwork.facebook.remote;

import android.accounts.Account;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.htc.plugin.facebook.FacebookSocialHelperService;
import com.htc.socialnetwork.facebook.FacebookConstants;
import com.htc.socialnetwork.facebook.FacebookUtils;
import com.htc.socialnetwork.facebook.session.SessionManager;

public class FacebookProtectedReceiver extends BroadcastReceiver implements FacebookConstants {

    @Override
    public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if ("com.htc.opensense.social.PLUGIN_CHANGED".equals(action)) {

			final String eventType = intent.getStringExtra("action");

			// Events flagged with EXTRA_REPLACING are ignored even when the event type is
			// "enabled".
			final boolean isReplacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);

			if ("enabled".equals(eventType) && !isReplacing) {
				// plug-in enabled again: clean data if the account changed meanwhile
				Account acct = FacebookAccountReceiver.getAccountByType(context, getAccountType());
				SessionManager manager = SessionManager.getInstance(context);
				// old_acct is null when no session account is remembered, and in that case no
				// cleanup happens.
				String old_acct = (manager != null && manager.getAccount() != null ) ? manager.getAccount().accountName: null;
				// Example: remembered "a" with device account "b", or with no device account,
				// triggers cleanup. Remembered "a" with device "a" does not, and a device account
				// with a null name is treated as unchanged.
				if(old_acct != null && (acct == null || (acct != null && acct.name !=null && !acct.name.equals(old_acct)))){
					if(context != null){
						Log.d(FacebookAccountReceiver.class.getSimpleName(),context.getPackageName() + " had been DISABLED and account change, clean DB");
					}
	                onAccountLogout(context);
				}

			}
		}
    }

    public String getAccountType() {
        return "com.facebook.auth.login";
    }
    /**
     * Uses FacebookAccountReceiver's simple name, so both receivers log under the same tag.
     */
    private static final String LOG_TAG = FacebookAccountReceiver.class.getSimpleName();

    public void onAccountLogout(Context context) {
        // clean data
        Log.d(LOG_TAG, "onAccountLogout");
        FacebookUtils.putIntPreference(context, "facebook_preference", "key_pref_hide_authorization_dialog", 0);
        FacebookUtils.cancelNotAuthorizedNotification(context);
        Intent intent = new Intent("com.htc.opensense.facebook.ACTION_CLEAN_DATA");
        intent.setClass(context, FacebookSocialHelperService.class);
        context.startService(intent);
    }

}
