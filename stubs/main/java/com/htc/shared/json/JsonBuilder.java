/* Stand-in for the phone maker's JSON builder: a JSON object over org.json. */
package com.htc.shared.json;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBuilder {
	private final JSONObject object = new JSONObject();

	public JsonBuilder put(String key, String value) {
		try {
			object.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return this;
	}

	@Override
	public String toString() {
		return object.toString();
	}
}
