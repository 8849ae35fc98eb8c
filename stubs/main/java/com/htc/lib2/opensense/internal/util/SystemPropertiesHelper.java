/* Stand-in for the phone maker's social framework library: reads the device's system properties. */
package com.htc.lib2.opensense.internal.util;

public class SystemPropertiesHelper {

	public static boolean getBoolean(String key, boolean defaultValue) {
		try {
			return (Boolean) Class.forName("android.os.SystemProperties").getMethod("getBoolean", String.class, boolean.class).invoke(null, key, defaultValue);
		} catch (ReflectiveOperationException | RuntimeException e) {
			return defaultValue;
		}
	}
}
