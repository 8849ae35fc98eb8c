/* Stand-in for the phone maker's social framework library: the authority of the framework's social provider. */
package com.htc.lib2.opensense.internal;

public class ProviderAuthority {
	public static String getAuthority() {
		return "com.htc.opensense.social";
	}
}
