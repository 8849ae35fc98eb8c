/*
 * Describes a check-in request and its reply. AddCheckInParams moves place, message, location and
 * tags between its fields and a keyed map, and the operation keeps the reply as a string.
 */
package com.htc.socialnetwork.facebook.method;

import android.location.Location;

import com.htc.engine.facebook.params.FacebookParams;

import java.util.HashMap;

public class AddCheckIn extends FacebookOperationAdapter {

	public static class AddCheckInParams extends FacebookParams {
		public String place;
		public String message;
		public Location location;
		public String[] tags;

		public AddCheckInParams() {
		}

		public AddCheckInParams(HashMap<String, Object> map) {
			super(map);
			// The location travels under the key coordinate, not location. A missing key or a null
			// value leaves that field at its default.
			if (map.get("coordinate") != null) {
				this.location = ((Location) map.get("coordinate"));
			}
			if (map.get("message") != null) {
				this.message = ((String) map.get("message"));
			}
			if (map.get("place") != null) {
				this.place = ((String) map.get("place"));
			}
			if (map.get("tags") != null) {
				this.tags = ((String[]) map.get("tags"));
			}
		}

		@Override
		protected void fillMap(HashMap<String, Object> map) {
			map.put("place", this.place);
			map.put("message", this.message);
			map.put("coordinate", this.location);
			map.put("tags", this.tags);
		}
	}

	public String result;

	@Override
	protected void handleResult(Object resultObject) {
		this.result = ((String) resultObject);
	}

	protected AddCheckIn() {
		super(null, null, null);
	}
}
