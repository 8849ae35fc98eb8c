/* Stand-in: the renamed Gson that com.htc.sphere.json and json2 import. A thin layer over the real Gson (com.google.code.gson). */
package com.a.b;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.AbstractMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** JsonObject. */
public class y extends v {
	public y() {
		this(new JsonObject());
	}

	y(JsonObject o) {
		super(o);
	}

	private JsonObject obj() {
		return (JsonObject) e;
	}

	public boolean a(String key) { return obj().has(key); }
	public v b(String key) { return wrap(obj().get(key)); }
	public ab c(String key) { return (ab) wrap(obj().getAsJsonPrimitive(key)); }
	public void a(String key, v value) { obj().add(key, value == null ? null : value.e); }
	public void a(String key, String value) { obj().addProperty(key, value); }
	public void a(String key, Number value) { obj().addProperty(key, value); }
	public void a(String key, Boolean value) { obj().addProperty(key, value); }

	public Set<Map.Entry<String, v>> a() {
		Set<Map.Entry<String, v>> entries = new LinkedHashSet<Map.Entry<String, v>>();
		for (Map.Entry<String, JsonElement> entry : obj().entrySet()) {
			entries.add(new AbstractMap.SimpleImmutableEntry<String, v>(entry.getKey(), wrap(entry.getValue())));
		}
		return entries;
	}
}
