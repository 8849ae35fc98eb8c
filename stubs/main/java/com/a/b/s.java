/* Stand-in: the renamed Gson that com.htc.sphere.json and json2 import. A thin layer over the real Gson (com.google.code.gson). */
package com.a.b;

import com.google.gson.JsonArray;

/** JsonArray. */
public class s extends v {
	public s() {
		this(new JsonArray());
	}

	s(JsonArray a) {
		super(a);
	}

	public int a() { return ((JsonArray) e).size(); }
	public v a(int index) { return wrap(((JsonArray) e).get(index)); }
	public void a(v value) { ((JsonArray) e).add(value.e); }
}
