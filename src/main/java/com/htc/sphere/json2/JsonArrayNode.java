package com.htc.sphere.json2;

import com.a.b.aa;
import com.a.b.s;
import com.a.b.v;

public class JsonArrayNode extends JsonArray {

	s array;

	public JsonArrayNode(s array) {
		this.array = array;
	}

	/**
	 * Parses the element's c() text again, so an element for which k() is true can still be read
	 * as an object.
	 */
	protected v reparse(v json) {
		aa jp = new aa();

		return jp.a(json.c());
	}

	@Override
	public String getString(int index) {
		return array.a(index).c();
	}

	@Override
	public boolean isValid() {
		// Only null is checked here; the other methods dereference array directly.
		return array != null;
	}

	@Override
	public int size() {
		return array.a();
	}

	@Override
	public JsonObject getObject(int index) {
		v json = array.a(index);

		if (json.k()) {
			json = reparse(json);
		}
		return new JsonObjectNode(json.m());
	}

	@Override
	public String toString() {
		return array != null ? array.toString() : null;
	}
}
