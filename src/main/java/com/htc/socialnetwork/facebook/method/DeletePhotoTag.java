/*
 * Removes a user's tag from a photo: DeletePhotoTagParams maps the photo id, object id and user id
 * to pid, id and uid, and the reply is not read.
 */
package com.htc.socialnetwork.facebook.method;

import com.htc.engine.facebook.params.FacebookParams;

import java.util.HashMap;

public class DeletePhotoTag extends FacebookOperationAdapter {

	public static class DeletePhotoTagParams extends FacebookParams {
		public String photoId;
		public String objectId;
		public String userId;

		public DeletePhotoTagParams() {
		}

		public DeletePhotoTagParams(HashMap<String, Object> map) {
			super(map);
			// Only non-null values are copied, so absent keys leave fields null, and fillMap
			// writes those nulls back out.
			if (map.get("pid") != null) {
				this.photoId = ((String) map.get("pid"));
			}
			if (map.get("id") != null) {
				this.objectId = ((String) map.get("id"));
			}
			if (map.get("uid") != null) {
				this.userId = ((String) map.get("uid"));
			}
		}

		@Override
		public void fillMap(HashMap<String, Object> map) {
			map.put("pid", this.photoId);
			map.put("id", this.objectId);
			map.put("uid", this.userId);
		}
	}

	@Override
	protected void handleResult(Object resultObject) {
	}

	protected DeletePhotoTag() {
		super(null, null, null);
	}
}
