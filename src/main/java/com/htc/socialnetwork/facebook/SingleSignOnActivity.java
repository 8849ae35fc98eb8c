/*
 * Runs the Facebook single sign-on flow and hands the resulting token back to its caller. onCreate
 * checks runtime permissions on API 23 and above, where a rationale or denied dialog may come
 * first, and then calls startLogin. startLogin may instead send the user to launch or install the
 * Facebook client; otherwise it clears any active Session and opens a new one for read
 * permissions. SessionStatusCallback then asks for whatever permissions are still missing, and
 * once it treats the set as complete it starts SingleSignOnService with the token and expiry, sets
 * the activity result and finishes. The permission lists and request flags are shared between
 * startLogin and the callback, and onActivityResult must forward results to the active Session for
 * the callback to fire.
 */
package com.htc.socialnetwork.facebook;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Window;

import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.internal.Utility;
import com.htc.lib1.cc.widget.HtcAlertDialog;
import com.htc.lib2.opensense.internal.util.SystemPropertiesHelper;
import com.htc.sense.socialnetwork.facebook.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SingleSignOnActivity extends FacebookBaseActivity implements FacebookDialogProvider {

    /**
     * Authorities that SingleSignOnService marks syncable and auto-syncing on the device account
     * after sign-in; the array is public, static and mutable, so a change here affects every later
     * sign-in.
     */
    public static String[] syncAuthorities = { CalendarContract.AUTHORITY, "com.htc.sense.socialnetwork.facebook" };

    /**
     * Set only once all permissions are settled, then passed to SingleSignOnService and the result
     * intent; expireTime holds the expiration as epoch milliseconds in decimal text.
     */
    private String accessToken = null;
    private String expireTime = null;
    /**
     * Set from the caller's extra_key_HTC_Account_default_check and returned unchanged as
     * key_is_user_agree.
     */
    private boolean defaultAccountCheck = false;
    
    /**
     * Counts failed open attempts in this activity instance. showAuthFailureDialog uses it to choose
     * which dialog comes next.
     */
    private int authorizeCount = 0;

    private Session.StatusCallback statusCallback;


    private static HtcAlertDialog staticDialog = null;    

    /**
     * Permissions still to ask for; startLogin fills them and the callback removes each one the
     * session already holds, so an empty list means nothing is left to request.
     */
    List<String> requestedPermissions;
    List<String> publishPermissions;

    private HtcAlertDialog permissionDialog = null;
    private HtcAlertDialog rationaleDialog = null;

    /**
     * These flags make each kind of permission request happen at most once per activity; the
     * callback moves from read to publish to done by checking them together with the remaining
     * lists.
     */
    private boolean readPermissionsRequested = false;
    private boolean publishPermissionsRequested = false;
    private boolean gotAllPermissions = false;
    /**
     * When the caller sets extra_rquestDecline, the first openForRead does not count as the read
     * request, so the callback asks once more for any read permissions that were declined.
     */
    private boolean declineRequested = false;

    /**
     * Either redirects to the Facebook client or a market page, or opens a fresh Session for read
     * permissions. The redirect runs only when the caller asked for it and the client is missing
     * or lacks its authenticator; both redirect branches finish this activity and return before
     * any session work.
     */
    private void startLogin(Activity activity) {
        
        boolean launchMarketIfClientNoExist = getIntent() == null ? false : getIntent().getBooleanExtra("extra_launch_market_if_no_client", false);

        declineRequested = getIntent()==null? false: getIntent().getBooleanExtra("extra_rquestDecline", false);

        if (launchMarketIfClientNoExist && !(FacebookUtils.isFacebookClientInstalled(this) && FacebookUtils.hasFacebookAuthenticator(getBaseContext()))) {

            // Client installed but without its authenticator: launch the installed package instead
            // of opening the market page.
            if (FacebookUtils.isFacebookClientInstalled(this) && !FacebookUtils.hasFacebookAuthenticator(getBaseContext())) {
                Log.d("TestFacebookSSO", "Facebook is stub, launch it.");
                Intent intent = getPackageManager().getLaunchIntentForPackage("com.facebook.katana");
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e("TestFacebookSSO", "com.facebook.katanaActivityNotFound");
                }

                // finish runs even when the launch fails, and no result has been set, so the
                // caller receives the default cancelled result.
                finish();
            } else {
                Intent intentMarket = new Intent();
                Log.d("TestFacebookSSO", "Facebook Not Found ! Open market");
                intentMarket.setData(Uri.parse(String.format(Locale.US,"market://details?id=%s","com.facebook.katana")));

                try {
                    // NEW_TASK and CLEAR_TASK open the market page in a task of its own, apart
                    // from this activity.
                    intentMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intentMarket);
                } catch (ActivityNotFoundException e) {
                    Log.e("TestFacebookSSO", "ActivityNotFound when open uri");
                }

                finish();
            }
            return;
        }
        
        if (getIntent() == null ? false : getIntent().getBooleanExtra("extra_key_HTC_Account_default_check", false)) {
            defaultAccountCheck = true;
        }

        // New lists are built on each call because later steps remove granted entries from them in
        // place.
        requestedPermissions = createReadPermissions();
        publishPermissions = createPublishPermissions();
        statusCallback = new SessionStatusCallback();

        try{
            // The not-authorized notification is posted before login starts unless the
            // ro.socialap.vzwcustomization property is true; a successful sign-in later cancels it
            // in SingleSignOnService.
            boolean vzwCustomization = SystemPropertiesHelper.getBoolean("ro.socialap.vzwcustomization", false);
            Log.d("Social_SIE", "Social_SIE : vzw_customization > " + vzwCustomization);
            if(false==vzwCustomization){ // VZW, no dialog is needed.
                FacebookUtils.notifyNotAuthorized(SingleSignOnActivity.this);
            }
            
            // Clear any active session first so that a new session can be opened.
            Session activeSession = Session.getActiveSession();
            if (activeSession != null) {
                Log.d("TestFacebookSSO","clear session");
                activeSession.closeAndClearTokenInformation();
            }
            
            // The new Session must become the active one before it opens, because
            // SessionStatusCallback finishes the activity on any callback whose session is not the
            // active one.
            Session session = new Session(activity);
            Session.setActiveSession(session);
            if (requestedPermissions != null) {
                // Drops permissions the new session already reports, so only missing ones are
                // requested.
                requestedPermissions.removeAll(session.getPermissions());
            }
            if (session!=null && !session.isOpened() && !session.isClosed()) {
                // A freshly built session is neither opened nor closed, so this path is the usual
                // one; the callback fires after the login UI returns through onActivityResult.
                session.openForRead(new Session.OpenRequest(this).setPermissions(requestedPermissions).setCallback(statusCallback));
                if(!declineRequested) {
                	readPermissionsRequested = true;
                }
            } else {
                // Fallback for a session that is already opened or closed: let the SDK open the
                // active session with its UI allowed.
                Session.openActiveSession(activity, true, statusCallback);
            }
        }catch (Exception e) {

            Log.w("TestFacebookSSO", "openActiveSession fail", e);
            // A failure to open counts as an attempt before showAuthFailureDialog picks the retry
            // dialog.
            authorizeCount++;
            showAuthFailureDialog();

        }
    }

    /**
     * Drives the flow after each Session state change. An exception, including a user cancel, ends
     * the flow: the session is closed and cleared and the activity finishes. An opened state
     * prunes the granted permissions and then either requests the next missing batch or, when
     * done, hands off the token.
     */
    public class SessionStatusCallback implements Session.StatusCallback {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            if (session == Session.getActiveSession()) {
                if (session != null) 
                    Log.d("TestFacebookSSO", "onSuccessCalled " + state + " opened " + session.isOpened() + " authorizeCount = " + authorizeCount, exception);
                
                if (exception != null) {
                    // cancelled will call this
                    authorizeCount++;                    
                    // The accounts URI is notified and notifications are changed only if an
                    // account is already stored; with no stored account the callback just closes
                    // the session and finishes.
                    if(null != FacebookUtils.getFacebookAccount(SingleSignOnActivity.this)) {
                        SingleSignOnActivity.this.getContentResolver().notifyChange(FacebookAccount.ACCOUNTS_URI, null);
                        if(exception instanceof FacebookOperationCanceledException) {
                            Log.d("TestFacebookSSO", "User cancel authorization");
                                                
                            Log.d("TestFacebookSSO", "cancel notification");
                            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);
                            FacebookUtils.cancelNotAuthorizedNotification(SingleSignOnActivity.this);
                        } else {
                            Log.d("TestFacebookSSO", "Authorize meets exception!");
                            boolean vzwCustomization = SystemPropertiesHelper.getBoolean("ro.socialap.vzwcustomization", false);
                            Log.d("Social_SIE", "Social_SIE : vzw_customization > " + vzwCustomization);
                            if(false==vzwCustomization){ // VZW, no dialog is needed.  
                                FacebookUtils.notifyNotAuthorized(SingleSignOnActivity.this);
                            }
                        }
                    }
            
                    if(session!=null) {
                        // Clearing the token information means the next startLogin starts from a
                        // session with no cached login.
                        session.closeAndClearTokenInformation();
                    }
                    
                    finish();
                } else {
                    // Both OPENED and OPENED_TOKEN_UPDATED are handled, since a granted follow-up
                    // permission request reports the latter.
                    if ((state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED) && session != null && session.isOpened()) {
                        if(requestedPermissions!=null) {
                            requestedPermissions.removeAll(session.getPermissions());
                        }

                        if(publishPermissions!=null) {
                            publishPermissions.removeAll(session.getPermissions());
                        }


                        // After a publish request has been made both flags are true, so the next
                        // opened callback completes the flow whatever was granted, which stops a
                        // request loop.
                        if(publishPermissionsRequested && readPermissionsRequested) {
                            gotAllPermissions = true;
                        }

                        // Example without the decline extra: openForRead asks for 14 read
                        // permissions and the user grants 12; here 2 remain but
                        // readPermissionsRequested is already true and the publish list is empty,
                        // so the else branch completes the flow. With the decline extra those 2
                        // are requested once more, and the next callback completes it.
                        if(!Utility.isNullOrEmpty(requestedPermissions) && !readPermissionsRequested) {
                            requestSessionPermissions(session, true, requestedPermissions);
                            readPermissionsRequested = true;
                        }else if(!Utility.isNullOrEmpty(publishPermissions) && !publishPermissionsRequested) {
                            requestSessionPermissions(session, false, publishPermissions);
                            // Both flags are set so the read branch cannot run again after the
                            // publish request.
                            readPermissionsRequested=true;
                            publishPermissionsRequested=true;
                        } else {
                            gotAllPermissions = true;
                        }

                        if(gotAllPermissions) {
                            Log.d("TestFacebookSSO", "Got token and all permissions");
                                // The token and expiry are read before the session is closed and
                                // cleared, because clearing drops the token information.
                                accessToken = session.getAccessToken();
                                expireTime = ""+session.getExpirationDate().getTime();
                                session.closeAndClearTokenInformation();
                                // Passing true for allowSyncFeed makes the service turn automatic
                                // sync on for its feed authority.
                                startSyncService(true);

                                setResultToken(accessToken, defaultAccountCheck);

                                finish();
                        }
                    }
                }
            }
            else {
                // we're not current, don't handle it
                finish();
            }
        }
    }


    /**
     * Read and publish permissions need separate SDK calls; the outcome comes back through
     * onActivityResult and then the status callback with the updated session.
     */
    private void requestSessionPermissions(Session session, boolean readPermissions, List<String> permission) {
            if(readPermissions) {
                    session.requestNewReadPermissions(new Session.NewPermissionsRequest(this, permission));
                    Log.d("TestFacebookSSO", "request read permission");

            }else {
                Log.d("TestFacebookSSO", "request write permission")       ;
                session.requestNewPublishPermissions(new Session.NewPermissionsRequest(this, permission));
            }
    }

    /**
     * Builds the result for the caller: check becomes key_is_user_agree and token the raw access
     * token.
     */
    private void setResultToken(String token, boolean check) {
        Intent intent = new Intent();
        intent.putExtra("key_is_user_agree", check);
        intent.putExtra("key_token", token);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Hands the token to SingleSignOnService, which checks it against the user lookup and stores
     * the account; accessToken and expireTime are read from the fields, so they must be set before
     * this call.
     */
    private void startSyncService(boolean syncFeed) {
        Intent intent = new Intent();
        intent.setClass(this, SingleSignOnService.class);
        intent.putExtra("token", accessToken);
        intent.putExtra("allowSyncFeed", syncFeed);
        intent.putExtra("expire_time", expireTime);
        startService(intent);
    }

    
    /**
     * compute total of permission results
     * 
     * @param aPermissionResults
     *            results for permission request
     * @return true if all results are granted, false otherwise.
     */
    private boolean allGranted(int[] aPermissionResults) {
        // An empty array yields false, so an interrupted request counts as a denial. Example:
        // {GRANTED, DENIED} returns false at the second entry.
        if (aPermissionResults.length >= 1) {
            for (int resultnum : aPermissionResults) {
                if (resultnum != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns an empty list, so the callback skips the publish request.
     */
    static List<String> createPublishPermissions() {
        List<String> permissions = new ArrayList<String>();
        return permissions;
    }

    /**
     * Read permissions asked for at login; startLogin and the callback remove entries from the
     * returned list, so each call builds a new one.
     */
    static List<String> createReadPermissions() {
        List<String> permissions = new ArrayList<String>();
        permissions.add("email");
        permissions.add("user_friends");
        permissions.add("user_location");
        permissions.add("user_tagged_places");
        permissions.add("user_birthday");
        permissions.add("user_videos");
        permissions.add("user_events");
        permissions.add("user_groups");
        permissions.add("user_status");
        permissions.add("user_photos");
        permissions.add("user_hometown");
        permissions.add("user_likes");
        permissions.add("read_friendlists");
        permissions.add("read_stream");
        return permissions;
    }

    /**
     * Without forwarding to the active Session, the SDK login and permission flows would not
     * complete and SessionStatusCallback would not be called.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            Log.d("TestFacebookSSO", "onActivityResult");
            if(Session.getActiveSession() != null){
                Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
            }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestFeature must run before any content is set on the window, so it comes before
        // super.onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Nothing starts unless the base class's hspSupported flag is set; then the window is made
        // transparent and login begins, after a permission check on API 23 and above.
        if (hspSupported) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkRequiredPermissions();
            } else {
                Log.d("TestFacebookSSO", "Ignore permission checking because android SDK level smaller than 23.");
                startLogin(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        staticDialog = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (staticDialog != null){
            if( !isFinishing() && staticDialog.isShowing()){
                try{
                    staticDialog.dismiss();
                }catch (Exception e) {
                    Log.e("TestFacebookSSO", "Dialog dismiss meet Exception");
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 is the one askForContactPermissions uses.
        if (requestCode == 1) {
            Log.i("TestFacebookSSO", "Received response for contact permissions request.");
            if (allGranted(grantResults)) {
                Log.i("TestFacebookSSO", "Contacts permissions all granted.");
                startLogin(this);
            } else {
                Log.i("TestFacebookSSO", "Contacts permissions were NOT granted.");
                // When none of the required permissions are held, the denied dialog is shown; when
                // some but not all are held, the activity just finishes without a result.
                if (!PermissionUtils.hasAnyPermissionGranted(this, PermissionUtils
                        .REQUIRED_PERMISSIONS)) {
                    Log.i("TestFacebookSSO",
                            "shouldShowRequestPermissionRationale is false, means user click" +
                                    " never ask again.");
                    showDeniedDialog();
                } else {
                    finish();
                }
            }
        } else {
            Log.e("TestFacebookSSO","error request Code received:" + requestCode);
        }
    }

    private void showRationaleDialog() {
        rationaleDialog = buildRationaleDialog();
        if (rationaleDialog != null && !isFinishing()) {
            rationaleDialog.show();
        }
    }

    /**
     * The cancel and dismiss listeners are attached before showing, so closing the dialog either
     * way reaches the sign-in listeners.
     */
    private void showDeniedDialog() {
        permissionDialog = buildPermissionDialog();
        permissionDialog.setOnCancelListener(new SignInCancelListener(this));
        permissionDialog.setOnDismissListener(new SignInDismissListener(this));
        if (permissionDialog != null && !isFinishing()) {
            permissionDialog.show();
        }
    }

    /**
     * One OK button whose listener decides the next step; touches outside are ignored, so the user
     * must press it.
     */
    private HtcAlertDialog buildRationaleDialog() {
        HtcAlertDialog.Builder b = null;
        try {
            b = new HtcAlertDialog.Builder(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        b.setTitle(R.string.facebook_app_name);
        b.setMessage(getString(R.string.request_permission_content2));
        b.setPositiveButton(R.string.facebook_va_ok, new SignInOkClickListener(this));

        final HtcAlertDialog d = b.create();
        d.setCanceledOnTouchOutside(false);
        return d;
    }

    /**
     * Positive and no-op negative buttons; the message format is filled with the account
     * description and the app name.
     */
    private HtcAlertDialog buildPermissionDialog() {
        HtcAlertDialog.Builder b = null;
        try {
            b = new HtcAlertDialog.Builder(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        b.setTitle(R.string.facebook_app_name);
        b.setMessage(String.format(getString(R.string.request_permission_content),
                getString(R.string.request_permission_get_account_description_lower),
                getString(R.string.facebook_app_name)));
        b.setPositiveButton(R.string.request_permission_positive, new SignInPositiveClickListener(this));
        b.setNegativeButton(R.string.request_permission_negative, new SignInNoOpClickListener(this));

        final HtcAlertDialog d = b.create();
        d.setCanceledOnTouchOutside(false);
        return d;
    }


    /**
     * Shows a rationale dialog first when some required permission is already held, otherwise goes
     * straight to the system request.
     */
    private void requestRequiredPermissions() {
        // Display a dialog with rationale.
        if (PermissionUtils.hasAnyPermissionGranted(this, PermissionUtils
                .REQUIRED_PERMISSIONS)) {
            Log.i("TestFacebookSSO", "Displaying required permission rationale to " +
                    "provide additional context.");
            showRationaleDialog();
        } else {
            Log.i("TestFacebookSSO", "shouldShowRequestPermissionRationale == " +
                    "false");
            askForContactPermissions();
        }
    }

    /**
     * Request code 1 must match the check in onRequestPermissionsResult.
     */
    final void askForContactPermissions() {
        ActivityCompat
                .requestPermissions(this, PermissionUtils.REQUIRED_PERMISSIONS, 1);
    }

    /**
     * Example: the first failed open in startLogin raises authorizeCount to 1, below 3, so the
     * auth dialog opens with extra_key_retry_count 1; at 3 or more the retry dialog opens instead.
     * This activity finishes in both cases.
     */
    public void showAuthFailureDialog(){
        if(authorizeCount < 3){
            Intent data = new Intent();
            data.putExtra("extra_key_retry_count", authorizeCount);
            data.putExtra("extra_key_flag", "flag_auth_dialog");
            data.setClass(this, FacebookDialogActivity.class);
            startActivity(data);
            finish();
        }else{
            Intent data = new Intent();
            data.putExtra("extra_key_flag", "flag_retry_dialog");
            data.setClass(this, FacebookDialogActivity.class);
            startActivity(data);
            finish();
        }
    }

	/**
	 * Starts login at once when every required permission is held; otherwise login waits for
	 * onRequestPermissionsResult.
	 */
	public void checkRequiredPermissions(){
		Log.i("TestFacebookSSO", "checkRequiredPermissions");
		if(!PermissionUtils.hasAllPermissions(this, PermissionUtils.REQUIRED_PERMISSIONS)){
			Log.i("TestFacebookSSO", "Required permissions has NOT been granted. Requesting permissions.");
			requestRequiredPermissions();
		} else {
			Log.i("TestFacebookSSO", "Required permissions have already been granted. Do login process.");
			startLogin(this);
		}
	}

}
