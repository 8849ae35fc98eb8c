/* Stand-in for the phone maker's device-management library: DMException. */
package com.htc.lib1.dm.exception;

public class DMException extends Exception {
	public DMException(String message) {
		super(message);
	}
}
