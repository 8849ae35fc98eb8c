/*
 * Wraps a Gson array to implement JsonArray, turning its elements into strings or JsonObjectNode
 * wrappers on request.
 */
package com.htc.sphere.json2;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class JsonArrayNode extends JsonArray {

	com.google.gson.JsonArray array;

	public JsonArrayNode(com.google.gson.JsonArray array) {
		this.array = array;
	}

	/**
	 * Parses the element's text again, so a primitive element can still be read as an object.
	 */
	protected JsonElement reparse(JsonElement json) {
		return JsonParser.parseString(json.getAsString());
	}

	@Override
	public String getString(int index) {
		return array.get(index).getAsString();
	}

	@Override
	public boolean isValid() {
		return array != null;
	}

	@Override
	public int size() {
		return array.size();
	}

	@Override
	public JsonObject getObject(int index) {
		JsonElement json = array.get(index);

		// For example, an element that is the string {"a":1} becomes an object with a = 1. Any
		// other element must already be an object, or getAsJsonObject throws.
		if (json.isJsonPrimitive()) {
			json = reparse(json);
		}
		return new JsonObjectNode(json.getAsJsonObject());
	}

	@Override
	public String toString() {
		return array != null ? array.toString() : null;
	}
}
