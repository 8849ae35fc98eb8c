/*
 * Finishes sign-in in the background once the sign-on activity hands over a token. It looks up the
 * signed-in user, replaces the stored account with that user, syncs contacts and turns on sync for
 * the device account. onStartCommand reads the token, expiry and feed flag from the intent and
 * starts a SignInTask, whose background step does the network and database work and whose post
 * step updates notifications and stops the service. The syncFeed field is shared between
 * onStartCommand and the task.
 */
package com.htc.socialnetwork.facebook;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import com.htc.socialnetwork.facebook.method.GetUsers;
import com.htc.socialnetwork.facebook.model.SessionInfo;

public class SingleSignOnService extends Service {
    /**
     * Notified after a new account is written, so observers of login state can reload.
     */
    public static final Uri LOGIN_URI = Uri.parse("content://com.htc.socialnetwork.accounts/com.facebook.auth.login");


    private boolean syncFeed = true;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void prepare() {

    }

    /**
     * accounts is read when the task is built, on the main thread; each sync call uses its first
     * entry.
     */
    class SignInTask extends AsyncTask<String, Void, Boolean> {
        AccountManager accountManager = AccountManager.get(SingleSignOnService.this);
        Account[] accounts = accountManager.getAccountsByType("com.facebook.auth.login");

        @Override
        protected void onPreExecute() {
            prepare();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return authorizeAndSync(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            finishAuthorization(result);
        }

        /**
         * Returns false without writing anything when the user lookup finds nobody or gives no id;
         * any exception, including a missing device account or a failed lookup, also returns
         * false.
         */
        protected Boolean authorizeAndSync(String... params) {
            String accessToken = params[0];
            String expireTime = params[1];
            try {
                SessionInfo session = new SessionInfo();
                session.accessToken = accessToken;
                GetUsers getUsers = new GetUsers(SingleSignOnService.this, session);
                getUsers.fetchSelf();

                if (getUsers.users == null || getUsers.users.length == 0) {
                    return false;
                }

                FacebookAccount me = new FacebookAccount();
                me.loginId = getUsers.users[0].userId;
                me.isDefault = true;
                me.accountName = accounts[0].name;
                // The stored session value is the access token with this prefix.
                me.sessionToken = "QAUTHTOKEN:" + accessToken;
                me.expireTime = expireTime;

                if (me.loginId == null) {
                    return false;
                }

                // Deleting every row before inserting keeps exactly one account in the provider,
                // marked as default.
                getContentResolver().delete(FacebookAccount.ACCOUNTS_URI, null, null);
                getContentResolver().insert(FacebookAccount.ACCOUNTS_URI, me.toContentValues());
                getContentResolver().notifyChange(LOGIN_URI, null);
                if(HtcDeviceUtils.isHtcDemo(SingleSignOnService.this)){                
                    Intent refreshFeed = new Intent("com.htc.feed.action.FORCE_REFRESH");
                    sendBroadcast(new Intent("com.htc.launcher.action_prism_do_reload").putExtra("key_should_reload", true));
                    sendBroadcast(refreshFeed);
                }
                FacebookDbUtil contactsUtil = new FacebookDbUtil(me, getApplicationContext());
                contactsUtil.syncContacts(getUsers.users, getUsers.profiles, me.loginId);

                for (String authority : SingleSignOnActivity.syncAuthorities) {
                    ContentResolver.setIsSyncable(accounts[0], authority, 1);
                    ContentResolver.setSyncAutomatically(accounts[0], authority, true);
                }

                // This authority is not in syncAuthorities, so only this step sets its automatic
                // sync, following the allowSyncFeed extra.
                if (!syncFeed) {
                    ContentResolver.setSyncAutomatically(accounts[0], "com.htc.socialnetwork.facebook", false);
                }else{
                    ContentResolver.setSyncAutomatically(accounts[0], "com.htc.socialnetwork.facebook", true);
                }
            } catch (Exception e) {
                Log.w("SingleSignOnService", e);
                return false;
            }
            return true;
        }

        /**
         * Runs on the main thread; success clears notification id 0 and the not-authorized
         * notification, while failure only notifies the accounts URI. stopSelf runs in both cases.
         */
        protected void finishAuthorization(Boolean result) {
           if(result){
                Log.d("SingleSignOnService", "cancel notification");
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);
                FacebookUtils.cancelNotAuthorizedNotification(SingleSignOnService.this);
           }else{
                Log.d("SingleSignOnService", "Error to authorize HTC Sense");
                SingleSignOnService.this.getContentResolver().notifyChange(FacebookAccount.ACCOUNTS_URI, null);
           }
           Log.d("SingleSignOnService","stop SingleSignOnService");
           stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("SingleSignOnService", "onStartCommand, intent = " + intent);
        String accessToken = null;
        String expireTime = null;

        if (intent != null) {
            accessToken = intent.getStringExtra("token");
            syncFeed = intent.getBooleanExtra("allowSyncFeed", true);
            expireTime = intent.getStringExtra("expire_time");
        }
        new SignInTask().execute(accessToken, expireTime);
        // START_REDELIVER_INTENT makes the system restart the service with the same intent if it
        // is killed before it stops itself.
        return Service.START_REDELIVER_INTENT;
    }
}
