/*
 * Sets the user's RSVP for an event by posting to /eventId/rsvp, where the rsvp parameter supplies
 * the last path segment. The reply is read with Boolean.parseBoolean, so only a case-insensitive
 * "true" gives true; any other reply, null included, yields a false result, not an error.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.method.EventRsvp;
import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;

public class EventRsvp2 extends AbstractOperation{

	@Override
	public Message execute(BasicConnection connection,
			HashMap<String, Object> params, StringParams stringParams) {
		Message msg = Message.obtain();
		EventRsvp.EventRsvpParams param = new EventRsvp.EventRsvpParams(params);
		try {
			String resultVal = (String)connection.requestPath("POST", "/" + param.eventId + "/" + param.rsvp, null, stringParams);
			msg = createResult(Boolean.parseBoolean(resultVal));
		} catch (FacebookException2 e) {
			msg = e.toMessage();
		}
		return msg;
	}

}
