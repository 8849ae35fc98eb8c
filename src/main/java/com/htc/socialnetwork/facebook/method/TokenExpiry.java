/*
 * Decides from a session's expireTime string whether its access token should be extended. A value
 * of -1 asks for extension, 0 does not, and any other value is read as an epoch time in
 * milliseconds and compared with now.
 */
package com.htc.socialnetwork.facebook.method;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.htc.socialnetwork.facebook.model.SessionInfo;
import com.htc.sphere.error.SphereException;

public class TokenExpiry {
    public static final Uri keyGetUri = Uri
            .parse("content://com.htc.sense.socialnetwork.facebook/key_get");

    /**
     * check if the sessionInfo should be extended by its remaining active time
     *
     * @param session
     * @return true if the seesionInfo should be extended.
     * @throws SphereException
     *             if the session is expired or invalid.
     */
    public static boolean shouldExtend(Context context, SessionInfo session) throws SphereException {
        boolean result = false;
        if (null == session) {
            throw new SphereException(2, "session is null");
        }
        if (null == session.accessToken) {
            throw new SphereException(2, "access token is null");
        }
        // A null expireTime skips every check and returns false.
        if (session.expireTime != null) {
            if (session.expireTime.equals("-1")) {
                Log.d("ExtendToken", "mExpireTime = " + -1);
                result = true;
            } else {
                if (session.expireTime.equals("0")) {
                    Log.d("ExtendToken", "mExpireTime = " + 0);
                } else {
                    // Long.parseLong throws NumberFormatException for text that is not a whole
                    // number, and that exception is not a SphereException.
                    long remainTime = Long.parseLong(session.expireTime)
                            - System.currentTimeMillis();

                    Log.d("ExtendToken", "remainTime = " + remainTime
                            + "/2592000000");
                    if (remainTime < 0) {
                        throw new SphereException(2, "session expire");
                    } else if (remainTime < ((long) 30 * 24 * 60 * 60 * 1000)) {
                        result = true;
                    }
                }
            }
        }
        return result;
    }
}
