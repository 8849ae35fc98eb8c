/*
 * Refreshes the saved Facebook access token at most once per 24 hours. It opens a session from the
 * stored token and runs a blocking "me" Graph request, so the SDK can extend the token. The time
 * of the last successful run is kept in the "facebook_preference" store, and
 * FacebookAccountReceiver resets that time to 0 on logout.
 */
package com.htc.socialnetwork.facebook.remote;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.Request;
import com.facebook.Session;
import com.htc.socialnetwork.facebook.FacebookConstants;
import com.htc.socialnetwork.facebook.FacebookUtils;

public class ExtendTokenService extends IntentService implements FacebookConstants{

    public ExtendTokenService() {
        super("ExtendTokenService");
    }

    public ExtendTokenService(String name) {
        super(name);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        long last_get_me_time = FacebookUtils.getLongPreference(getApplicationContext(), "facebook_preference", "key_pref_last_extend_token_time");
        // The window is 24*60*60*1000 = 86,400,000 ms, and a stored 0 skips the check. For
        // example, a run stored at 10:00 blocks every intent until 10:00 the next day.
        if(last_get_me_time > 0 && System.currentTimeMillis() - last_get_me_time < 24*60*60*1000){
            Log.d("ExtendTokenService", "Only call get me api once a day");
        }else{
            try{
                AccessToken accessToken = FacebookUtils.createAccessToken(getApplicationContext());
                if (accessToken != null) {
                    Session session = Session.openActiveSessionWithAccessToken(getApplicationContext(), accessToken, null);
                    if (session != null) {
                        // just call me api
                        Request meRequest = Request.newMeRequest(session, new MeRequestCallback(this));
                        // executeAndWait blocks this IntentService worker thread, so the session
                        // is closed and the timestamp is written only after the request returns.
                        Request.executeAndWait(meRequest);
                        session.closeAndClearTokenInformation();
                        // The timestamp is written only when both a token and a session were
                        // obtained. If createAccessToken returns null or any step throws, nothing
                        // is stored and the next intent tries again.
                        FacebookUtils.putLongPreference(getApplicationContext(), "facebook_preference", "key_pref_last_extend_token_time", System.currentTimeMillis());
                        Log.d("ExtendTokenService", "Call get me api in order to extend token by SDK");
                    }
                }
            }catch(Exception e){
                Log.w("ExtendTokenService", "Show feed dialog meets exception : ", e);
            }

        }
    }

}
