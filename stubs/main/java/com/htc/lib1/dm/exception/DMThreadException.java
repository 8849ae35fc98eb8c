/* Stand-in for the phone maker's device-management library: DMThreadException. */
package com.htc.lib1.dm.exception;

public class DMThreadException extends DMException {
	public DMThreadException(String message) {
		super(message);
	}
}
