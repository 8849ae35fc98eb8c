/*
 * An operation with no parameter class that ignores its reply once the adapter's token handling is
 * done.
 */
package com.htc.socialnetwork.facebook.method;

public class DeleteStreamComment extends FacebookOperationAdapter {

	@Override
	protected void handleResult(Object resultObject) {
	}

	protected DeleteStreamComment() {
		super(null, null, null);
	}
}
