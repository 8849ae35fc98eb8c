/*
 * Stores an integer privacy setting taken from the result; execute only delegates to the inherited
 * execute.
 */
package com.htc.socialnetwork.facebook.method;

import com.htc.sphere.error.SphereException;

public class GetPrivacySetting extends FacebookOperationAdapter {
	public int privacySetting;

	@Override
	public void execute() throws SphereException {
		super.execute();
	}

	@Override
	protected void handleResult(Object result) {
		// A null result throws NullPointerException on unboxing, and a non-Integer throws
		// ClassCastException.
		this.privacySetting = (Integer) result;
	}

	protected GetPrivacySetting() {
		super(null, null, null);
	}
}
