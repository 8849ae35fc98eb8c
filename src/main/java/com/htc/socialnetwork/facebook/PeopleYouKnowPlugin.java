/*
 * A service that accepts no bindings, since onBind returns null for every intent.
 */
package com.htc.socialnetwork.facebook;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PeopleYouKnowPlugin extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
