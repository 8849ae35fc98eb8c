/*
 * Builds one shared Gson that turns Android Intent, Bundle, Uri and ComponentName values into JSON
 * and back. An Intent becomes an object with "intent-" keys, a Uri becomes its string, a
 * ComponentName becomes a [package, class] array, and a Bundle becomes an object keyed by its own
 * keys. The adapters reach each other through the Gson contexts: an Intent's data, extras and
 * component pass through the Uri, Bundle and ComponentName adapters, and a Bundle value that holds
 * an Intent goes back to the Intent adapter. Callers get the instance from getGson, which
 * registers all four adapters on its first call.
 */
package com.htc.sphere.json;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

public class GsonProvider {
	/**
	 * Shared by every call to getGson; it is changed only inside that synchronized method, before
	 * the first create.
	 */
	private static final GsonBuilder builder = new GsonBuilder();
	private static Gson gson;

	private static final class IntentTypeAdapter implements JsonSerializer<Intent>, InstanceCreator<Intent>, JsonDeserializer<Intent> {

		/**
		 * Used by the Bundle adapter to decide whether a nested JSON object is read as an Intent;
		 * only these six keys count.
		 */
		private static final boolean hasIntentFields(final JsonObject jobj) {
			return jobj.has("intent-action") || jobj.has("intent-data") || jobj.has("intent-extras") || jobj.has("intent-component") || jobj.has("intent-flag")
					|| jobj.has("intent-type");
		}

		@Override
		public Intent createInstance(final Type typeOfT) {
			return new Intent();
		}

		@Override
		public Intent deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
			final JsonObject jobj = json.getAsJsonObject();
			final Intent intent = createInstance(typeOfT);
			// A missing or zero flag leaves the new Intent's flags untouched, matching serialize,
			// which writes the key only when flags are non-zero.
			if (jobj.has("intent-flag")) {
				final int flag = jobj.getAsJsonPrimitive("intent-flag").getAsInt();
				if (flag != 0) {
					intent.setFlags(flag);
				}
			}

			if (jobj.has("intent-action")) {
				final String action = jobj.getAsJsonPrimitive("intent-action").getAsString();
				if (action != null) {
					intent.setAction(action);
				}
			}

			Uri data = null;
			if (jobj.has("intent-data")) {
				data = context.deserialize(jobj.get("intent-data"), Uri.class);
			}

			String type = null;
			if (jobj.has("intent-type")) {
				type = jobj.getAsJsonPrimitive("intent-type").getAsString();
			}

			// Data and type are set in one call when both exist, because Intent.setData clears the
			// type and setType clears the data, so setting them one after the other would lose the
			// first.
			if (data != null) {
				if (type != null) {
					intent.setDataAndType(data, type);
				} else {
					intent.setData(data);
				}
			} else {
				if (type != null) {
					intent.setType(type);
				}
			}

			if (jobj.has("intent-extras")) {
				// Goes through the Bundle adapter; nested Intents inside the extras come back
				// through this same method.
				final Bundle extras = context.deserialize(jobj.get("intent-extras"), Bundle.class);
				if (extras != null) {
					intent.putExtras(extras);
				}
			}

			if (jobj.has("intent-component")) {
				final ComponentName component = context.deserialize(jobj.get("intent-component"), ComponentName.class);
				if (component != null) {
					intent.setComponent(component);
				}
			}

			if (jobj.has("intent-package")) {
				final String pkgName = jobj.getAsJsonPrimitive("intent-package").getAsString();
				if (!TextUtils.isEmpty(pkgName)) {
					intent.setPackage(pkgName);
				}
			}
			// Keys absent from the JSON leave the Intent at its defaults, so an empty object
			// yields an empty Intent.
			return intent;
		}

		@Override
		public JsonElement serialize(final Intent src, final Type typeOfSrc, final JsonSerializationContext context) {
			JsonObject jobj = new JsonObject();
			final String action = src.getAction();
			final Uri data = src.getData();
			final Bundle extras = src.getExtras();
			final String type = src.getType();
			final ComponentName com = src.getComponent();
			final String pkgName = src.getPackage();
			final int flag = src.getFlags();
			// Each field is written only when it is set, so an Intent with no action, data,
			// extras, component, type, package or flags serializes to {}.
			if (flag != 0) {
				jobj.addProperty("intent-flag", flag);
			}

			if (action != null) {
				jobj.addProperty("intent-action", action);
			}

			if (data != null) {
				jobj.add("intent-data", context.serialize(data, Uri.class));
			}

			if (extras != null) {
				jobj.add("intent-extras", context.serialize(extras, Bundle.class));
			}

			if (com != null) {
				jobj.add("intent-component", context.serialize(com, ComponentName.class));
			}

			if (type != null) {
				jobj.addProperty("intent-type", type);
			}

			if (pkgName != null) {
				jobj.addProperty("intent-package", pkgName);
			}
			return jobj;
		}
	}

	private static final class BundleTypeAdapter implements JsonSerializer<Bundle>, InstanceCreator<Bundle>, JsonDeserializer<Bundle> {
		@Override
		public Bundle createInstance(final Type typeOfT) {
			return new Bundle();
		}

		@Override
		public Bundle deserialize(JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
			Bundle result = new Bundle();
			final JsonObject xobj = json.getAsJsonObject();
			ArrayList<String> stringArrayList = null;

			// Each key is added with a type chosen from the JSON value; a JSON null or an object
			// without any Intent key adds nothing for its key.
			for (final Map.Entry<String, JsonElement> entry : xobj.entrySet()) {
				final String key = entry.getKey();
				final JsonElement value = entry.getValue();
				if (value.isJsonPrimitive()) {
					// in case of Boolean, Number, String
					final JsonPrimitive element = value.getAsJsonPrimitive();
					if (element.isBoolean()) {
						result.putBoolean(key, element.getAsBoolean());
					} else if (element.isNumber()) {
						final Number number = element.getAsNumber();
						// Numbers from parsed JSON text normally fail all four instanceof checks
						// and take the last branch.
						if (number instanceof Integer) {
							result.putInt(key, element.getAsInt());
						} else if (number instanceof Long) {
							result.putLong(key, element.getAsLong());
						} else if (number instanceof Float) {
							result.putFloat(key, element.getAsFloat());
						} else if (number instanceof Double) {
							result.putDouble(key, element.getAsDouble());
						} else {
							// A number read from JSON text has no type of its own: a whole one
							// comes back as int where it fits, else as long, any other as double.
							try {
								// Worked cases: 5 parses and fits in int, so putInt; 3000000000
								// parses but changes when cast to int, so putLong; 1.5 or 2.0
								// throw here and are stored with putDouble. A Float or Long
								// written by serialize may therefore come back as int, long or
								// double.
								long whole = Long.parseLong(number.toString());
								if (whole == (int) whole) {
									result.putInt(key, (int) whole);
								} else {
									result.putLong(key, whole);
								}
							} catch (NumberFormatException e) {
								result.putDouble(key, element.getAsDouble());
							}
						}
					} else if (element.isString()) {
						result.putString(key, element.getAsString());
					}
				} else if (value.isJsonObject() && IntentTypeAdapter.hasIntentFields(value.getAsJsonObject())) {
					result.putParcelable(key, (Intent) context.deserialize(value, Intent.class));
				} else if (value.isJsonArray()) {
					// Any JSON array is read as a String array; an element whose getAsString
					// throws is skipped, and an array with no usable element adds no key.
					final JsonArray array = value.getAsJsonArray();

					if (array != null) {
						stringArrayList = new ArrayList<String>();
						for (int i = 0; i < array.size(); i++) {
							try {
								final String arrayString = array.get(i).getAsString();
								stringArrayList.add(arrayString);
							} catch (ClassCastException | UnsupportedOperationException | IllegalStateException e) {
								e.getStackTrace();
							}
						}

						if (stringArrayList != null && stringArrayList.size() > 0) {
							String[] stringArray = new String[stringArrayList.size()];
							stringArrayList.toArray(stringArray);
							result.putStringArray(key, stringArray);
						}
					}
				}
			}

			return result;
		}

		@Override
		public JsonElement serialize(final Bundle src, final Type typeOfSrc, final JsonSerializationContext context) {
			JsonObject jobj = new JsonObject();
			// Strings, numbers and booleans become JSON primitives; Intents go to the Intent
			// adapter, and any other value is serialized by its runtime type, so a String[]
			// becomes a JSON array that deserialize reads back as a String array.
			for (final String key : src.keySet()) {
				final Object value = src.get(key);
				if (value instanceof Intent) {
					jobj.add(key, context.serialize(value, Intent.class));
				} else if (value instanceof String) {
					jobj.addProperty(key, (String) value);
				} else if (value instanceof Number) {
					jobj.addProperty(key, (Number) value);
				} else if (value instanceof Boolean) {
					jobj.addProperty(key, (Boolean) value);
				} else {
					jobj.add(key, context.serialize(value));
				}
			}
			return jobj;
		}

	}

	private static final class UriTypeAdapter implements JsonSerializer<Uri>, InstanceCreator<Uri>, JsonDeserializer<Uri> {
		@Override
		public Uri createInstance(final Type typeOfT) {
			// Only the Uri adapter's deserialize builds real values, parsing the JSON string with
			// Uri.parse.
			return Uri.EMPTY;
		}

		@Override
		public Uri deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
			final String str = json.getAsString();
			return Uri.parse(str);
		}

		@Override
		public JsonElement serialize(final Uri src, final Type typeOfSrc, final JsonSerializationContext context) {
			return new JsonPrimitive(src.toString());
		}
	}

	private static final class ComponentNameTypeAdapter implements JsonSerializer<ComponentName>, JsonDeserializer<ComponentName> {
		public ComponentNameTypeAdapter() {
		}

		// Stored as a two-element array: package name, class name.
		@Override
		public ComponentName deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
			// The array must hold at least two elements that read as strings, or deserialization
			// throws.
			final JsonArray arr = json.getAsJsonArray();
			final String pkgName = arr.get(0).getAsString();
			final String clsName = arr.get(1).getAsString();
			return new ComponentName(pkgName, clsName);
		}

		@Override
		public JsonElement serialize(final ComponentName src, final Type typeOfSrc, final JsonSerializationContext context) {
			final JsonArray obj = new JsonArray();
			final JsonPrimitive packageName = new JsonPrimitive(src.getPackageName());
			final JsonPrimitive className = new JsonPrimitive(src.getClassName());
			obj.add(packageName);
			obj.add(className);
			return obj;
		}
	}

	/**
	 * Synchronized so concurrent first calls register the adapters and create the Gson once; every
	 * later call returns that same instance.
	 */
	synchronized public static Gson getGson() {
		if (gson == null) {
			builder.registerTypeAdapter(ComponentName.class, new ComponentNameTypeAdapter());
			builder.registerTypeAdapter(Intent.class, new IntentTypeAdapter());
			builder.registerTypeAdapter(Uri.class, new UriTypeAdapter());
			builder.registerTypeAdapter(Bundle.class, new BundleTypeAdapter());
			gson = builder.create();
		}
		return gson;
	}

}
