/* Stand-in for the phone maker's settings manager. */
package com.htc.config.settings;

public class SettingsManager {
	public SettingsReader getReader(String name, int version, boolean writable) {
		return new SettingsReader(name);
	}
}
