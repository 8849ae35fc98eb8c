/* Stand-in for the phone maker's configuration reader factory. */
package com.htc.config.reader;

public class ConfigReaderFactory {
	public ConfigReader getReader(String name, int version, boolean writable) {
		return new ConfigReader(name);
	}
}
