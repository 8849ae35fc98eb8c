/* Stand-in for the phone maker's configuration reader: reads the device's settings through the settings store stand-in. */
package com.htc.config.reader;

import com.htc.settings.store.SettingsStore;

public class ConfigReader {
	private final String name;

	ConfigReader(String name) {
		this.name = name;
	}

	public int readInteger(String key, int defaultValue) {
		String value = SettingsStore.read(name, key);
		try {
			return value == null ? defaultValue : Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	public String readString(String key, String defaultValue) {
		String value = SettingsStore.read(name, key);
		return value == null ? defaultValue : value;
	}
}
