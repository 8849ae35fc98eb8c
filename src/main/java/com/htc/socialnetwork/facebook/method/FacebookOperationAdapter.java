/*
 * Base for the Facebook operations. It stores the context and session token, attaches a shared
 * FacebookDispatcher as runner, and may ask the Facebook package to extend the token before
 * running. Replies pass through onResult: updateToken takes a refreshed token from an array of two
 * or more elements, saves it through a content provider, and passes only element 0 to the
 * subclass's handleResult.
 */
package com.htc.socialnetwork.facebook.method;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.socialnetwork.facebook.model.SessionInfo;
import com.htc.sphere.error.SphereException;
import com.htc.sphere.operation.OperationParams;
import com.htc.sphere.operation.SocialNetworkOperation;
import com.htc.sphere.operation.StringParams;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract class FacebookOperationAdapter extends SocialNetworkOperation {
	/**
	 * Held weakly, so the shared dispatcher and its loaded classes can be freed when no operation
	 * holds it; getDispatcher then builds a new one.
	 */
	static WeakReference<FacebookDispatcher> dispatcherRef;

	protected Context context;
	protected SessionInfo token;
	Uri tokenUri = Uri.parse("content://com.htc.sense.socialnetwork.facebook/key_get");

	public FacebookOperationAdapter(Context context, StringParams stringParams,
			OperationParams operationParams) {
		super(stringParams, operationParams);
		this.context = context;
		// stringParams must be a SessionInfo or null; other types throw ClassCastException.
		token = (SessionInfo) stringParams;
		// A runner is attached only when the base class has none set.
		if (getRunner() == null) {
			this.setRunner(getDispatcher(context));
		}
	}


	/**
	 * Synchronized so that concurrent callers share one instance instead of each loading the
	 * engine.
	 */
	public synchronized static FacebookDispatcher getDispatcher(Context context) {
		FacebookDispatcher dispatcher = null;
		if (dispatcherRef != null) {
			dispatcher = dispatcherRef.get();
		}
		if (dispatcher == null) {
			dispatcher = new FacebookDispatcher(context);
			dispatcherRef = new WeakReference<FacebookDispatcher>(dispatcher);
		}
		return dispatcher;
	}

	private Object updateToken(Object resultObject) {

		// Every reply must be an Object[]; any other type throws ClassCastException here.
		Object[] array = (Object[]) resultObject;
		// A reply with fewer than two elements is returned unchanged; otherwise element 1 is a
		// string map holding the session fields.
		if (array.length >= 2) {
			SessionInfo newToken = new SessionInfo((HashMap<String, String>) array[1]);
			// token changed
			if (!token.accessToken.equals(newToken.accessToken) ||
					// or expire time changed
					token.expireTime != null && !token.expireTime.equals(newToken.expireTime)) {
				token.accessToken = newToken.accessToken;
				token.expireTime = newToken.expireTime;
				ContentValues values = new ContentValues();
				values.put("token", newToken.accessToken);
				values.put("expire_time", newToken.expireTime);
				context.getContentResolver().update(tokenUri, values, null, null);
			}

			// Example: for {data, session}, only data reaches handleResult, and any elements past
			// index 1 are dropped.
			resultObject = array[0];
		}
		return resultObject;

	}


	@Override
	public void execute() throws SphereException {
		// The extension is requested through a service in the Facebook package, and startService
		// does not wait for it, so this run still uses the current token.
		if (TokenExpiry.shouldExtend(context, token)) {
			Intent intent = new Intent();
			try {
				intent.setPackage("com.htc.sense.socialnetwork.facebook");
				intent.setAction("com.htc.socialnetwork.facebook.extendToken");
				intent.putExtra("AccessToken", token.accessToken);
				intent.putExtra("ExpireTime", token.expireTime);
				context.startService(intent);
			} catch (Exception e) {
				Log.e("ExtendToken", "ExtendToken fail");
			}
		}

		super.execute();
	}


	protected abstract void handleResult(Object resultObject) throws FacebookException2;


	@Override
	protected void onResult(Object resultObject) throws FacebookException2 {
		// The token refresh must run first so that handleResult receives the unwrapped payload.
		resultObject = updateToken(resultObject);
		handleResult(resultObject);
	}

}
