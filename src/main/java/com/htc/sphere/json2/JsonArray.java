/*
 * Abstract indexed view of a JSON array, read as strings or objects.
 */
package com.htc.sphere.json2;

public abstract class JsonArray extends JsonValue {

	public abstract int size();

	public abstract String getString(int index);

	public abstract JsonObject getObject(int index);
}
