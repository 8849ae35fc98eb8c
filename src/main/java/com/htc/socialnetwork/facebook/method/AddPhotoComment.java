/*
 * Carries a comment for a photo: AddPhotoCommentParams copies post id, object id and message to
 * and from a map under the keys post_id, object_id and message, and the operation stores the reply
 * string in result.
 */
package com.htc.socialnetwork.facebook.method;

import com.htc.engine.facebook.params.FacebookParams;

import java.util.HashMap;

public class AddPhotoComment extends FacebookOperationAdapter {

	public static class AddPhotoCommentParams extends FacebookParams {
		public String postId;
		public String message;
		public String objectId;

		public AddPhotoCommentParams() {
		}

		public AddPhotoCommentParams(HashMap<String, Object> map) {
			super(map);
			// Each key is read only when its value is non-null, so a missing key leaves that field
			// null.
			if (map.get("post_id") != null) {
				this.postId = ((String) map.get("post_id"));
			}
			if (map.get("object_id") != null) {
				this.objectId = ((String) map.get("object_id"));
			}
			if (map.get("message") != null) {
				this.message = ((String) map.get("message"));
			}
		}

		@Override
		public void fillMap(HashMap<String, Object> map) {
			map.put("post_id", this.postId);
			map.put("object_id", this.objectId);
			map.put("message", this.message);
		}
	}

	public String result;

	@Override
	protected void handleResult(Object resultObject) {
		this.result = ((String) resultObject);
	}

	protected AddPhotoComment() {
		super(null, null, null);
	}
}
