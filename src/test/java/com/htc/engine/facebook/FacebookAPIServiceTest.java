/*
 * Checks FacebookAPIService's Messenger protocol under Robolectric. A client messenger on the main
 * looper collects the replies. A request naming "caller" is answered with what 102, arg1 1, the
 * request's arg2 echoed back and no obj. After the message with what 101 for that key, a second
 * request gets no reply.
 */
package com.htc.engine.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import host.Device;
import host.Seeds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J23: the messenger service answers a registered client's request, as written, and no more once it leaves. */
@RunWith(RobolectricTestRunner.class)
public class FacebookAPIServiceTest {

	@Test
	public void repliesToARegisteredKeyOnly() throws Exception {
		// The second argument ignores every line it is given.
		Device device = new Device(Seeds.read("seed.json"), line -> { });
		// Calls onBind on the created service directly, so the test reaches its binder through a
		// Messenger without a real bindService.
		Messenger service = new Messenger(Robolectric.buildService(FacebookAPIService.class).create().get().onBind(new Intent()));
		List<Message> replies = new ArrayList<>();
		Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain(msg) copies the message, because the looper recycles the original
				// after handleMessage returns.
				replies.add(Message.obtain(msg));
			}
		});
		// Sends the message with what 100 for the key "caller", the same key the request below
		// names in ap_key.
		send(service, Message.obtain(null, 100, "caller"), client);
		Bundle request = new Bundle();
		request.putString("ap_key", "caller");
		// arg2 7 tags this request, and the reply must carry it back so replies can be matched to
		// requests.
		Message ask = Message.obtain(null, 102, 0, 7, request);
		send(service, ask, client);
		// The answer may be sent from another thread, so the test waits, with a limit of 20000,
		// until exactly one reply has come in.
		device.waitUntil(() -> replies.size() == 1, 20000);
		assertEquals(102, replies.get(0).what);
		assertEquals(1, replies.get(0).arg1);
		assertEquals(7, replies.get(0).arg2);
		assertNull(replies.get(0).obj);

		send(service, Message.obtain(null, 101, "caller"), client);
		send(service, Message.obtain(null, 102, 0, 8, request), client);
		// Waits 6.5 seconds of wall-clock time, so a late reply to the second request would have
		// arrived before the count is checked.
		long until = System.currentTimeMillis() + 6500;
		device.waitUntil(() -> System.currentTimeMillis() > until, 20000);
		assertEquals(1, replies.size());
	}

	private static void send(Messenger service, Message message, Messenger client) throws RemoteException {
		message.replyTo = client;
		service.send(message);
		// Runs the main looper's queued work, so messages posted there are handled before send
		// returns.
		org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
	}
}
