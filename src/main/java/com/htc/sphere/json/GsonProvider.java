package com.htc.sphere.json;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.a.b.ab;
import com.a.b.ac;
import com.a.b.ad;
import com.a.b.k;
import com.a.b.q;
import com.a.b.r;
import com.a.b.s;
import com.a.b.t;
import com.a.b.u;
import com.a.b.v;
import com.a.b.y;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

/**
 * Shared JSON setup that can write and read Intent, Bundle, Uri and ComponentName values.
 */
public class GsonProvider {
	private static final q builder = new q();
	private static k gson;

	private static final class IntentTypeAdapter implements ad<Intent>, r, u {

		/**
		 * Deciding test for whether a nested object in a Bundle is read back as an Intent. An
		 * object holding only "intent-package" does not pass it.
		 */
		private static final boolean hasIntentFields(final y jobj) {
			return jobj.a("intent-action") || jobj.a("intent-data") || jobj.a("intent-extras") || jobj.a("intent-component") || jobj.a("intent-flag")
					|| jobj.a("intent-type");
		}

		public Intent newInstance(final Type typeOfT) {
			return new Intent();
		}

		// Untyped entry point of the instance creator; delegates to newInstance.
		@Override
		public Object a(final Type typeOfT) {
			return newInstance(typeOfT);
		}

		/**
		 * Every key is optional. A missing key leaves that part of the new Intent at its default.
		 */
		public Intent deserialize(final v json, final Type typeOfT, final t context) {
			final y jobj = json.m();
			final Intent intent = newInstance(typeOfT);
			// A zero flag is never written, so a missing key and a zero value both leave the flags
			// unset.
			if (jobj.a("intent-flag")) {
				final int flag = jobj.c("intent-flag").g();
				if (flag != 0) {
					intent.setFlags(flag);
				}
			}

			if (jobj.a("intent-action")) {
				final String action = jobj.c("intent-action").c();
				if (action != null) {
					intent.setAction(action);
				}
			}

			Uri data = null;
			if (jobj.a("intent-data")) {
				data = context.a(jobj.b("intent-data"), Uri.class);
			}

			String type = null;
			if (jobj.a("intent-type")) {
				type = jobj.c("intent-type").c();
			}

			// Data and type have to be set together. setData clears the type and setType clears
			// the data, so setting them one after the other would lose the first.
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

			if (jobj.a("intent-extras")) {
				final Bundle extras = context.a(jobj.b("intent-extras"), Bundle.class);
				if (extras != null) {
					intent.putExtras(extras);
				}
			}

			if (jobj.a("intent-component")) {
				final ComponentName component = context.a(jobj.b("intent-component"), ComponentName.class);
				if (component != null) {
					intent.setComponent(component);
				}
			}

			if (jobj.a("intent-package")) {
				final String pkgName = jobj.c("intent-package").c();
				// An empty package name is ignored rather than set.
				if (!TextUtils.isEmpty(pkgName)) {
					intent.setPackage(pkgName);
				}
			}
			return intent;
		}

		// Untyped entry point of the deserializer; delegates to deserialize.
		@Override
		public Object b(final v json, final Type typeOfT, final t context) {
			return deserialize(json, typeOfT, context);
		}

		@Override
		public v a(final Intent src, final Type typeOfSrc, final ac context) {
			// Null fields and a zero flag are skipped, which is why every key is optional on read.
			y jobj = new y();
			final String action = src.getAction();
			final Uri data = src.getData();
			final Bundle extras = src.getExtras();
			final String type = src.getType();
			final ComponentName com = src.getComponent();
			final String pkgName = src.getPackage();
			final int flag = src.getFlags();
			if (flag != 0) {
				jobj.a("intent-flag", flag);
			}

			if (action != null) {
				jobj.a("intent-action", action);
			}

			if (data != null) {
				jobj.a("intent-data", context.a(data, Uri.class));
			}

			if (extras != null) {
				jobj.a("intent-extras", context.a(extras, Bundle.class));
			}

			if (com != null) {
				jobj.a("intent-component", context.a(com, ComponentName.class));
			}

			if (type != null) {
				jobj.a("intent-type", type);
			}

			if (pkgName != null) {
				jobj.a("intent-package", pkgName);
			}
			return jobj;
		}
	}

	private static final class BundleTypeAdapter implements ad<Bundle>, r, u {
		public Bundle newInstance(final Type typeOfT) {
			return new Bundle();
		}

		@Override
		public Object a(final Type typeOfT) {
			return newInstance(typeOfT);
		}

		/**
		 * Entries that fit none of the handled shapes are dropped without error. This includes
		 * nested objects with no intent fields, and null values.
		 */
		public Bundle deserialize(v json, final Type typeOfT, final t context) {
			Bundle result = new Bundle();
			final y xobj = json.m();
			ArrayList<String> stringArrayList = null;

			for (final Map.Entry<String, v> entry : xobj.a()) {
				final String key = entry.getKey();
				final v value = entry.getValue();
				if (value.k()) {
					// in case of Boolean, Number, String
					final ab element = value.o();
					if (element.a()) {
						result.putBoolean(key, element.h());
					} else if (element.q()) {
						final Number number = element.b();
						if (number instanceof Integer) {
							result.putInt(key, element.g());
						} else if (number instanceof Long) {
							result.putLong(key, element.f());
						} else if (number instanceof Float) {
							result.putFloat(key, element.e());
						} else if (number instanceof Double) {
							result.putDouble(key, element.d());
						} else {
							// A number read from JSON text has no type of its own: a whole one
							// comes back as int where it fits, else as long, any other as double.
							try {
								long whole = Long.parseLong(number.toString());
								if (whole == (int) whole) {
									result.putInt(key, (int) whole);
								} else {
									result.putLong(key, whole);
								}
							} catch (NumberFormatException e) {
								result.putDouble(key, element.d());
							}
						}
					} else if (element.r()) {
						result.putString(key, element.c());
					}
				} else if (value.j() && IntentTypeAdapter.hasIntentFields(value.m())) {
					// A nested object is stored as an Intent parcelable only if it carries at
					// least one intent key.
					result.putParcelable(key, (Intent) context.a(value, Intent.class));
				} else if (value.i()) {
					final s array = value.n();

					if (array != null) {
						// A fresh list is made for each array, so values never carry over between
						// keys.
						stringArrayList = new ArrayList<String>();
						for (int i = 0; i < array.a(); i++) {
							try {
								final String arrayString = array.a(i).c();
								stringArrayList.add(arrayString);
							} catch (ClassCastException | UnsupportedOperationException | IllegalStateException e) {
								e.getStackTrace();
							}
						}

						// An array that yields no strings is not stored, so the key is absent
						// after a round trip.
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
		public Object b(final v json, final Type typeOfT, final t context) {
			return deserialize(json, typeOfT, context);
		}

		@Override
		public v a(final Bundle src, final Type typeOfSrc, final ac context) {
			y jobj = new y();
			for (final String key : src.keySet()) {
				final Object value = src.get(key);
				// Intent is checked first so nested intents keep the "intent-*" keys that the
				// reader looks for.
				if (value instanceof Intent) {
					jobj.a(key, context.a(value, Intent.class));
				} else if (value instanceof String) {
					jobj.a(key, (String) value);
				} else if (value instanceof Number) {
					jobj.a(key, (Number) value);
				} else if (value instanceof Boolean) {
					jobj.a(key, (Boolean) value);
				} else {
					// All other values, arrays included, go through the generic path. Only string
					// arrays survive reading back.
					jobj.a(key, context.a(value));
				}
			}
			return jobj;
		}

	}

	private static final class UriTypeAdapter implements ad<Uri>, r, u {
		public Uri newInstance(final Type typeOfT) {
			// Returns the shared immutable empty Uri, not a new object.
			return Uri.EMPTY;
		}

		@Override
		public Object a(final Type typeOfT) {
			return newInstance(typeOfT);
		}

		public Uri deserialize(final v json, final Type typeOfT, final t context) {
			final String str = json.c();
			return Uri.parse(str);
		}

		@Override
		public Object b(final v json, final Type typeOfT, final t context) {
			return deserialize(json, typeOfT, context);
		}

		@Override
		public v a(final Uri src, final Type typeOfSrc, final ac  context) {
			return new ab(src.toString());
		}
	}

	private static final class ComponentNameTypeAdapter implements ad<ComponentName>, u {
		public ComponentNameTypeAdapter() {
		}

		// Stored as a two-element array: package name, class name.
		public ComponentName deserialize(final v json, final Type typeOfT, final t context) {
			final s arr = json.n();
			final String pkgName = arr.a(0).c();
			final String clsName = arr.a(1).c();
			return new ComponentName(pkgName, clsName);
		}

		@Override
		public Object b(final v json, final Type typeOfT, final t context) {
			return deserialize(json, typeOfT, context);
		}

		@Override
		public v a(final ComponentName src, final Type typeOfSrc, final ac context) {
			final s obj = new s();
			final ab packageName = new ab(src.getPackageName());
			final ab className = new ab(src.getClassName());
			obj.a(packageName);
			obj.a(className);
			return obj;
		}
	}

	/**
	 * Synchronized so that adapters are registered on the static builder only once, on the first
	 * call. Every caller then gets the same instance.
	 */
	synchronized public static k getGson() {
		if (gson == null) {
			builder.a(ComponentName.class, new ComponentNameTypeAdapter());
			builder.a(Intent.class, new IntentTypeAdapter());
			builder.a(Uri.class, new UriTypeAdapter());
			builder.a(Bundle.class, new BundleTypeAdapter());
			gson = builder.a();
		}
		return gson;
	}

}
