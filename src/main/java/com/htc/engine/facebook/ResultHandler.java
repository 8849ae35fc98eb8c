/*
 * Handles forwarded requests on the worker looper and replies to the Messenger registered under
 * the request Bundle's "ap_key", dropping the reply when none is registered.
 */
package com.htc.engine.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.htc.engine.facebook.FacebookAPIService.ServiceBinder;

class ResultHandler extends Handler {
    
    final ServiceBinder service;

    ResultHandler(ServiceBinder service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        Bundle param = (Bundle) msg.obj;
        String apKey = param.getString("ap_key");
        Bundle result[] = FacebookAPIService.sleepBeforeResult(param);
        Log.d("FacebookAPIService", "finishOperation");
        synchronized (ServiceBinder.registry) {
            Messenger m = ServiceBinder.registry.get(apKey);
            if(m != null){
                // The reply keeps the request's what and arg2, sets arg1 to 1 and carries the
                // result array; sending inside the lock keeps a concurrent unregister from racing
                // the lookup.
                Message rmsg = Message.obtain(null, msg.what, 
                        1, msg.arg2, result);
                try {
                    m.send(rmsg);
                } catch (RemoteException e) {
                    Log.e("FacebookAPIService", "remote error", e);
                }
            }
        }
    }
}
