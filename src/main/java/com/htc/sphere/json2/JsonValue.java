/*
 * Base type of the JSON wrappers, with a factory that wraps text in an object or array node and
 * checked casts to those two types.
 */
package com.htc.sphere.json2;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.htc.sphere.error.SphereException;

public abstract class JsonValue {
	public abstract boolean isValid();

	public static JsonValue parse(String str) {
		JsonValue jv = null;

		if (str != null) {
			// Only the first and last characters choose the kind: "{...}" gives an object node and
			// "[...]" gives an array node. Anything else, including null or text with surrounding
			// spaces, gives null.
			if (str.startsWith("{") && str.endsWith("}")) {
				JsonElement json = JsonParser.parseString(str);

				jv = new JsonObjectNode(json.getAsJsonObject());
			} else if (str.startsWith("[") && str.endsWith("]")) {
				JsonElement json = JsonParser.parseString(str);

				jv = new JsonArrayNode(json.getAsJsonArray());
			}
		}
		return jv;
	}

	public static JsonObject asObject(Object val) throws SphereException {
		JsonObject jo;
		try {
			jo = (JsonObject) val;
		} catch (ClassCastException e) {
			throw new SphereException(1, "Response is not as expected format");
		}
		return jo;
	}

	public static JsonArray asArray(Object val) throws SphereException {
		JsonArray jo;
		try {
			jo = (JsonArray) val;
		} catch (ClassCastException e) {
			throw new SphereException(1, "Response is not as expected format");
		}
		return jo;
	}

}
