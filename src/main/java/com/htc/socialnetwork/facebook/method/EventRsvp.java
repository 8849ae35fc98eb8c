/*
 * Answers an event invitation: EventRsvpParams sends the event id under eventId and the answer
 * string under rsvp.
 */
package com.htc.socialnetwork.facebook.method;

import com.htc.engine.facebook.params.FacebookParams;

import java.util.HashMap;

public class EventRsvp extends FacebookOperationAdapter {

	public static class EventRsvpParams extends FacebookParams {
		public String eventId;
		public String rsvp;

		public EventRsvpParams() {
		}

		public EventRsvpParams(HashMap<String, Object> map) {
			super(map);
			if (map.get("eventId") != null) {
				this.eventId = ((String) map.get("eventId"));
			}
			if (map.get("rsvp") != null) {
				this.rsvp = ((String) map.get("rsvp"));
			}
		}

		@Override
		public void fillMap(HashMap<String, Object> map) {
			map.put("rsvp", this.rsvp);
			map.put("eventId", this.eventId);
		}
	}

	@Override
	protected void handleResult(Object resultObject) {
		// The cast throws ClassCastException for a reply that is not a Boolean, and the value is
		// held only in this local.
		Boolean rsvpResult = (Boolean) resultObject;
	}

	protected EventRsvp() {
		super(null, null, null);
	}
}
