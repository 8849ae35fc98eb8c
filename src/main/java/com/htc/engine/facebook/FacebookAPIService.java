/*
 * Exposes a bound service whose binder is a Messenger: clients register a reply Messenger under a
 * string key, then send requests that are forwarded to a background HandlerThread, which answers
 * through the Messenger registered under the request's key. One ServiceBinder is built on first
 * bind, reused for later binds, and its worker thread is stopped in onDestroy.
 */
package com.htc.engine.facebook;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class FacebookAPIService extends IntentService
{

    public static class ServiceBinder {

        /**
         * Shared by every ServiceBinder instance and reached from both the binding thread and the
         * worker thread, so each access synchronizes on this map; registering a key again replaces
         * its earlier Messenger.
         */
        static final Map<String, Messenger> registry =
                new HashMap<String, Messenger>();

        Messenger messenger;
        HandlerThread thread;

        /**
         * getLooper waits on the started thread, so start must come first; IncomingHandler takes
         * no looper and therefore runs on the thread that creates this binder.
         */
        public ServiceBinder() {
            thread = new HandlerThread("IncomingHandler");
            thread.start();
            ResultHandler resultHandler = new ResultHandler(this, thread.getLooper());
            messenger = new Messenger(new IncomingHandler(this, resultHandler));
        }

        public IBinder getBinder() {
            return messenger.getBinder();
        }
        
        public void quitThread(){
            if(thread != null)
                thread.quit();
        }
    }
    
    private static final String TAG = "FacebookAPIService";
    
    /**
     * Blocks the calling worker thread for 5 * 1000 = 5000 ms; an interrupt is only printed and
     * the method still returns.
     */
    public static Bundle[] sleepBeforeResult(Bundle param){        
        try {
            Thread.sleep(5 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        
        return null;
    }

    public FacebookAPIService(){        
        super(FacebookAPIService.class.getSimpleName());        
    }
    ServiceBinder binder;
    @Override
    public IBinder onBind(Intent intent) {
        IBinder ret = null;
        try{
            Log.d(TAG, "onBind " + intent.getAction());
            if(binder == null)
                binder = new ServiceBinder();
            ret = binder.getBinder();
        }catch(Exception e){
            Log.e(TAG, "error", e);
        }
        return ret;       
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        
    }
    
    @Override
    public void onCreate(){
        super.onCreate();
    }
    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind");
        return super.onUnbind(intent);
    }    
    
    @Override
    public void onDestroy()
    {
        Log.d(TAG, "onDestroy");
        if(binder != null)
            binder.quitThread();
        super.onDestroy();
    }
    
}
