package com.htc.socialnetwork.facebook.remote;

import android.os.Bundle;
import android.util.Log;

import com.htc.lib2.opensense.social.ResultListener;
import com.htc.lib2.opensense.social.TimeoutFuture;

/* package */
class SyncResultCallback implements ResultListener<Bundle> {
   final FacebookSyncService.FacebookSyncAdapter adapter;
   SyncResultCallback(FacebookSyncService.FacebookSyncAdapter adapter){
       this.adapter = adapter;
   }
   @Override
   public void deliver(TimeoutFuture<Bundle> future) {
	   if(adapter.manager != null){
		   try {
				adapter.manager.disconnect();
				Log.i("FacebookSyncService", "FacebookSyncService manager disconnect");
			} catch (RuntimeException e) {
				Log.e("FacebookSyncService", "Disconnect meet RuntimeException");
				e.printStackTrace();
			}
		   adapter.manager = null;
	   }
   }
}
