/* Stand-in: the renamed Gson that com.htc.sphere.json and json2 import. A thin layer over the real Gson (com.google.code.gson). */
package com.a.b;

import com.google.gson.JsonPrimitive;

/** JsonPrimitive. */
public class ab extends v {
	public ab(String value) {
		this(new JsonPrimitive(value));
	}

	ab(JsonPrimitive p) {
		super(p);
	}

	public boolean a() { return ((JsonPrimitive) e).isBoolean(); }
	public Number b() { return e.getAsNumber(); }
	public boolean q() { return ((JsonPrimitive) e).isNumber(); }
	public boolean r() { return ((JsonPrimitive) e).isString(); }
}
