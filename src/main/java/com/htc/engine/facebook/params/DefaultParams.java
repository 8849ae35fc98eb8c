package com.htc.engine.facebook.params;

import java.util.HashMap;

/**
 * Parameters of an operation that takes none of its own.
 */
public class DefaultParams extends FacebookParams {
	public DefaultParams() {
	}

	public DefaultParams(HashMap<String, Object> map) {
		super(map);
	}

	@Override
	protected void fillMap(HashMap<String, Object> map) {
	}
}
