/*
 * Deletes an album named by its aid or object id, sent under the keys aid and id; the reply is not
 * read.
 */
package com.htc.socialnetwork.facebook.method;

import com.htc.engine.facebook.params.FacebookParams;

import java.util.HashMap;

public class DeleteAlbum extends FacebookOperationAdapter {

	public static class DeleteAlbumParams extends FacebookParams {
		public String albumId;
		public String objectId;

		public DeleteAlbumParams() {
		}

		public DeleteAlbumParams(HashMap<String, Object> map) {
			super(map);
			if (map.get("aid") != null) {
				this.albumId = ((String) map.get("aid"));
			}
			if (map.get("id") != null) {
				this.objectId = ((String) map.get("id"));
			}
		}

		@Override
		public void fillMap(HashMap<String, Object> map) {
			// Both keys are always written, with null for whichever id was not set.
			map.put("aid", this.albumId);
			map.put("id", this.objectId);
		}
	}

	@Override
	protected void handleResult(Object resultObject) {
	}

	protected DeleteAlbum() {
		super(null, null, null);
	}
}
