/* Stand-in: the renamed Gson that com.htc.sphere.json and json2 import. A thin layer over the real Gson (com.google.code.gson). */
package com.a.b;

import com.google.gson.JsonElement;

/** JsonElement. */
public abstract class v {
	final JsonElement e;

	v(JsonElement e) {
		this.e = e;
	}

	public static v wrap(JsonElement e) {
		if (e == null) {
			return null;
		} else if (e.isJsonObject()) {
			return new y(e.getAsJsonObject());
		} else if (e.isJsonArray()) {
			return new s(e.getAsJsonArray());
		} else if (e.isJsonPrimitive()) {
			return new ab(e.getAsJsonPrimitive());
		}
		return x.INSTANCE;
	}

	public String c() { return e.getAsString(); }
	public double d() { return e.getAsDouble(); }
	public float e() { return e.getAsFloat(); }
	public long f() { return e.getAsLong(); }
	public int g() { return e.getAsInt(); }
	public boolean h() { return e.getAsBoolean(); }
	public boolean i() { return e.isJsonArray(); }
	public boolean j() { return e.isJsonObject(); }
	public boolean k() { return e.isJsonPrimitive(); }
	public y m() { return (y) wrap(e.getAsJsonObject()); }
	public s n() { return (s) wrap(e.getAsJsonArray()); }
	public ab o() { return (ab) wrap(e.getAsJsonPrimitive()); }

	@Override
	public String toString() {
		return e.toString();
	}
}
