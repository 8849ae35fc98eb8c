/* Part of the device stand-in: prints what the app hands back (Bundles, rows, maps, arrays) as JSON. */
package host;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;
import java.util.TreeSet;

public final class Json {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private Json() {
    }

    public static String of(Object value) {
        return GSON.toJson(tree(value));
    }

    static JsonElement tree(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        } else if (value instanceof Bundle) {
            Bundle bundle = (Bundle) value;
            JsonObject object = new JsonObject();
            for (String key : new TreeSet<>(bundle.keySet())) {
                object.add(key, tree(bundle.get(key)));
            }
            return object;
        } else if (value instanceof ContentValues) {
            JsonObject object = new JsonObject();
            for (String key : new TreeSet<>(((ContentValues) value).keySet())) {
                object.add(key, tree(((ContentValues) value).get(key)));
            }
            return object;
        } else if (value instanceof Map) {
            JsonObject object = new JsonObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.add(String.valueOf(entry.getKey()), tree(entry.getValue()));
            }
            return object;
        } else if (value instanceof Collection) {
            JsonArray array = new JsonArray();
            for (Object item : (Collection<?>) value) {
                array.add(tree(item));
            }
            return array;
        } else if (value.getClass().isArray()) {
            JsonArray array = new JsonArray();
            for (int i = 0; i < Array.getLength(value); i++) {
                array.add(tree(Array.get(value, i)));
            }
            return array;
        } else if (value instanceof Intent) {
            return new JsonPrimitive(Device.describe((Intent) value));
        } else if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        } else if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        } else if (value instanceof CharSequence || value instanceof Enum || value.getClass().getName().startsWith("android.")) {
            return new JsonPrimitive(value.toString());
        }
        return GSON.toJsonTree(value);
    }

    /** The rows of a cursor, one JSON object a row. */
    public static JsonArray rows(Cursor cursor) {
        JsonArray rows = new JsonArray();
        if (cursor == null) {
            return rows;
        }
        while (cursor.moveToNext()) {
            JsonObject row = new JsonObject();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                // Only null and integer columns keep their JSON type; a float column goes through
                // getString and prints as a JSON string, not a number.
                row.add(cursor.getColumnName(i), cursor.getType(i) == Cursor.FIELD_TYPE_NULL ? JsonNull.INSTANCE
                        : cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER ? new JsonPrimitive(cursor.getLong(i)) : new JsonPrimitive(cursor.getString(i)));
            }
            rows.add(row);
        }
        cursor.close();
        return rows;
    }
}
