/*
 * Checks that the shared Gson from GsonProvider turns an Android Intent into JSON and back with
 * its action, data, component, flags and typed extras intact. It also checks that JsonValue.parse
 * yields JsonObject and JsonArray values whose typed getters return the parsed values, null for a
 * JSON null and defaults for missing keys. Robolectric runs the test because Intent, Uri and
 * ComponentName need Android classes.
 */
package com.htc.sphere.json;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.htc.sphere.json2.JsonArray;
import com.htc.sphere.json2.JsonObject;
import com.htc.sphere.json2.JsonValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GsonProviderTest {

	@Test
	public void intentGoesToJsonAndBack() {
		Intent intent = new Intent("com.htc.opensense.facebook.ACTION_LIKE_STREAM", Uri.parse("https://m.facebook.com/1_2"));
		intent.setComponent(new ComponentName("com.htc.sense.socialnetwork.facebook", "com.htc.plugin.facebook.FacebookSocialHelperService"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("key_post_id", "1_2");
		intent.putExtra("key_user_like", true);
		intent.putExtra("names", new String[] {"a", "b"});
		intent.putExtra("count", 5);
		// 5000000000 is past the int range, so the round trip must bring this extra back as a
		// long; getLongExtra gives its default of 0 for an extra of another type.
		intent.putExtra("size", 5000000000L);
		// The assertion below expects only "c" back, so a null element of a string array does not
		// survive the round trip.
		intent.putExtra("withNull", new String[] {"c", null});

		String json = GsonProvider.getGson().toJson(intent);
		Intent back = GsonProvider.getGson().fromJson(json, Intent.class);

		assertEquals(intent.getAction(), back.getAction());
		assertEquals(intent.getData(), back.getData());
		assertEquals(intent.getComponent(), back.getComponent());
		assertEquals(intent.getFlags(), back.getFlags());
		assertEquals("1_2", back.getStringExtra("key_post_id"));
		assertTrue(back.getBooleanExtra("key_user_like", false));
		assertArrayEquals(new String[] {"a", "b"}, back.getStringArrayExtra("names"));
		assertEquals(5, back.getIntExtra("count", 0));
		assertEquals(5000000000L, back.getLongExtra("size", 0));
		assertArrayEquals(new String[] {"c"}, back.getStringArrayExtra("withNull"));
	}

	@Test
	public void parsesObjectsAndArrays() {
		JsonObject object = (JsonObject) JsonValue.parse("{\"id\":\"1\",\"n\":5,\"x\":null,\"list\":[{\"a\":\"b\"}]}");
		assertEquals("1", object.getString("id"));
		assertEquals(5, object.getInt("n"));
		assertEquals(null, object.getString("x"));
		// A missing key gives -1 from getLong and false from getBoolean rather than throwing.
		assertEquals(-1, object.getLong("missing"));
		assertFalse(object.getBoolean("missing"));
		assertEquals("b", object.getArray("list").getObject(0).getString("a"));

		JsonArray array = (JsonArray) JsonValue.parse("[\"p\",\"q\"]");
		assertEquals(2, array.size());
		assertEquals("q", array.getString(1));
		// Text that is neither an object nor an array parses to null.
		assertEquals(null, JsonValue.parse("plain"));
	}
}
