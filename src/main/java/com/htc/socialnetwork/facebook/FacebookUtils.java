/*
 * Static helpers for the Facebook integration: shared-preference reads and writes, date parsing,
 * account and package checks, connectivity, and the not-authorized notification. The permission
 * path starts with createAccessToken, which builds a token from the SessionManager's stored
 * credentials. getDeclinedPermissions then opens a session with that token, blocks on a
 * /me/permissions request that DeclinedPermissionsCallback fills, and closes the session.
 * hasDeclinedPermission posts the notification when a permission is declined, and a missing token
 * posts it too. showNotAuthorizedNotification itself stays silent when the user opted out through
 * a preference or when no Facebook account exists.
 */
package com.htc.socialnetwork.facebook;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.Settings;
import com.htc.lib1.cc.util.ThemeUtils;
import com.htc.lib2.opensense.util.SystemUtils;
import com.htc.sense.socialnetwork.facebook.R;
import com.htc.socialnetwork.facebook.session.SessionManager;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FacebookUtils implements FacebookConstants{
    static {
        // The facebook.domain system property points the SDK at another domain, as it does the engine.
        if (System.getProperty("facebook.domain") != null) {
            // The static block runs once, at class load, so the property has to be set before
            // FacebookUtils is first used.
            Settings.setFacebookDomain(System.getProperty("facebook.domain"));
        }
    }


    /**
     * Tried in order by parseDate: first a full timestamp with a zone, then a bare date. The first
     * pattern that consumes the whole string wins.
     */
    public static final String[] DATE_FORMATS = new String[] {
        "yyyy-MM-dd'T'HH:mm:ssz",
        "yyyy-MM-dd"
    };

    /**
     * Get an integer preference by Name
     *
     * @param context the context call this function
     * @param preferenceName name of the preference
     * @param preferenceKey key of the preference
     * @return the value if found, -1 if failed
     */
    public static int getIntPreference(Context context, String preferenceName, String preferenceKey){
        // A missing key yields 0 from getInt below. -1 comes back only when the context or the
        // preferences object is null.
        int value = -1;

        if (context != null){
            // MODE_MULTI_PROCESS makes the preferences reload from disk, so values written by
            // another process are seen.
            SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_MULTI_PROCESS);
            if (preference != null){
                value =  preference.getInt(preferenceKey, 0);
            }
        }
        return value;
    }

    public static long parseDateToSeconds(String dateString) {
        Date date = parseDate(DATE_FORMATS, dateString);
        // Integer division truncates milliseconds to whole seconds, e.g. 1500000000999 ms gives
        // 1500000000. Empty or unparsable input gives 0.
        return date == null ? 0 : (date.getTime() / 1000);
    }

    /**
     *  Get Facebook Account
     * @param context
     * @return account
     */
    public static Account getFacebookAccount(Context context){
        // When several accounts of this type exist, only the first one returned is used.
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.facebook.auth.login");
        Log.d("FacebookUtils", "get account of type length, tyoe : com.facebook.auth.login, how many account? length = " + (accounts==null?null:accounts.length));
        if(accounts != null && accounts.length >0){
            return accounts[0];
        }
        return null;
    }

    /**
     * Queries the given URI for RawContacts.SOURCE_ID. Returns an empty string when there are no
     * rows or the query throws.
     */
    public static final String getUserIdFromRawContactId(Context context, Uri updateUrl) {
        Cursor cursor = null;
        String userId = "";
        try {
            cursor = context.getContentResolver().query(updateUrl,
                    new String[]{ContactsContract.RawContacts.SOURCE_ID},
                    null, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Each row overwrites userId, so with several rows the value from the last row
                    // wins.
                    userId = cursor.getString(cursor.getColumnIndexOrThrow(ContactsContract.RawContacts.SOURCE_ID));
                }
            }
        } catch (Exception e) {
            Log.d("FacebookUtils", "getUserIdFromRawContactId failed! ", e);
        } finally{
            if(cursor != null) cursor.close();
        }
        return userId;
    }

    /**
     * Tries each pattern in turn with a fresh lenient US-locale formatter and stops at the first
     * one that parses the whole string. Null, blank or unmatched input gives null.
     */
    public static Date parseDate(String[] dateFormats, String source) {

        Date returnValue = null;
        try{
            // Trimming first lets padded input match. A whitespace-only string becomes empty and
            // is rejected by the isEmpty check.
            source = (source != null) ? source.trim() : null;
            if (!TextUtils.isEmpty(source)) {
                for (int i = 0; returnValue == null && i < dateFormats.length; i++) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormats[i], Locale.US);
                    dateFormat.setLenient(true);
                    ParsePosition position = new ParsePosition(0);
                    returnValue = dateFormat.parse(source, position);
                    // Rejects partial matches. For example, "2015-03-04 extra" parses under
                    // yyyy-MM-dd, but the index stops at 10, short of the length 16, so the result
                    // is dropped.
                    if (position.getIndex() != source.length()) {
                        returnValue = null;
                    }
                }
            }
        }catch(Exception e){
            Log.w("FacebookUtils", "parse date fail");
        }

        return returnValue;
    }
    /**
     * Posts the notification that opens SingleSignOnActivity, passing decline to it as an extra.
     * It returns without posting when the hide preference is 1, and when no Facebook account
     * exists it cancels any notification already shown.
     */
    public static void showNotAuthorizedNotification(Context context, boolean decline){
        String shortText, longText;

        // getIntPreference gives 0 for an unset key, so the notification is shown unless 1 was
        // stored.
        int showDialog = getIntPreference(context, "facebook_preference", "key_pref_hide_authorization_dialog");
        if(showDialog == 1){
            Log.d("FacebookSSO", "User choose not to show auth dialog anymore");
            return;
        }

        NotificationManager notificationManager = null;

        Log.d("FacebookUtils", "showNotAuthorizedNTF");
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.facebook.auth.login");
        if(accounts == null || accounts.length == 0){
            FacebookUtils.cancelNotAuthorizedNotification(context);
            Log.d("FacebookUtils", "no account, no need to show notify");
            return;
        }

        // This system property only chooses the subtitle string; the title is the same either way.
        boolean accountCustomized = SystemUtils.Properties.getBoolean("ro.socialap.vzwcustomization",false);
        Log.d("Social_SIE", "Social_SIE : vzw_customization > " + accountCustomized);

        shortText = context.getString(R.string.facebook_auth_ntf_title);

        if(accountCustomized){
            longText = context.getString(R.string.facebook_auth_ntf_subtitle_vzw);
        }else {
            longText = context.getString(R.string.facebook_auth_ntf_subtitle);
        }
        Intent intent = new Intent(context, SingleSignOnActivity.class);
        // NEW_TASK lets the activity start from a non-activity context. CLEAR_TASK clears any
        // existing task for it, so the sign-on screen starts fresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("extra_rquestDecline", decline);
        // FLAG_CANCEL_CURRENT discards an earlier PendingIntent with the same request code, so the
        // current decline extra is delivered instead of a stale one.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.stat_notify_error)
                .setContentIntent(pendingIntent)
                .setContentTitle(shortText)
                .setContentText(longText);

        // Notification.Builder.setColor exists only from Lollipop onward, so older releases skip
        // the accent color.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // Apply the device theme before reading the notification color

            ContextThemeWrapper wrapper = new ContextThemeWrapper(context, R.style.HtcDeviceDefault);
            ThemeUtils.initTheme(wrapper, 0);
            builder.setColor(ThemeUtils.getThemeColor(wrapper, 8));
        }
        Notification.BigTextStyle notification = new Notification.BigTextStyle(builder)
                .setBigContentTitle(shortText)
                .bigText(longText);
        // The tag and id must match cancelNotAuthorizedNotification. Posting again with the same
        // pair replaces the shown notification rather than adding a second one.
        notificationManager.notify("facebook not authorized", 8000, notification.build());
    }

    /**
     * Only the DEFAULT and ENABLED states count as enabled. Every disabled state, a null context,
     * or an unknown package gives false; for an unknown package the IllegalArgumentException
     * leaves the DISABLED starting value in place.
     */
    public static boolean isApplicationEnabled(Context context, String pkgName) {
        int setting = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        boolean state = false;


        if (context != null) {
            try {
                PackageManager packageManager = context.getPackageManager();
                setting = packageManager.getApplicationEnabledSetting(pkgName);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            state = (setting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT ||
                    setting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
        }
        return state;
    }


    /**
     * Put an integer preference with Name
     *
     * @param context the context call this function
     * @param preferenceName name of the preference
     * @param preferenceKey key of the preference
     * @param value the value want to be put into preference
     *
     * @return true if the put success
     */
    public static boolean putIntPreference(Context context, String preferenceName, String preferenceKey, int value){
        boolean success = false;

        if (context != null){
            SharedPreferences sp = context.getSharedPreferences(preferenceName, Context.MODE_MULTI_PROCESS);
            if (sp != null){
                SharedPreferences.Editor editor = sp.edit();
                if (editor != null){
                    editor.putInt(preferenceKey, value);
                    // apply writes asynchronously, so true means the edit was queued, not that it
                    // has reached disk.
                    editor.apply();
                    success = true;
                }
            }
        }

        return success;
    }

    /**
     * Put an long preference with Name
     *
     * @param context the context call this function
     * @param preferenceName name of the preference
     * @param preferenceKey key of the preference
     * @param value the value want to be put into preference
     *
     * @return true if the put success
     */
    public static boolean putLongPreference(Context context, String preferenceName, String preferenceKey, Long value){
        boolean success = false;

        if (context != null){
            SharedPreferences sp = context.getSharedPreferences(preferenceName, Context.MODE_MULTI_PROCESS);
            if (sp != null){
                SharedPreferences.Editor editor = sp.edit();
                if (editor != null){
                    // A null value throws NullPointerException here when it is unboxed to long.
                    editor.putLong(preferenceKey, value);
                    editor.apply();
                    success = true;
                }
            }
        }

        return success;
    }

    /**
     * Get an long preference by Name
     *
     * @param context the context call this function
     * @param preferenceName name of the preference
     * @param preferenceKey key of the preference
     * @return long if found, -1 if failed
     */
    public static long getLongPreference(Context context, String preferenceName, String preferenceKey){
        long value = -1;

        if (context != null){
            SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_MULTI_PROCESS);
            if (preference != null){
                // A missing key and a null context or preferences object both give -1, so callers
                // cannot tell these cases apart.
                value =  preference.getLong(preferenceKey, -1);
            }
        }
        return value;
    }

    public static boolean isNetworkConnected(Context context) {
        // getConnectivityState only returns 1 or -1, so any value other than -1 means connected.
        return getConnectivityState(context) != -1;
    }

    /**
     *
     * @param context
     * @param permissionString
     * @return Boolean whether the permission was declined
     */
    public static boolean hasDeclinedPermission(Context context, String permissionString){
        // Blocks until the permissions request in getDeclinedPermissions finishes. A null list,
        // which happens only for a null context, counts as not declined. A true result also posts
        // the notification with decline set.
        List<String> declinedPermissions = getDeclinedPermissions(context);
        if (declinedPermissions!=null && declinedPermissions.contains(permissionString)){
            Log.i("FacebookUtils", "lack of permission " + permissionString);
            showNotAuthorizedNotification(context, true);
            return true;
        } else return false;
    }

    /**
     * Returns 1 when the active network is in the CONNECTED state. It returns -1 otherwise,
     * including when there is no active network or no ConnectivityManager.
     */
    public static int getConnectivityState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            Log.w("FacebookUtils", "couldn't get connectivity manager");
            return -1; // can't connect
        } else {
            NetworkInfo activenwi = manager.getActiveNetworkInfo();
            boolean connected = (activenwi != null &&
                    activenwi.getState() == NetworkInfo.State.CONNECTED);
            return connected ? 1 : -1;
        }
    }

    public static void notifyNotAuthorized(Context context){
        showNotAuthorizedNotification(context, false);
    }

    /**
     * Removes the notification posted by showNotAuthorizedNotification, matched by the same tag
     * and id.
     */
    public static void cancelNotAuthorizedNotification(Context context){
        NotificationManager notificationManager = null;

        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel("facebook not authorized", 8000);
    }

    /**
     * Builds a token from the stored credentials, with expireTime parsed as epoch milliseconds. A
     * null or non-numeric expireTime, or any other exception, is logged and yields null. A null
     * stored accessToken also yields null.
     */
    public static AccessToken createAccessToken(Context context) {
        AccessToken token = null;
        SessionManager sessionManager = SessionManager.getInstance(context);
        try {
            Date mExpires = new Date(Long.parseLong(sessionManager.getAuthCredentials().expireTime));
            if (sessionManager.getAuthCredentials().accessToken != null){
                token = AccessToken.createFromExistingAccessToken(
                        sessionManager.getAuthCredentials().accessToken,
                        mExpires, null, AccessTokenSource.TEST_USER, null);
            }
        } catch (Exception e) {
            Log.w("FacebookUtils", "Generate token fail : "+ e);
        }
        return token;
    }

    /**
     * @params context
     * @return boolean of facebook client installed
     */
    public static boolean isFacebookClientInstalled(Context context) {
        // getApplicationInfo throws NameNotFoundException when the package is absent. When the
        // package is present, the result still depends on it being enabled.
        boolean installed = false;

        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                packageManager.getApplicationInfo("com.facebook.katana", 0);
                installed = isApplicationEnabled(context, "com.facebook.katana");

            } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                Log.w("FacebookUtils", "facebook client not exist");
            }
        }
        return installed;
    }

    /**
     * @params context
     * @return Boolean of Facebook Authenticator existed
     */
    public static boolean hasFacebookAuthenticator(Context context) {
        boolean authenticatorExisted = false;

        if (context != null) {
            AccountManager am = AccountManager.get(context);

            AuthenticatorDescription[] authenticatorDescriptions = am
                    .getAuthenticatorTypes();
            // True as soon as any registered authenticator declares the Facebook account type. An
            // empty authenticator list gives false.
            if( authenticatorDescriptions.length > 0 ){
                for( int i =0; i <authenticatorDescriptions.length; i++ ){
                    if( "com.facebook.auth.login".equals(authenticatorDescriptions[i].type)){
                        authenticatorExisted = true;
                        break;
                    }
                }
            }
        }
        return authenticatorExisted;
    }

    /**
     * @param context
     * @return declinessList
     */
    public static ArrayList<String> getDeclinedPermissions(Context context) {
        Session session = null;
        // Stays null only for a null context. Otherwise the caller gets a list, which is empty
        // when the token is missing or the request fails.
        ArrayList<String> declinePermissions = null;

        if (context != null){
            declinePermissions = new ArrayList<String>();
            AccessToken token = createAccessToken(context);
            if (token == null){
                Log.w("FacebookUtils", "Token is null!");
                // A missing token means there are no usable credentials, so the not-authorized
                // notification is posted without the decline flag.
                FacebookUtils.notifyNotAuthorized(context);
            }
            else{
                try{
                    // The session is opened only for this query, and its token information is
                    // cleared on both the success path and the exception path.
                    session = Session.openActiveSessionWithAccessToken(context, token, null);
                    if(session == null) Log.w("FacebookUtils", "Session is null!");
                    final Request req = new Request(session, "/me/permissions", null, HttpMethod.GET, new DeclinedPermissionsCallback(declinePermissions));
                    // The callback fills declinePermissions during this blocking call, so the list
                    // is complete when it is logged and returned.
                    Request.executeAndWait(req);

                    Log.w("FacebookUtils", "declineList "+declinePermissions);
                    if(session != null) session.closeAndClearTokenInformation();
                }
                catch(Exception ex){
                    try {
                        if(session != null) session.closeAndClearTokenInformation();
                    } catch (Exception e) {
                        Log.w("FacebookUtils", "closeAndClearTokenInformation meets exception : ", e);
                    }
                    Log.w("FacebookUtils", "getDeclinePermissionList meets exception : ", ex);
                }
            }
        }
        return declinePermissions;
    }
}
