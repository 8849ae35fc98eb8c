/*
 * Handles three intent actions: liking or unliking a post, refreshing posts by id, and clearing
 * the account's data. Like and update both refetch the post through GetStream, convert it with
 * FacebookStreamConverter, and batch-insert the rows into the social stream provider before
 * notifying observers. Clearing data cancels sync for each listed authority, blanks the default
 * account's session token, removes the login id and contact data, then deletes persons, profiles
 * and groups in one batch. Every method uses the context captured in onCreate, which IntentService
 * runs before any intent is handled.
 */
package com.htc.plugin.facebook;

import android.app.IntentService;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;
import android.util.Log;

import com.htc.lib2.opensense.social.SocialContract;
import com.htc.lib2.opensense.social.SocialDataManager;
import com.htc.socialnetwork.facebook.FacebookAccount;
import com.htc.socialnetwork.facebook.FacebookConstants;
import com.htc.socialnetwork.facebook.FacebookContactDbWriter;
import com.htc.socialnetwork.facebook.FacebookUtils;
import com.htc.socialnetwork.facebook.HtcDeviceUtils;
import com.htc.socialnetwork.facebook.PersonEntry;
import com.htc.socialnetwork.facebook.ProfileTable;
import com.htc.socialnetwork.facebook.SingleSignOnActivity;
import com.htc.socialnetwork.facebook.SingleSignOnService;
import com.htc.socialnetwork.facebook.session.SessionManager;
import com.htc.socialnetwork.facebook.method.GetStream;
import com.htc.socialnetwork.facebook.method.LikeStream;
import com.htc.sphere.error.SphereException;

import java.util.ArrayList;
import java.util.List;

public class FacebookSocialHelperService extends IntentService implements FacebookConstants {
    private static final String TAG = FacebookSocialHelperService.class.getSimpleName();
    /**
     * Base context captured in onCreate; it is null until then.
     */
    private Context                     context         = null;

    /**
     * The no-argument constructor lets the system instantiate the service; it passes an empty
     * name, which IntentService uses for its worker thread.
     */
    public FacebookSocialHelperService() {
        this("");
    }

    public FacebookSocialHelperService(final String name) {
        super(name);
    }

    /**
     * Builds one insert per row against the stream URI and applies them as a single batch, then
     * notifies stream observers. Null or empty input returns without touching the resolver. Batch
     * failures are printed and swallowed, so callers cannot tell whether rows were written, and
     * observers are notified only when applyBatch returns normally.
     */
    private void insertAll(final List<ContentValues> values) {
        if ( values == null || values.isEmpty() ) return;
        final ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        for (final ContentValues v : values) {
            ops.add(ContentProviderOperation.newInsert(SocialContract.StreamUris.STREAM_URI).withValues(v).build());
        }
        try {
            context.getContentResolver().applyBatch(SocialContract.AUTHORITY, ops);
            context.getContentResolver().notifyChange(SocialContract.StreamUris.STREAM_URI, null);
        } catch (final RemoteException e) {
            e.printStackTrace();
        } catch (final OperationApplicationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Refetches the given posts for the current account and inserts their converted rows. It
     * returns silently if read_stream was declined or no account is stored. API errors propagate
     * as SphereException to onHandleIntent, which prints them.
     */
    private void updateStream(String[] postIds) throws SphereException {
        if ( FacebookUtils.hasDeclinedPermission(context, "read_stream") ) {
            return;
        }

        final GetStream stream = new GetStream(context, SessionManager.getInstance(context).getAuthCredentials());
        stream.setDebug(false);

        final FacebookAccount account = SessionManager.getInstance(context).getAccount();

        if (account == null) {
            Log.e(TAG, "account entry is null while updateStreamWithPostId!");
            return;
        }

        // Fetches posts visible to the account's login id, restricted to the given post ids, which
        // are passed exactly as received.
        stream.fetchByViewerAndNames(account.loginId, postIds);

        final FacebookStreamConverter converter = FacebookStreamConverter.getInstance(context);
        final List<ContentValues> values = converter.convertStream(stream);
        insertAll(values);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this.getBaseContext();
    }

    @Override
    protected void onHandleIntent(final Intent intent) {
        // The action string selects one of three branches; any other action does nothing.
        final String action = intent.getAction();
        if ( action.equals("com.htc.opensense.facebook.ACTION_LIKE_STREAM") ) {
            Log.i(TAG, "ACTION_LIKE_STREAM");

            if ( FacebookUtils.hasDeclinedPermission(context, "publish_actions") ){
                return;
            }

            final LikeStream likeStream = new LikeStream(context,SessionManager.getInstance(context).getAuthCredentials());
            // The call passes the opposite of key_user_like. That extra defaults to false, so a
            // missing extra sends true.
            final boolean usrLike = intent.getBooleanExtra("key_user_like", false);
            final String postId = intent.getStringExtra("key_post_id");
            if ( postId == null || postId.isEmpty() )
                return;
            try{
                likeStream.likePost(postId, !usrLike);
                // The refetch after a like runs only if likePost did not throw, so the stored post
                // reflects the new like state.
                updateStream(new String[]{postId});
            Log.i(TAG, "ACTION_LIKE_STREAM FINISH");
            } catch (final SphereException e) {
                e.printStackTrace();
            }
        }else if ( action.equals("com.htc.opensense.facebook.ACTION_UPDATE_STREAM") ) {
            Log.i(TAG, "ACTION_UPDATE_STREAM");
            final String postId = intent.getStringExtra("key_post_id");
            try {
                updateStream(new String[]{postId});
            } catch (final SphereException e) {
                e.printStackTrace();
            }
        }else if ("com.htc.opensense.facebook.ACTION_CLEAN_DATA".equals(action)) {
            Log.i(TAG, "ACTION_CLEAN_DATA");

            // A null account cancels sync for these authorities across all accounts.
            final String[] syncAuthorities = SingleSignOnActivity.syncAuthorities;

            for(final String authority : syncAuthorities){
                ContentResolver.cancelSync(null,authority);
            }

            // The rest of the branch runs only when a default account exists; otherwise only the
            // syncs are cancelled.
            FacebookAccount account = FacebookAccount.findDefault(context);
            if (account != null) {
                // The token is blanked and the default flag cleared in memory. The update then
                // targets the row still marked defaultAccount=1 in the store, so it hits the
                // record that was the default.
                account.sessionToken = "";
                account.isDefault = false;
                final ContentValues values = account.toContentValues();
                this.context.getContentResolver().update(FacebookAccount.ACCOUNTS_URI, values, "defaultAccount=1", null);

                final ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();

                SocialDataManager sdmgr = SocialDataManager.getInstance(context);

                // remove login id
                sdmgr.removeLoginId("com.facebook.auth.login");
                Log.d(TAG, "remove login id");
                // clearAll runs immediately, before the batch below, so contact data is cleared
                // even if the batch later fails.
                FacebookContactDbWriter fcdw = new FacebookContactDbWriter(context, null);
                fcdw.clearAll();
                // remove persons, profiles and groups

                for(Uri uri : new Uri[]{
                        PersonEntry.CONTENT_URI,
                        ProfileTable.PROFILE_URI,
                        FacebookGroup.GROUPS_URI
                }){
                    // Each delete has no selection, so every row of that table is removed.
                    ops.add(ContentProviderOperation.newDelete(uri).build());
                }
                try {
                    // clear all
                    this.context.getContentResolver().applyBatch("com.htc.sense.socialnetwork.facebook", ops);
                    // Login observers are notified only after the batch succeeds.
                    this.context.getContentResolver().notifyChange(SingleSignOnService.LOGIN_URI, null);

                    // On demo devices, the branch also broadcasts a launcher reload and a feed
                    // force refresh.
                    if (HtcDeviceUtils.isHtcDemo(this.context)) {
                        Intent feedRefresh = new Intent("com.htc.feed.action.FORCE_REFRESH");
                        this.context.sendBroadcast(new Intent("com.htc.launcher.action_prism_do_reload").putExtra("key_should_reload", true));
                        this.context.sendBroadcast(feedRefresh);
                    }

                } catch (final RemoteException e) {
                    // Batch failures are only printed. The account row and contact data have
                    // already been changed by then.
                    e.printStackTrace();
                } catch (final OperationApplicationException e) {
                    e.printStackTrace();
                }
                Log.d(TAG, "AccountLogoutTask finished");
            }
        }
    }

}
