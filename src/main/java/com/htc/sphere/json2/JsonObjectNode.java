package com.htc.sphere.json2;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

public class JsonObjectNode extends JsonObject {

	private static final String TAG = JsonObjectNode.class.getSimpleName();
	com.google.gson.JsonObject object;

	public JsonObjectNode(com.google.gson.JsonObject object) {
		this.object = object;
	}

	/**
	 * Each opt method returns the fallback when the key is absent or holds JSON null.
	 * Otherwise it returns the stored value, converted.
	 */
	public double optDouble(String key, double fallback) {
		JsonElement json = object.get(key);

		if (json != null && !(json instanceof JsonNull)) {
			return json.getAsDouble();
		} else {
			return fallback;
		}
	}

	public float optFloat(String key, float fallback) {
		JsonElement json = object.get(key);

		if (json != null && !(json instanceof JsonNull)) {
			return json.getAsFloat();
		} else {
			return fallback;
		}
	}

	public int optInt(String key, int fallback) {
		JsonElement json = object.get(key);

		if (json != null && !(json instanceof JsonNull)) {
			return json.getAsInt();
		} else {
			return fallback;
		}
	}

	public long optLong(String key, long fallback) {
		JsonElement json = object.get(key);

		if (json != null && !(json instanceof JsonNull)) {
			return json.getAsLong();
		} else {
			return fallback;
		}
	}

	/**
	 * Parses the value's text again so that an object or array can be taken from the result.
	 */
	protected JsonElement reparse(JsonElement json) {
		return JsonParser.parseString(json.getAsString());
	}

	public String optString(String key, String fallback) {
		JsonElement json = object.get(key);

		if (json != null && !(json instanceof JsonNull)) {
			return json.getAsString();
		} else {
			return fallback;
		}
	}

	@Override
	public boolean isValid() {
		return object != null;
	}

	public boolean optBoolean(String key, boolean fallback) {
		JsonElement json = object.get(key);
		if (json != null && !(json instanceof JsonNull)) {
			return json.getAsBoolean();
		} else {
			return fallback;
		}
	}

	@Override
	public boolean getBoolean(String key) {
		// Unlike the other getters, this reads object.has(key) directly, with no fallback path.
		return object.has(key);
	}

	@Override
	public boolean has(String key) {
		return object.has(key);
	}

	@Override
	public String getString(String key) {
		return optString(key, null);
	}

	@Override
	public int getInt(String key) {
		return optInt(key, 0);
	}

	/**
	 * A missing key gives -1 here, but 0 from getInt and null from getString, so a stored -1
	 * cannot be told apart from absence.
	 */
	@Override
	public long getLong(String key) {
		return optLong(key, -1);
	}

	@Override
	public float getFloat(String key) {
		return optFloat(key, -1);
	}

	@Override
	public double getDouble(String key) {
		return optDouble(key, -1);
	}

	@Override
	public boolean optBoolean(String key) {
		return optBoolean(key, false);
	}

	@Override
	public JsonObject getObject(String key) {
		// Returns null for an absent key or a JSON null. A primitive value's text is parsed first.
		JsonElement json = object.get(key);
		JsonObjectNode jon = null;

		if (json != null && !(json instanceof JsonNull)) {
			if (json.isJsonPrimitive()) {
				Log.d(TAG, "Facebook is primitive");
				json = reparse(json);
			}

			jon = new JsonObjectNode(json.getAsJsonObject());
		}

		return jon;
	}

	@Override
	public JsonArray getArray(String key) {
		JsonElement json = object.get(key);
		JsonArrayNode arr = null;

		if (json != null && !(json instanceof JsonNull)) {
			if (json.isJsonPrimitive()) {
				json = reparse(json);
			}

			arr = new JsonArrayNode(json.getAsJsonArray());
		}

		return arr;
	}

	@Override
	public String toString() {
		return object != null ? object.toString() : null;
	}
}
