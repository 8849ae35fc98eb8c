/* Stand-in for the phone maker's social framework library: system properties of the device. */
package com.htc.lib2.opensense.util;

import com.htc.lib2.opensense.internal.util.SystemPropertiesHelper;

public class SystemUtils {
	public static class Properties {
		public static boolean getBoolean(String key, boolean defaultValue) {
			return SystemPropertiesHelper.getBoolean(key, defaultValue);
		}
	}
}
