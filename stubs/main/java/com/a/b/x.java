/* Stand-in: the renamed Gson that com.htc.sphere.json and json2 import. A thin layer over the real Gson (com.google.code.gson). */
package com.a.b;

import com.google.gson.JsonNull;

/** JsonNull. */
public final class x extends v {
	static final x INSTANCE = new x();

	private x() {
		super(JsonNull.INSTANCE);
	}
}
