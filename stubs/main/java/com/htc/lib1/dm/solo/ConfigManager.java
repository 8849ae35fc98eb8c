/* Stand-in for the client of the phone maker's device-management server, which is not rebuilt: it has no configuration to give, so every value is the caller's default. */
package com.htc.lib1.dm.solo;

import android.app.Application;

import com.htc.lib1.dm.exception.DMThreadException;
import com.htc.lib1.dm.exception.DMWrongVersionKeyException;

public class ConfigManager {
	private ConfigManager() {
	}

	public static ConfigManager getInstance(Application app, String versionKey) throws DMWrongVersionKeyException {
		return new ConfigManager();
	}

	public void init() {
	}

	public Boolean getBoolean(String key, Boolean defaultValue) throws DMThreadException {
		return defaultValue;
	}

	public String getString(String key, String defaultValue) throws DMThreadException {
		return defaultValue;
	}
}
