/*
 * Completion handler for ExtendTokenService's "me" request. It only logs, and ignores the user and
 * response because the call exists just to refresh the token.
 */
package com.htc.socialnetwork.facebook.remote;

import android.util.Log;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

class MeRequestCallback implements Request.GraphUserCallback {
	final ExtendTokenService service;

	MeRequestCallback(ExtendTokenService service) {
		this.service = service;
	}

	@Override
	public void onCompleted(GraphUser user, Response response) {
		Log.d("ExtendTokenService"	, "\u201cGet me complete");
	}
}
