/* Stand-in: the renamed Gson that com.htc.sphere.json and json2 import. A thin layer over the real Gson (com.google.code.gson). */
package com.a.b;

import com.google.gson.Gson;

/** Gson. */
public class k {
	private final Gson gson;

	k(Gson gson) {
		this.gson = gson;
	}

	public String toJson(Object src) {
		return gson.toJson(src);
	}

	public <T> T fromJson(String json, Class<T> classOfT) {
		return gson.fromJson(json, classOfT);
	}
}
