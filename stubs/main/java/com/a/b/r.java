/* Stand-in: the renamed Gson that com.htc.sphere.json and json2 import. A thin layer over the real Gson (com.google.code.gson). */
package com.a.b;

import java.lang.reflect.Type;

/** InstanceCreator. */
public interface r<T> {
	T a(Type type);
}
