/*
 * Runs engine operations through FacebookDispatcher.runOperation as a calling app would, with a
 * param map and a session map, against a FacebookServer started from seed.json before each test.
 * It checks both the answers and the server state after writes. A reply with what 1 is a success
 * and carries its result in obj[0]. The last test checks that the method-layer dispatcher fails
 * with what 0 when the engine package can't be opened, and that upload copying passes connection
 * timeouts through.
 */
package com.htc.engine.facebook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Message;

import com.htc.engine.facebook.operation.UploadMediumOperation;

import host.FacebookServer;
import host.Seeds;

import org.apache.http.conn.ConnectTimeoutException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/** J22: engine operations as other apps run them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FacebookDispatcherTest {
	private FacebookServer server;

	@Before
	public void seed() throws Exception {
		server = FacebookServer.start(Seeds.read("seed.json"));
	}

	/** Runs an operation with params given as key, value pairs, and gives the result or fails. */
	private Object run(String operation, Object... keyValues) {
		Message message = message(operation, keyValues);
		assertEquals(operation + ": " + message.obj, 1, message.what);
		return ((Object[]) message.obj)[0];
	}

	private Message message(String operation, Object... keyValues) {
		HashMap<String, Object> params = new HashMap<>();
		// keyValues alternate keys and values: ("page_id", "302", "uid", "100") gives two entries.
		// An odd count throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < keyValues.length; i += 2) {
			params.put((String) keyValues[i], keyValues[i + 1]);
		}
		// Version 1 matches FacebookParams.VERSION, and run takes the result from element 0 of the
		// reply's obj array.
		params.put("version", 1);
		params.put("debug", false);
		HashMap<String, String> session = new HashMap<>();
		session.put("access_token", "seed-token");
		// The params map comes first and the session map second, in the one array the dispatcher
		// takes.
		return new FacebookDispatcher().runOperation(operation, new HashMap[] {params, session});
	}

	@Test
	public void graphReadsAnswerFromTheSeed() {
		// GetUsers answers with an array whose element 1 holds the user maps, and "me" comes back
		// as the seed's own user.
		Map<?, ?>[] self = (Map[]) ((Object[]) run("GetUsers", "ids", new String[] {"me"}))[1];
		assertEquals("Ann Lee", self[0].get("name"));
		assertEquals(2, ((Map[]) run("GetProfiles", "uids", new String[] {"101", "102"})).length);
		Map<?, ?>[] events = (Map[]) run("GetEvents", "eids", new String[] {"400", "401"});
		assertEquals("Trail Run", events[0].get("name"));
		assertEquals(2, events.length);
		// rsvp_statuses {1} narrows the events of uid 100 to a single event.
		Map<?, ?>[] attending = (Map[]) run("GetEvents", "uid", "100", "rsvp_statuses", new int[] {1});
		assertEquals(1, attending.length);
		Map<?, ?>[] pages = (Map[]) run("GetPages", "owner_id", "100");
		// post_time comes back as a Long, not an Integer, so the expected value needs the L suffix
		// to compare equal.
		assertEquals(1300000000L, pages[0].get("post_time"));
	}

	@Test
	public void writesShowInLaterReads() {
		// The add returns the new comment's id, and the later read must show that same id.
		String id = (String) run("AddStreamComment", "post_id", "101_4", "message", "Agreed");
		Map<?, ?>[] comments = (Map[]) ((Object[]) run("GetStreamComments", "object_id", "101_4"))[0];
		assertEquals(id, comments[0].get("id"));
		assertEquals("Agreed", comments[0].get("text"));
		run("DeleteStreamComment", "comment_id", id);
		// After the delete, the read answers with an empty array, not a failure.
		assertEquals(0, ((Map[]) ((Object[]) run("GetStreamComments", "object_id", "101_4"))[0]).length);
		// After the RSVP, event 401 is the second event returned by the filtered read below.
		run("EventRsvp", "eventId", "401", "rsvp", "attending");
		assertEquals(2, ((Map[]) run("GetEvents", "uid", "100", "rsvp_statuses", new int[] {1})).length);
	}

	@Test
	public void batchedFqlFindsObjectsByTheirOldIds() {
		// The photo is named by the pid "100_601", and in the server state the like shows on photo
		// "601", whose likes now include 100.
		assertEquals(Boolean.TRUE, run("LikePhoto", "pid", "100_601", "like", true));
		assertTrue(server.state().getAsJsonObject("photos").getAsJsonObject("601").getAsJsonArray("likes").toString().contains("100"));
		Map<?, ?>[] videos = (Map[]) run("GetVideos", "vid", "700");
		assertEquals("https://fbcdn-video.localhost/700.mp4", videos[0].get("src"));
		Map<?, ?>[] tagged = (Map[]) run("GetPhotos", "tagged_uids", new String[] {"100"});
		assertEquals("101_600", tagged[0].get("pid"));
		// An aid containing a quote gets an empty answer, not a failed message.
		assertEquals(0, ((Map[]) run("GetPhotos", "aid", "it's")).length);
	}

	@Test
	public void restMethodsAnswerAndChangeState() {
		assertEquals(Boolean.FALSE, run("IsFan", "page_id", "302", "uid", "100"));
		run("LikePage", "page_id", "302");
		assertEquals(Boolean.TRUE, run("IsFan", "page_id", "302", "uid", "100"));
		// AreFriends compares the two arrays position by position: 100 with 101 gives true, 101
		// with 103 gives false.
		assertArrayEquals(new boolean[] {true, false},
				(boolean[]) run("AreFriends", "uids1", new String[] {"100", "101"}, "uids2", new String[] {"101", "103"}));
		// An unknown page comes back as a failed message, with what 0 and arg1 1.
		Message unknown = message("IsFan", "page_id", "999", "uid", "100");
		assertEquals(0, unknown.what);
		assertEquals(1, unknown.arg1);
	}

	@Test
	public void failuresComeBackAsFailedMessagesOrErrors() {
		// createPackageContext always throws, so the method-layer dispatcher can't open the engine
		// package and must answer with a failed message, even with null params.
		Context noEngine = new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public Context createPackageContext(String packageName, int flags) throws PackageManager.NameNotFoundException {
				throw new PackageManager.NameNotFoundException(packageName);
			}
		};
		assertEquals(0, new com.htc.socialnetwork.facebook.method.FacebookDispatcher(noEngine).runOperation("IsFan", null).what);

		// Every write throws ConnectTimeoutException, which copyStream must let through rather
		// than wrap or swallow.
		OutputStream timingOut = new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				throw new ConnectTimeoutException();
			}
		};
		assertThrows(ConnectTimeoutException.class,
				() -> new UploadMediumOperation().copyStream(timingOut, new ByteArrayInputStream(new byte[10])));
	}
}
