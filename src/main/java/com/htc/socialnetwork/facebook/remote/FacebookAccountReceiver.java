/*
 * Tracks whether a "com.facebook.auth.login" account is on the device, using broadcasts. On a
 * login-accounts change it records presence as a 0/1 preference flag. When the account appears it
 * prompts for authorization, and when it is gone it clears local data. The custom REQUEST_LOGIN
 * action only re-runs the authorization prompt. Cleanup resets two preferences, cancels the
 * not-authorized notification and starts FacebookSocialHelperService with a clean-data action.
 */
package com.htc.socialnetwork.facebook.remote;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.htc.lib2.opensense.internal.SystemWrapper;
import com.htc.plugin.facebook.FacebookSocialHelperService;
import com.htc.socialnetwork.facebook.FacebookConstants;
import com.htc.socialnetwork.facebook.FacebookUtils;
import com.htc.socialnetwork.facebook.PermissionUtils;
import com.htc.socialnetwork.facebook.session.SessionManager;

public class FacebookAccountReceiver extends BroadcastReceiver implements FacebookConstants {
	private static final String LOG_TAG = FacebookAccountReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String broadcastAction = intent.getAction();
        if (TextUtils.isEmpty(broadcastAction)) {
            return;
        }

		// Below API 23 (M), account permissions are granted at install, so the value stays true.
		// The result is only logged and does not gate the handling below.
		boolean hasPermission = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			hasPermission = PermissionUtils.hasAccountPermission(context);
		}

        if (hasPermission) {
            Log.d(LOG_TAG, "all required permissions granted");
        } else {
            Log.d(LOG_TAG, "required permissions NOT granted");
        }
        // The flag is read once before branching, so the 0-to-1 and 1-to-0 transitions below can
        // be detected.
        int account_exist = FacebookUtils.getIntPreference(context, "facebook_preference", "key_pref_Facebook_acocunt_exist");
        if (AccountManager.LOGIN_ACCOUNTS_CHANGED_ACTION.equals(broadcastAction)) {

            Log.d(LOG_TAG, "action=LOGIN_ACCOUNTS_CHANGED_ACTION");

            Account account = getAccountByType(context, getAccountType());

            if (account != null) {
            	// Only a transition to present (flag not yet 1) writes 1 and prompts. Repeated
            	// accounts-changed broadcasts while the account exists therefore do nothing.
            	if(account_exist != 1){
	                FacebookUtils.putIntPreference(context, "facebook_preference", "key_pref_Facebook_acocunt_exist", 1);
	                updateAuthNotification(context, account);
            	}

            } else {
            	if(account_exist == 1){
	                FacebookUtils.putIntPreference(context, "facebook_preference", "key_pref_Facebook_acocunt_exist", 0);
            	}
                // Cleanup is not guarded by the flag. It runs on every accounts-changed broadcast
                // that finds no Facebook account, including broadcasts about other account types.
                onAccountLogout(context);
            }
        } else if (broadcastAction.equals("com.htc.socialnetwork.account.REQUEST_LOGIN")) {
        	Log.d(LOG_TAG, "action=com.htc.socialnetwork.account.REQUEST_LOGIN");
            // REQUEST_LOGIN ignores the flag and prompts whenever an account of the type exists.
            Account account = getAccountByType(context, getAccountType());

            if (account != null) {
                updateAuthNotification(context, account);
            }
        }
    }

    public String getAccountType() {
        return "com.facebook.auth.login";
    }

    /**
     * Returns the first account that AccountManager lists for the type, or null if there is none;
     * any other accounts of that type are ignored. It is static, so FacebookProtectedReceiver
     * reuses it.
     */
    public static Account getAccountByType(Context context, String accountType) {
        AccountManager acctManager = AccountManager.get(context);
        Account[] acct_array = acctManager.getAccountsByType(accountType);
        if (acct_array.length > 0) {
            return acct_array[0];
        }
        return null;
    }

    private void updateAuthNotification(Context context, Account account) {

        SessionManager sessionManager = SessionManager.getInstance(context);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // No prompt is shown if SessionManager already holds an account. Otherwise queryAccount
        // refreshes it, and the notification is posted only if the account is still null and the
        // "ro.socialap.vzwcustomization" system property is false.
        if (sessionManager.getAccount() != null || account == null) {
            Log.d("FacebookSSO", "already logged in");
        } else {
        	sessionManager.queryAccount();
        	if(sessionManager.getAccount() == null){
        		Log.d(LOG_TAG, "show Authorize notification");

        		final boolean vzw_customization = SystemWrapper.SystemProperties.getBoolean("ro.socialap.vzwcustomization", false);
        		Log.d("Social_SIE", "Social_SIE : vzw_customization > "+vzw_customization );
        		if (!vzw_customization) {
        			Log.d(LOG_TAG, "show Authorize notification");
        			FacebookUtils.notifyNotAuthorized(context);
        		}
        	}
        }

        if (sessionManager.getAccount() != null && account == null) {
            Log.d("FacebookSSO", "onAccountLogout:");
        }

        if (account == null) {
            notificationManager.cancel(0);// cancel
        }
    }

    public void onAccountLogout(Context context) {
        // clean data
        Log.d(LOG_TAG, "onAccountLogout");
        // Both values return to 0, so the authorization dialog can appear again.
        // ExtendTokenService also skips its 24-hour wait for the next account.
        FacebookUtils.putIntPreference(context, "facebook_preference", "key_pref_hide_authorization_dialog", 0);
        FacebookUtils.putLongPreference(context, "facebook_preference", "key_pref_last_extend_token_time", 0L);
        FacebookUtils.cancelNotAuthorizedNotification(context);
        // delete corresponding data

        Intent intent = new Intent("com.htc.opensense.facebook.ACTION_CLEAN_DATA");
        // The explicit class routes the clean-data action to FacebookSocialHelperService in this
        // app.
        intent.setClass(context, FacebookSocialHelperService.class);
        context.startService(intent);
    }

}
