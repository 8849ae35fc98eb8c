package com.htc.socialnetwork.facebook.remote;

import android.accounts.Account;
import android.accounts.OperationCanceledException;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.htc.lib2.opensense.social.SocialException;
import com.htc.lib2.opensense.social.SocialService;
import com.htc.socialnetwork.facebook.FacebookConstants;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Sync adapter service that forwards Facebook syncs to the social service.
 */
public class FacebookSyncService extends Service implements FacebookConstants {

	/**
	 * The adapter is static and built once from the application context, so all service instances
	 * share it.
	 */
	public static FacebookSyncAdapter syncAdapter = null;
	private final IBinder binder = new SyncServiceBinder(this);

	@Override
	public IBinder onBind(final Intent intent) {
		String action = intent.getAction();
		Log.d("FacebookSyncService", "try to bind "+action);
		if( action.equals("android.content.SyncAdapter") ){
			return syncAdapter.getSyncAdapterBinder();
		}else{
			return binder;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if(syncAdapter == null){
			syncAdapter = new FacebookSyncAdapter(getApplicationContext());
		}
	}

	public static class FacebookSyncAdapter extends AbstractThreadedSyncAdapter implements com.htc.lib2.opensense.social.SocialService.ConnectionCallback{

		volatile SocialService manager = null;
		private Object lock = new Object();

		public FacebookSyncAdapter(Context context) {
			super(context, /* autoInitialize */true);
		}

		// connects to the social service and waits up to 5 seconds for the manager
		private void waitForManager(){
			 if(manager == null){
			    SocialService.connect(getContext(), this);
				final long tout = System.currentTimeMillis() + 5000;
				do{
					if(manager != null){
						break;
					}
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
						// A cancelled sync stops waiting and keeps its interrupt.
						Thread.currentThread().interrupt();
						break;
					}
				}while(System.currentTimeMillis() <= tout);
		 	 }
		}

		@Override
		public void onConnected(SocialService manager) {
		    this.manager = manager;
		}

		@Override
		public void onDisconnected() {
		    manager = null;
		}

		@Override
		public void onConnectionFailed() {
			manager = null;
		}

		@Override
		public void onPerformSync(Account account, Bundle extras,
				String authority, ContentProviderClient provider,
				SyncResult syncResult)  {

			// manager is shared by onPerformSync, the connection callbacks and the result
			// callback. The lock runs one sync's connect-and-wait at a time.
			synchronized(lock){
				waitForManager();
				// Read once, so a callback that clears the field cannot null it during the sync.
				// With no manager after the wait, or a failed forward, syncResult counts an error.
				SocialService manager = this.manager;
				if(manager == null){
					syncResult.stats.numIoExceptions++;
				} else {
					try {
						// Blocks for at most 2*60 = 120 seconds waiting for the forwarded sync.
						manager.requestSync(new Account[]{account}, extras, new SyncResultCallback(this), null).get(2*60, TimeUnit.SECONDS);
					} catch (RuntimeException e) {
						Log.e("FacebookSyncService", "runtime exception, maybe remote process is killed");
						e.printStackTrace();
						syncResult.stats.numIoExceptions++;
					} catch (OperationCanceledException e) {
						Log.i("FacebookSyncService", "operation canceled");
					} catch (SocialException e) {
						e.printStackTrace();
						syncResult.stats.numIoExceptions++;
					} catch (IOException e) {
						e.printStackTrace();
						syncResult.stats.numIoExceptions++;
					}
				}
			}
		}

		@Override
		public void onSyncCanceled() {
			 // Clearing manager makes the next sync connect again through waitForManager. It is read
			 // once, so a callback that clears the field cannot null it between check and use.
			 SocialService manager = this.manager;
			 if(manager != null){
					try {
						manager.disconnect();
						Log.e("FacebookSyncService", "FacebookSyncService manager disconnect");
					} catch (RuntimeException e) {
						Log.e("FacebookSyncService", "Disconnect meet RuntimeException");
						e.printStackTrace();
					}
					this.manager = null;
			 }
			 super.onSyncCanceled();
		}
	}
}
