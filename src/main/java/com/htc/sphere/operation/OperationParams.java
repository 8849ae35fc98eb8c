/*
 * Base for an operation's named parameters, turned into a map. The debug entry is put before
 * fillMap runs, so a subclass may overwrite it.
 */
package com.htc.sphere.operation;

import java.util.HashMap;

public abstract class OperationParams {

	protected boolean debugMode = false;

	public OperationParams() {

	}

	public OperationParams(HashMap<String, Object> map) {
		if (map != null) {
			Object value = map.get("debug");
			if (value != null) {
				// The debug value must be a Boolean, or this cast throws ClassCastException.
				debugMode = (Boolean) value;
			}
		}
	}

	protected abstract void fillMap(HashMap<String, Object> map);

	public HashMap<String, Object> toMap() {
		HashMap<String, Object> map = new HashMap<String, Object>();

		map.put("debug", debugMode);
		fillMap(map);
		return map;
	}

	public void setDebug(boolean debug){
		debugMode = debug;
	}
}
