/* Stand-in: the renamed Gson that com.htc.sphere.json and json2 import. A thin layer over the real Gson (com.google.code.gson). */
package com.a.b;

import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/** GsonBuilder; reads field names from the renamed SerializedName. */
public class q {
	private final GsonBuilder builder = new GsonBuilder().setFieldNamingStrategy(field -> {
		com.a.b.a.b name = field.getAnnotation(com.a.b.a.b.class);
		return name != null ? name.a() : field.getName();
	});

	@SuppressWarnings({"rawtypes", "unchecked"})
	public q a(Type type, Object adapter) {
		if (adapter instanceof r) {
			builder.registerTypeAdapter(type, (InstanceCreator<Object>) t -> ((r) adapter).a(t));
		}
		if (adapter instanceof ad) {
			builder.registerTypeAdapter(type, (JsonSerializer<Object>) (src, t, ctx) -> unwrap(((ad) adapter).a(src, t, serializer(ctx))));
		}
		if (adapter instanceof u) {
			builder.registerTypeAdapter(type, (JsonDeserializer<Object>) (json, t, ctx) -> ((u) adapter).b(v.wrap(json), t, deserializer(ctx)));
		}
		return this;
	}

	public k a() {
		return new k(builder.create());
	}

	private static JsonElement unwrap(v value) {
		return value == null ? null : value.e;
	}

	private static ac serializer(final JsonSerializationContext ctx) {
		return new ac() {
			@Override
			public v a(Object src) {
				return v.wrap(ctx.serialize(src));
			}

			@Override
			public v a(Object src, Type typeOfSrc) {
				return v.wrap(ctx.serialize(src, typeOfSrc));
			}
		};
	}

	private static t deserializer(final JsonDeserializationContext ctx) {
		return new t() {
			@Override
			public <T> T a(v json, Type typeOfT) {
				return ctx.deserialize(unwrap(json), typeOfT);
			}
		};
	}
}
