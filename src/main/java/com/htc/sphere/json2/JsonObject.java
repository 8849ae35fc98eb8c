/*
 * Abstract keyed view of a JSON object, with typed getters and nested object and array access.
 * JsonObjectNode supplies the results for absent or null keys.
 */
package com.htc.sphere.json2;

public abstract class JsonObject extends JsonValue {

	public abstract boolean getBoolean(String key);

	public abstract boolean has(String key);

	public abstract String getString(String key);

	public abstract int getInt(String key);

	public abstract long getLong(String key);

	public abstract float getFloat(String key);

	public abstract double getDouble(String key);

	public abstract boolean optBoolean(String key);

	public abstract JsonObject getObject(String key);

	public abstract JsonArray getArray(String key);
}
