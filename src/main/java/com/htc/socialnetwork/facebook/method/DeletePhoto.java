/*
 * Deletes a photo named by its pid or object id, sent under the keys pid and id; the reply is not
 * read.
 */
package com.htc.socialnetwork.facebook.method;

import com.htc.engine.facebook.params.FacebookParams;

import java.util.HashMap;

public class DeletePhoto extends FacebookOperationAdapter {

	public static class DeletePhotoParams extends FacebookParams {
		public String photoId;
		public String objectId;

		public DeletePhotoParams() {
		}

		public DeletePhotoParams(HashMap<String, Object> map) {
			super(map);
			if (map.get("pid") != null) {
				this.photoId = ((String) map.get("pid"));
			}
			if (map.get("id") != null) {
				this.objectId = ((String) map.get("id"));
			}
		}

		@Override
		public void fillMap(HashMap<String, Object> map) {
			// Both keys go into the map even when null, so an unset id appears as an explicit null
			// value.
			map.put("pid", this.photoId);
			map.put("id", this.objectId);
		}
	}

	@Override
	protected void handleResult(Object resultObject) {
	}

	protected DeletePhoto() {
		super(null, null, null);
	}
}
