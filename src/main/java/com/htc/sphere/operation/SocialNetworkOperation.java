/*
 * Base for an operation run through a pluggable runner. execute sends the subclass's simple name
 * and two parameter maps, then hands a successful result to onResult or throws.
 */
package com.htc.sphere.operation;

import android.os.Message;
import android.util.Log;

import com.htc.sphere.error.SphereException;
import com.htc.socialnetwork.facebook.model.FacebookException2;

import java.util.HashMap;

public abstract class SocialNetworkOperation {

	protected OperationRunner runner;
	protected OperationParams params;
	protected StringParams stringParams;
	protected int what;

	public SocialNetworkOperation(StringParams stringParam, OperationParams param) {
		this.params = param;
		this.stringParams = stringParam;
	}

	public void execute() throws SphereException {
		Message msg;
		String action = this.getClass().getSimpleName();

		// setRunner must have been called first. The argument is an array holding the params map
		// and the string map, each empty when its source is null.
		msg = runner.runOperation(
				action,
				new HashMap[] {
						params != null ? params.toMap() : new HashMap<String, Object>(),
						stringParams != null ? stringParams.toStringMap() : new HashMap<String, String>() });

		what = msg.what;
		Log.d("SocialNetworkOperation", "what " + msg.what);
		// 1 means the operation succeeded
		if (msg.what != 1) {
			Log.d("SocialNetworkOperation", "msg.obj " + msg.obj);
			// Any other code becomes a SphereException built from the whole message, and onResult
			// is not called.
			throw new SphereException(msg);
		} else {
			onResult(msg.obj);
		}
	}

	public void setRunner(OperationRunner runner) {
		this.runner = runner;
	}
	
	public void setDebug(boolean debugMode){
		if (params != null) {
			params.setDebug(debugMode);
		}
	}

	protected abstract void onResult(Object rawData) throws FacebookException2;

	public OperationRunner getRunner() {
		return runner;
	}

	public OperationParams getParams() {
		return params;
	}
}
