/*
 * Creates a place: CreatePlaceParams carries a name, a description, an Android Location and
 * override ids under the keys name, description, location and overrideIDs, and the operation keeps
 * the reply string in result.
 */
package com.htc.socialnetwork.facebook.method;

import android.location.Location;

import com.htc.engine.facebook.params.FacebookParams;

import java.util.HashMap;

public class CreatePlace extends FacebookOperationAdapter {

	public static class CreatePlaceParams extends FacebookParams {
		public String[] overrideIds;
		public String name;
		public Location location;
		public String description;

		public CreatePlaceParams() {
		}

		public CreatePlaceParams(HashMap<String, Object> map) {
			super(map);
			// Unlike AddCheckInParams, the Location is stored under location rather than
			// coordinate.
			if (map.get("location") != null) {
				this.location = ((Location) map.get("location"));
			}
			if (map.get("name") != null) {
				this.name = ((String) map.get("name"));
			}
			if (map.get("description") != null) {
				this.description = ((String) map.get("description"));
			}
			// The key overrideIDs is case-sensitive, and its value must be a String[].
			if (map.get("overrideIDs") != null) {
				this.overrideIds = ((String[]) map.get("overrideIDs"));
			}
		}

		@Override
		public void fillMap(HashMap<String, Object> map) {
			map.put("name", this.name);
			map.put("description", this.description);
			map.put("location", this.location);
			map.put("overrideIDs", this.overrideIds);
		}
	}

	public String result;

	@Override
	protected void handleResult(Object resultObject) {
		this.result = ((String) resultObject);
	}

	protected CreatePlace() {
		super(null, null, null);
	}
}
