/*
 * Creates a photo album: CreateAlbumParams maps name, description, location, the allow and deny id
 * lists and a visibility number into a map, and the operation splits a two-element reply into an
 * album id and an extra string.
 */
package com.htc.socialnetwork.facebook.method;

import com.htc.engine.facebook.params.FacebookParams;

import java.util.HashMap;

public class CreateAlbum extends FacebookOperationAdapter {

	public static class CreateAlbumParams extends FacebookParams {
		public String[] denyUids;
		public String description;
		public String name;
		public String location;
		public String[] allowUids;
		public int visibility;

		public CreateAlbumParams() {
			// -1 marks visibility as unset. Both constructors start from it, and the map
			// constructor overrides it only when visible holds an Integer.
			this.visibility = -1;
		}

		public CreateAlbumParams(HashMap<String, Object> map) {
			super(map);
			this.visibility = -1;
			if (map.get("visible") != null) {
				this.visibility = ((Integer) map.get("visible"))
						.intValue();
			}
			if (map.get("deny") != null) {
				this.denyUids = ((String[]) map.get("deny"));
			}
			if (map.get("name") != null) {
				this.name = ((String) map.get("name"));
			}
			if (map.get("location") != null) {
				this.location = ((String) map.get("location"));
			}
			if (map.get("allow") != null) {
				this.allowUids = ((String[]) map.get("allow"));
			}
			if (map.get("description") != null) {
				this.description = ((String) map.get("description"));
			}
		}

		@Override
		public void fillMap(HashMap<String, Object> map) {
			map.put("name", this.name);
			map.put("description", this.description);
			map.put("location", this.location);
			map.put("allow", this.allowUids);
			map.put("deny", this.denyUids);
			// visible is always written, so an unset visibility goes out as -1 rather than being
			// left out.
			map.put("visible", Integer.valueOf(this.visibility));
		}
	}

	public String albumId;
	public String extraValue;

	@Override
	protected void handleResult(Object resultObject) {
		// The reply must be an Object[] with at least two String elements: element 0 is the album
		// id and element 1 goes to extraValue.
		Object[] results = (Object[]) resultObject;
		this.albumId = ((String) results[0]);
		this.extraValue = ((String) results[1]);
	}

	protected CreateAlbum() {
		super(null, null, null);
	}
}
