/* Stand-in for the phone maker's social framework library: system properties of the device. */
package com.htc.lib2.opensense.internal;

import com.htc.lib2.opensense.internal.util.SystemPropertiesHelper;

public class SystemWrapper {
	public static class SystemProperties {
		public static boolean getBoolean(String key, boolean defaultValue) {
			return SystemPropertiesHelper.getBoolean(key, defaultValue);
		}
	}
}
