/*
 * Base class of every engine operation's parameters. Subclasses override fillMap for their own
 * fields, and toMap stamps the protocol version onto whatever map the parent class builds.
 */
package com.htc.engine.facebook.params;

import com.htc.sphere.operation.OperationParams;

import java.util.HashMap;

/**
 * Base of the parameters of every Facebook operation. Its map carries "version" so that the engine
 * answers with the result and the session map together, which the method layer always takes apart.
 */
public abstract class FacebookParams extends OperationParams {
	public static final int VERSION = 1;

	public FacebookParams() {
	}

	public FacebookParams(HashMap<String, Object> map) {
		super(map);
	}

	@Override
	public HashMap<String, Object> toMap() {
		HashMap<String, Object> map = super.toMap();
		// Put after super.toMap, so a "version" entry that the parent or a subclass wrote is
		// replaced with 1.
		map.put("version", VERSION);
		return map;
	}
}
