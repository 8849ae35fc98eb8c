/* Stand-in for the phone maker's settings store factory. */
package com.htc.settings.store;

public class SettingsStoreFactory {
	public SettingsStore open(String name, int version, boolean writable) {
		return new SettingsStore(name);
	}
}
