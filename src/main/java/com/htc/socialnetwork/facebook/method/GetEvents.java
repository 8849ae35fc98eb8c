/*
 * Fetches events. The setters store the end time, paging flag and RSVP statuses on the
 * EventsParams request, then fetchByUid or fetchByEids stores its key and calls the inherited
 * execute. handleResult turns the returned array of maps into Event2 objects. Fields set by
 * earlier calls on the same instance stay set for later fetches.
 */
package com.htc.socialnetwork.facebook.method;

import android.content.Context;

import com.htc.engine.facebook.params.FacebookParams;
import com.htc.socialnetwork.facebook.model.Event2;
import com.htc.sphere.error.SphereException;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;
import java.util.Map;

public class GetEvents extends FacebookOperationAdapter {
	public Event2[] events;

	EventsParams request;

	public GetEvents(final Context context, final StringParams params) {
		super(context, params, new EventsParams());

		request = (EventsParams) getParams();
	}

	public void setEndTime(final long endTime) {
		request.endTime = endTime;
	}

	@Override
	protected void handleResult(final Object result) {
		// The result must be an array of maps: an empty array gives an empty events array, and a
		// null result throws NullPointerException.
		Map<String, Object>[] eventsData = (Map<String, Object>[]) result;
		events = new Event2[eventsData.length];
		for (int i = 0; i < events.length; ++i)
			events[i] = new Event2(eventsData[i]);
	}

	public void fetchByUid(final String uid) throws SphereException {
		request.uid = uid;
		super.execute();
	}

	public void fetchByEids(final String[] eids) throws SphereException {
		request.eids = eids;
		super.execute();
	}

	public void setPaged(final boolean paged) {
		request.paged = paged;
	}

	public void setRsvpStatuses(final int[] rsvpStatuses) {
		request.rsvpStatuses = rsvpStatuses;
	}

	public static class EventsParams extends FacebookParams {
		public String uid;
		public String[] eids;
		public int[] rsvpStatuses;
		public long endTime;
		public boolean paged = true;

		public EventsParams() {
			super(null);
		}

		public EventsParams(HashMap<String, Object> data) {
			super(data);

			Object val;

			// Null or absent keys keep the defaults, so paged stays true, for example. end_time
			// must be a Long, as fillMap writes it; an Integer there throws ClassCastException.
			if ((val = data.get("end_time")) != null)
				this.endTime = (Long) val;

			if ((val = data.get("uid")) != null)
				this.uid = (String) val;

			if ((val = data.get("eids")) != null)
				this.eids = (String[]) val;

			if ((val = data.get("rsvp_statuses")) != null)
				this.rsvpStatuses = (int[]) val;

			if ((val = data.get("paged")) != null)
				this.paged = (Boolean) val;
		}

		@Override
		public void fillMap(HashMap<String, Object> data) {
			data.put("uid", this.uid);
			data.put("eids", this.eids);
			data.put("rsvp_statuses", this.rsvpStatuses);
			data.put("end_time", this.endTime);
			data.put("paged", this.paged);
		}
	}
}
