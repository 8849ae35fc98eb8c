/*
 * An operation with no parameter class whose reply is not read.
 */
package com.htc.socialnetwork.facebook.method;

public class DeletePhotoComment extends FacebookOperationAdapter {

	@Override
	protected void handleResult(Object resultObject) {
	}

	protected DeletePhotoComment() {
		super(null, null, null);
	}
}
