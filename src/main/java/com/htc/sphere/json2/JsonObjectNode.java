package com.htc.sphere.json2;

import android.util.Log;

import com.a.b.aa;
import com.a.b.v;
import com.a.b.x;
import com.a.b.y;

public class JsonObjectNode extends JsonObject {

	private static final String TAG = JsonObjectNode.class.getSimpleName();
	y object;

	public JsonObjectNode(y object) {
		this.object = object;
	}

	/**
	 * Each opt method returns the fallback when the key is absent or holds an x instance.
	 * Otherwise it returns the stored value, converted.
	 */
	public double optDouble(String key, double fallback) {
		v json = object.b(key);

		if (json != null && !(json instanceof x)) {
			return json.d();
		} else {
			return fallback;
		}
	}

	public float optFloat(String key, float fallback) {
		v json = object.b(key);

		if (json != null && !(json instanceof x)) {
			return json.e();
		} else {
			return fallback;
		}
	}

	public int optInt(String key, int fallback) {
		v json = object.b(key);

		if (json != null && !(json instanceof x)) {
			return json.g();
		} else {
			return fallback;
		}
	}

	public long optLong(String key, long fallback) {
		v json = object.b(key);

		if (json != null && !(json instanceof x)) {
			return json.f();
		} else {
			return fallback;
		}
	}

	/**
	 * Parses the value's c() text again so that m() or n() can be taken from the result.
	 */
	protected v reparse(v json) {
		aa jp = new aa();

		return jp.a(json.c());
	}

	public String optString(String key, String fallback) {
		v json = object.b(key);

		if (json != null && !(json instanceof x)) {
			return json.c();
		} else {
			return fallback;
		}
	}

	@Override
	public boolean isValid() {
		return object != null;
	}

	public boolean optBoolean(String key, boolean fallback) {
		v json = object.b(key);
		if (json != null && !(json instanceof x)) {
			return json.h();
		} else {
			return fallback;
		}
	}

	@Override
	public boolean getBoolean(String key) {
		// Unlike the other getters, this reads object.a(key) directly, with no fallback path.
		return object.a(key);
	}

	@Override
	public boolean has(String key) {
		return object.a(key);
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
		// Returns null for an absent key or an x value. When k() is true, the value's c() text is
		// parsed first.
		v json = object.b(key);
		JsonObjectNode jon = null;

		if (json != null && !(json instanceof x)) {
			if (json.k()) {
				Log.d(TAG, "Facebook is primitive");
				json = reparse(json);
			}

			jon = new JsonObjectNode(json.m());
		}

		return jon;
	}

	@Override
	public JsonArray getArray(String key) {
		v json = object.b(key);
		JsonArrayNode arr = null;

		if (json != null && !(json instanceof x)) {
			if (json.k()) {
				json = reparse(json);
			}

			arr = new JsonArrayNode(json.n());
		}

		return arr;
	}

	@Override
	public String toString() {
		return object != null ? object.toString() : null;
	}
}
