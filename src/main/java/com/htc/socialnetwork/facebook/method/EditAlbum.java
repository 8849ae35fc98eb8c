/*
 * Edits an album: EditAlbumParams reuses every album creation field and adds object_id and aid;
 * the reply is not read.
 */
package com.htc.socialnetwork.facebook.method;

import java.util.HashMap;

public class EditAlbum extends FacebookOperationAdapter {

	public static class EditAlbumParams extends CreateAlbum.CreateAlbumParams {
		public String objectId;
		public String albumId;

		public EditAlbumParams() {
		}

		public EditAlbumParams(HashMap<String, Object> map) {
			super(map);
			if (map.get("object_id") != null) {
				this.objectId = ((String) map.get("object_id"));
			}
			if (map.get("aid") != null) {
				this.albumId = ((String) map.get("aid"));
			}
		}

		@Override
		public HashMap<String, Object> toMap() {
			// Takes the map that the inherited toMap builds and adds the two ids on top, replacing
			// any earlier values under those keys.
			HashMap<String, Object> map = super.toMap();
			map.put("object_id", this.objectId);
			map.put("aid", this.albumId);
			return map;
		}
	}

	@Override
	protected void handleResult(Object resultObject) {
	}

	protected EditAlbum() {
		super(null, null, null);
	}
}
