/*
 * Exposes Facebook data to a social framework through a bound binder that syncs activity streams,
 * reports sync properties and accounts, and syncs groups and pages as account data. Stream sync
 * takes its sync types from the request extras and fetches posts through GetStream, filtered by
 * news feed, media type, a key starting with fl_, or sources. It returns the converted rows in the
 * result bundle under "stream". Account data sync gathers groups and pages into SocialItems and
 * saves them with SocialDataManager. Results carry a booleanResult flag, and API errors with code
 * 2 also raise a not-authorized notification.
 */
package com.htc.plugin.facebook;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.htc.lib2.opensense.social.SocialDataManager;
import com.htc.lib2.opensense.social.SocialItem;
import com.htc.lib2.opensense.social.SocialPluginResponse;
import com.htc.lib2.opensense.social.SocialPluginStub;
import com.htc.sense.socialnetwork.facebook.R;
import com.htc.socialnetwork.facebook.FacebookAccount;
import com.htc.socialnetwork.facebook.FacebookAccountQuery;
import com.htc.socialnetwork.facebook.FacebookConstants;
import com.htc.socialnetwork.facebook.FacebookInput;
import com.htc.socialnetwork.facebook.FacebookUtils;
import com.htc.socialnetwork.facebook.HtcDeviceUtils;
import com.htc.socialnetwork.facebook.PermissionUtils;
import com.htc.socialnetwork.facebook.SingleSignOnActivity;
import com.htc.socialnetwork.facebook.session.SessionManager;
import com.htc.socialnetwork.facebook.model.Group;
import com.htc.socialnetwork.facebook.model.Page;
import com.htc.socialnetwork.facebook.model.SessionInfo;
import com.htc.socialnetwork.facebook.method.GetGroups;
import com.htc.socialnetwork.facebook.method.GetPages;
import com.htc.socialnetwork.facebook.method.GetStream;
import com.htc.sphere.error.SphereException;

import java.util.ArrayList;
import java.util.List;

/**
 * Bound service exposing the social plugin stub. onBind sets context and streamConverter, so binder
 * calls work only after a bind.
 */
public class FacebookSocialPluginService extends Service implements FacebookConstants {

    private static final String     TAG                      = FacebookSocialPluginService.class.getSimpleName();
    private final SocialPluginBinder binder                  = new SocialPluginBinder();
    private Context                 context                  = null;
    private FacebookStreamConverter streamConverter          = null;

    /**
     * Binder methods return their result bundles directly; none of them reads the callback
     * argument.
     */
    private class SocialPluginBinder extends SocialPluginStub {

        /**
         * On a demo device with no Facebook account, an empty highlights stream is enqueued for
         * accounts[0], so that path expects a non-empty accounts argument. Every other case goes
         * through syncStream.
         */
        @Override
        public Bundle syncActivityStreams(SocialPluginResponse callback,
                                          Account[] accounts, Bundle extra) {
            Log.i(TAG, "facebook plugin syncActivityStreams start");

            Account[] accs = AccountManager.get(context).getAccountsByType(
                    "com.facebook.auth.login");
            final boolean isdemo = HtcDeviceUtils.isHtcDemo(FacebookSocialPluginService.this.context);
            Log.d(TAG, "get htcisdemo: " + isdemo);

            Bundle result = null;
            // demo devices without a Facebook account only enqueue an empty highlights stream
            if( isdemo && (accs == null || accs.length == 0)){
                // An offset of 0, which is also the value when the key is missing, is replaced
                // with the current time.
                long offset = extra.getLong("offset");
                if(offset == 0){
                    offset = System.currentTimeMillis();
                }
                ArrayList<String> syncTypes = new ArrayList<String>();
                syncTypes.add("highlights");
                SocialDataManager.getInstance(
                        FacebookSocialPluginService.this.context).enqueueStream(offset,
                        0, accounts[0], new ArrayList<>(), syncTypes.toArray(new String[]{}));
                // Reports success even though no posts were fetched.
                result = new Bundle();
                result.putBoolean("booleanResult", true);
                return result;
            }

            // The default is -1 when the key is absent; fetchStream's switch treats -1 like any
            // unmatched type, that is, as the news feed.
            int actType = extra.getInt("syncStreamType", -1);
            String[] synctype = null;
            // A non-null contacts bundle takes priority, and its sync types are keyed by the first
            // account's type. Otherwise the top-level synctype array is used. Either may be null,
            // which syncStream turns into highlights.
            if(extra.containsKey("contacts") && extra.getBundle("contacts") != null){
                synctype = extra.getBundle("contacts").getStringArray(accounts[0].type);
            }else{
                synctype = extra.getStringArray("synctype");
            }

            result = FacebookSocialPluginService.this.syncStream(accounts, extra, synctype, actType);

            return result;
        }

        /**
         * Builds the account list plus a properties bundle holding the post intent, the
         * add-account intent and, when needed, label and icon data. Accounts are published only
         * when the demo fallback applies or the session has credentials.
         */
        @Override
        public Bundle getSyncProperties(SocialPluginResponse callback, final String[] capabilityFilters) {

            boolean permissionGranted = true;
            // From Android M on, reading accounts needs a runtime permission. Without it, the
            // default account is read from this plugin's own store instead of AccountManager.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                permissionGranted = PermissionUtils.hasAccountPermission(context);
            }

            Bundle result = new Bundle();
            Account[] accounts = null;
            SessionManager sessionMgr = SessionManager.getInstance( context );

            if(permissionGranted){
                Log.d(TAG,"all required permissions granted");

                accounts = AccountManager.get(context).getAccountsByType("com.facebook.auth.login");
                if(accounts == null){
                    Log.d(TAG, "getDataSources, accounts is null");
                }
            }else{
                Log.d(TAG,"required permissions NOT granted");

                FacebookAccount account = FacebookAccountQuery.queryDefaultAccount(context);
                if(account != null){
                    accounts = new Account[]{
                            new Account(account.accountName, "com.facebook.auth.login")
                    };
                }
            }


            final boolean isdemo = HtcDeviceUtils.isHtcDemo(FacebookSocialPluginService.this.context);
            Log.d(TAG, "get htcisdemo: " + isdemo);

            boolean isDemoAcc = false;
            // A demo device with no accounts gets a placeholder htcdemo account and counts as
            // signed in.
            if( isdemo && (accounts == null || accounts.length == 0)){
                accounts = new Account[]{
                    new Account("htcdemo", "com.facebook.auth.login")
                };
                isDemoAcc = true;
            }
            // Without credentials and outside the demo case, the result has no accounts key at
            // all. For example, an account whose session has no credentials is not reported.
            if(isDemoAcc || (sessionMgr != null && sessionMgr.getAuthCredentials() != null)){
                result.putParcelableArray("accounts", accounts);
            }

            Bundle properties = new Bundle();

            // Intents are stored as URI strings from toUri(0) so the receiver can rebuild them.
            properties.putString("key_prop_intent_uri",
                    new Intent(getApplicationContext(), FacebookInput.class).toUri(0));

            Intent intent = new Intent(getApplicationContext(), SingleSignOnActivity.class);
            // The add-account intent starts a fresh task and carries the
            // extra_launch_market_if_no_client flag.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("extra_launch_market_if_no_client", true);
            properties.putString("custom_add_account_uri", intent.toUri(0));

            // When the Facebook client or its authenticator is missing, the properties give this
            // package, a label, an icon and the client package as a dependency.
            if (!FacebookUtils.isFacebookClientInstalled(FacebookSocialPluginService.this.getBaseContext()) ||
                !FacebookUtils.hasFacebookAuthenticator(FacebookSocialPluginService.this.getBaseContext()))
            {
                properties.putInt("key_prop_account_label_id", R.string.facebook_client_name);
                properties.putString("key_prop_package_name", context.getPackageName());
                properties.putStringArray("key_prop_dependent_package_names", new String[]{"com.facebook.katana"});
                properties.putInt("key_prop_account_icon_id", getAccountIconId());
            }

            // for new sync types support,
            // please set key_prop_bool_sup_multi_sync_types to true
            properties.putBoolean("key_prop_bool_sup_multi_sync_types",true);

            result.putBundle("key_properties", properties);
            return result;
        }

        /**
         * Contacts are not synced here; this method always reports false.
         */
        @Override
        public Bundle syncContacts(SocialPluginResponse callback,
                        Account[] accounts, Bundle extra) {
            Log.i(TAG, "facebook plugin syncContacts start");

            Bundle bundle = new Bundle();
            bundle.putBoolean("booleanResult", false);
            return bundle;
        }

        /**
         * Reports whether syncAccount fetched groups and pages and saved them.
         */
        @Override
        public Bundle syncAccountData(SocialPluginResponse callback, Account[] accounts, Bundle extra) {

            Bundle bundle = new Bundle();
            bundle.putBoolean("booleanResult", syncAccount());
            return bundle;
        }
    }

    /**
     * Uses the Facebook client's own icon only when that app is enabled and its authenticator
     * exists. Otherwise, including when the package is not installed and NameNotFoundException is
     * printed, it keeps this app's launcher icon.
     */
    private int getAccountIconId() {
        int resId = R.drawable.icon_launcher_facebook;
        PackageManager pm = FacebookSocialPluginService.this.getBaseContext().getPackageManager();
        try {
            ApplicationInfo ai = pm.getApplicationInfo("com.facebook.katana", 0);
            if ( FacebookUtils.isApplicationEnabled(FacebookSocialPluginService.this.getBaseContext(), "com.facebook.katana") &&
                 FacebookUtils.hasFacebookAuthenticator(FacebookSocialPluginService.this.getBaseContext()) ) {
                resId = ai.icon;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return resId;
    }

    /**
     * Appends one SocialItem per fetched group, tagged with the facebook_groups source table and
     * this package name. If user_groups was declined, the method returns without fetching or
     * raising an error.
     */
    private void syncGroups(SessionInfo accessToken,String account, String accountType, ArrayList<SocialItem> list)
            throws SphereException {

        Log.i(TAG, "sync groups begin");

        if ( FacebookUtils.hasDeclinedPermission(context, "user_groups" ) )
            return;

        GetGroups method = new GetGroups(context, accessToken);
        method.fetch();

        for (Group g : method.groups) {
            SocialItem si = new SocialItem();
            si.setId(g.gid);
            si.setName(g.name);
            si.setType("Group");
            si.setSourceTable("facebook_groups");
            si.setPackageName(getPackageName());
            list.add(si);
        }

        Log.i(TAG, "sync groups end");
    }


    /**
     * Fetches up to 1000 pages for "me" and appends one SocialItem per page, skipping community
     * pages. If user_likes was declined, the method returns without fetching.
     */
    private void syncPages(SessionInfo accessToken,String account, String accountType, ArrayList<SocialItem> list)
            throws SphereException {

        Log.i(TAG, "sync pages begin");

        if ( FacebookUtils.hasDeclinedPermission(context, "user_likes" ) )
            return;
        GetPages method = new GetPages(context, accessToken);
        method.setLimit(1000);
        method.fetchByOwner("me");
        for (Page p : method.pages) {
            if(p.isCommunityPage){
                Log.e(TAG, "skip page "+p.name);
                continue;
            }
            SocialItem si = new SocialItem();
            si.setId(p.id);
            si.setName(p.name);
            si.setType("Pages");
            si.setSourceTable("facebook_pages");
            si.setPackageName(getPackageName());
            list.add(si);
        }

        Log.i(TAG, "sync pages end");
    }

    /**
     * Only the first Facebook account is used. Groups and then pages fill one list, which is saved
     * in a single call. If either fetch throws, nothing is saved and the method returns false; an
     * error code of 2 also shows the not-authorized notification.
     */
    private boolean syncAccount() {
        Account[] accounts =  AccountManager.get(context).getAccountsByType("com.facebook.auth.login");
        if ( accounts == null || accounts.length == 0 ) return false;

        String account = accounts[0].name;
        String accountType = accounts[0].type;

        ArrayList<SocialItem> list = new ArrayList<SocialItem>();
        SessionInfo accessToken = SessionManager.getInstance(context).getAuthCredentials();
        try {
            syncGroups(accessToken,account,accountType,list);
            syncPages(accessToken,account,accountType,list);
            SocialDataManager.getInstance(context).saveAll(list,account,accountType,true);
        } catch (SphereException e) {
            if ( e.getErrorCode() == 2 ) {
                FacebookUtils.notifyNotAuthorized(this);
            }
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns converted stream rows, or null when read_stream was declined, no account is stored
     * or the API call fails; syncStream reads null as failure.
     */
    public List<ContentValues> fetchStream(long msec, long minTime, String[] keys, int actType, int limit) {
        if ( FacebookUtils.hasDeclinedPermission(context, "read_stream") ) {
            return null;
        }

        GetStream stream = new GetStream(context, SessionManager.getInstance(context).getAuthCredentials());
        stream.setDebug(false);

        try {
            // Times arrive in milliseconds and are passed in seconds, truncated; for example,
            // 1500999 ms becomes 1500.
            stream.setEndTime(msec / 1000);
            stream.setStartTime(minTime / 1000);
            stream.setLimit(limit);
            String srcType = "newsfeed";
            String[] srcKeys = new String[]{"News Feed"};

            // actType selects the source filter: 2 means photos, 4 video, 6 both, and any other
            // value the news feed.
            switch ( actType ) {
                case 2:
                    srcType = "application";
                    srcKeys = new String[]{"Photos"};
                    break;
                case 4:
                    srcType = "application";
                    srcKeys = new String[]{"Video"};
                    break;
                case 6:
                    srcType = "application";
                    srcKeys = new String[]{"Photos", "Video"};
                    break;
                default:
                    break;
            }

            final FacebookAccount account = SessionManager.getInstance(context).getAccount();

            if (account == null) {
                Log.e(TAG, "account entry is null while getStream!");
                FacebookUtils.notifyNotAuthorized(this);
                return null;
            }

            // Only keys[0] decides the branch. No keys, or a first key of highlights, uses the
            // filter chosen above. A first key starting with fl_ fetches by that single key, and
            // any other keys are all passed as sources.
            if( keys == null || keys.length == 0){
                stream.fetchByFilter(account.loginId, srcType, srcKeys);
            }else{
                if( keys[0].equals("highlights")){
                    stream.fetchByFilter(account.loginId, srcType, srcKeys);
                }else{
                    if( keys[0].startsWith("fl_") ){
                        stream.fetchByViewerAndKey(account.loginId,keys[0]);
                    }else{
                        stream.fetchBySources(account.loginId, keys);
                    }

                }
            }
            Log.i(TAG, "api request done");
            if(stream.posts != null){
                Log.i(TAG, "length: "+ stream.posts.length);
            }
            // streamConverter is set in onBind, so this call relies on the service having been
            // bound.
            List<ContentValues> values = streamConverter.convertStream(stream, keys);
            return values;
        } catch (SphereException e) {
            if (e.getErrorCode() == 2) {
                FacebookUtils.notifyNotAuthorized(this);
            }
            Log.e(TAG, "error", e);
        }
        return null;
    }

    /**
     * Reads offset (default 0), the since-time (default 0) and limit (default 30) from the extras,
     * and defaults missing sync types to highlights. On success the rows go under "stream" with
     * booleanResult true; otherwise only booleanResult false is set.
     */
    private Bundle syncStream(Account[] accounts, Bundle extra, String[] syncTypes, int actType) {
        long time = extra.getLong("offset");
        long minTime = extra.getLong("key_sync_time_since", 0);
        int limit = extra.getInt("limit", 30);
        if(syncTypes == null || syncTypes.length == 0){
            syncTypes = new String[]{
                "highlights"
            };
        }
        Log.i(TAG, "sync type:"+TextUtils.join(",", syncTypes)+
                " stream with offset:" + time + " startTime: " + minTime + " limit: " + limit);

        List<ContentValues> list = fetchStream( time, minTime, syncTypes, actType, limit );

        Bundle b = new Bundle();

        if ( list != null ) {
            b.putParcelableArrayList("stream", (ArrayList<ContentValues>) list);
            b.putBoolean("booleanResult", true);
        } else {
            Log.e(TAG, "sync stream fail");
            b.putBoolean("booleanResult", false);
        }
        return b;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // context and streamConverter are set on every bind, before the binder is returned.
        this.context = this.getBaseContext();
        this.streamConverter = FacebookStreamConverter.getInstance(this.context);
        return binder.getBinder();
    }
}
