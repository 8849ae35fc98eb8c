/* Stand-in for the phone maker's settings store: reads the device's settings (the "System" store is Settings.System, any other Settings.Global). */
package com.htc.settings.store;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

public class SettingsStore {
	private final String name;

	SettingsStore(String name) {
		this.name = name;
	}

	/** The application of this process; the maker's store is opened without a context. */
	static Context application() {
		try {
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	/** The raw value of a key in a store, or null where it is not set. */
	public static String read(String store, String key) {
		Context context = application();
		if (context == null) {
			return null;
		}
		ContentResolver resolver = context.getContentResolver();
		return "system".equalsIgnoreCase(store) ? Settings.System.getString(resolver, key) : Settings.Global.getString(resolver, key);
	}

	public static boolean toBoolean(String value, boolean defaultValue) {
		return value == null ? defaultValue : "1".equals(value) || "true".equalsIgnoreCase(value);
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return toBoolean(read(name, key), defaultValue);
	}
}
