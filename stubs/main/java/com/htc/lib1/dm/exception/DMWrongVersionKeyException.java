/* Stand-in for the phone maker's device-management library: DMWrongVersionKeyException. */
package com.htc.lib1.dm.exception;

public class DMWrongVersionKeyException extends DMException {
	public DMWrongVersionKeyException(String message) {
		super(message);
	}
}
