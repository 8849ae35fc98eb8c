/* Stand-in: the renamed Gson that com.htc.sphere.json and json2 import. A thin layer over the real Gson (com.google.code.gson). */
package com.a.b.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** SerializedName: the field's name in JSON. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface b {
	String a();
}
