/*
 * Base for parameters given to the runner as a string map.
 */
package com.htc.sphere.operation;

import java.util.HashMap;

public abstract class StringParams {
	public abstract HashMap<String, String> toStringMap();
}
