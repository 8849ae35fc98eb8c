/*
 * Gives operations without arguments a FacebookParams whose fillMap adds nothing, so its map holds
 * only what the base classes put there, including version.
 */
package com.htc.engine.facebook.params;

import java.util.HashMap;

/**
 * Parameters of an operation that takes none of its own.
 */
public class DefaultParams extends FacebookParams {
	public DefaultParams() {
	}

	@Override
	protected void fillMap(HashMap<String, Object> map) {
	}
}
