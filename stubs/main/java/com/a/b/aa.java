/* Stand-in: the renamed Gson that com.htc.sphere.json and json2 import. A thin layer over the real Gson (com.google.code.gson). */
package com.a.b;

import com.google.gson.JsonParser;

/** JsonParser. */
public class aa {
	public v a(String json) {
		return v.wrap(JsonParser.parseString(json));
	}
}
