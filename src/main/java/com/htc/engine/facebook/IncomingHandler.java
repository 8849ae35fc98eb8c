/*
 * Receives client messages on the thread that created the binder: codes 100 and 101 add or remove
 * a reply Messenger in the shared registry, and 102 passes the request to the worker-thread
 * handler; other codes are ignored.
 */
package com.htc.engine.facebook;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.htc.engine.facebook.FacebookAPIService.ServiceBinder;

class IncomingHandler extends Handler {
    
    final ServiceBinder service;
    final Handler forwardHandler;

    IncomingHandler(ServiceBinder service, Handler forwardHandler) {
        this.service = service;
        this.forwardHandler = forwardHandler;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        // A non-String obj yields a null key, which HashMap accepts, so such clients share one
        // null entry.
        String key = msg.obj instanceof String ? (String) msg.obj : null;
        switch (msg.what) {
        // register the client's reply messenger under its key
        case 100:
            synchronized (ServiceBinder.registry) {
                ServiceBinder.registry.put(key, msg.replyTo);
            }
            break;
            
        // unregister the client's reply messenger
        case 101:
            synchronized (ServiceBinder.registry) {
                Log.d("FacebookAPIService", "unregister");
                ServiceBinder.registry.remove(key);
            }
            break;
            
        // hand the request over to the worker thread's handler
        case 102:
            // The incoming message is recycled after dispatch, so a copy is posted; front-of-queue
            // placement makes the newest request run before ones already waiting.
            Message m2 = forwardHandler.obtainMessage(msg.what);
            m2.copyFrom(msg);
            forwardHandler.sendMessageAtFrontOfQueue(m2);
            break;
            
        default:
            break;
        }
    }
}
