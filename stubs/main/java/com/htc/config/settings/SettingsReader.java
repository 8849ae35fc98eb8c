/* Stand-in for the phone maker's settings reader: reads the device's settings through the settings store stand-in. */
package com.htc.config.settings;

import com.htc.settings.store.SettingsStore;

public class SettingsReader {
	private final String name;

	SettingsReader(String name) {
		this.name = name;
	}

	public boolean readBoolean(String key, boolean defaultValue) {
		return SettingsStore.toBoolean(SettingsStore.read(name, key), defaultValue);
	}
}
