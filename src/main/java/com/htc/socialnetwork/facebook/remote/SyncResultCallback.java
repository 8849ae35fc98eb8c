/*
 * Listener that FacebookSyncAdapter passes to SocialService.requestSync. When a result is
 * delivered, it disconnects the adapter's shared manager and clears the field, so the next sync
 * reconnects through waitForManager. The delivered future itself is not read.
 */
package com.htc.socialnetwork.facebook.remote;

import android.os.Bundle;
import android.util.Log;

import com.htc.lib2.opensense.social.ResultListener;
import com.htc.lib2.opensense.social.SocialService;
import com.htc.lib2.opensense.social.TimeoutFuture;

/* package */
class SyncResultCallback implements ResultListener<Bundle> {
   final FacebookSyncService.FacebookSyncAdapter adapter;
   SyncResultCallback(FacebookSyncService.FacebookSyncAdapter adapter){
       this.adapter = adapter;
   }
   @Override
   public void deliver(TimeoutFuture<Bundle> future) {
	   // Read once, so the sync thread or a connection callback cannot null it between check and use.
	   SocialService manager = adapter.manager;
	   if(manager != null){
		   try {
				manager.disconnect();
				Log.i("FacebookSyncService", "FacebookSyncService manager disconnect");
			} catch (RuntimeException e) {
				Log.e("FacebookSyncService", "Disconnect meet RuntimeException");
				e.printStackTrace();
			}
		   // Cleared even when disconnect threw, since a RuntimeException there is only logged.
		   adapter.manager = null;
	   }
   }
}
