/*
 * Posts a comment on a stream post: AddStreamCommentParams copies post_id and message between its
 * fields and a map, and the operation keeps the reply string in result.
 */
package com.htc.socialnetwork.facebook.method;

import com.htc.engine.facebook.params.FacebookParams;

import java.util.HashMap;

public class AddStreamComment extends FacebookOperationAdapter {

	public static class AddStreamCommentParams extends FacebookParams {
		public String postId;
		public String message;

		public AddStreamCommentParams() {
			super(null);
		}

		public AddStreamCommentParams(HashMap<String, Object> map) {
			super(map);
			// Keys with null or missing values leave the matching field null.
			if (map.get("post_id") != null) {
				this.postId = ((String) map.get("post_id"));
			}
			if (map.get("message") != null) {
				this.message = ((String) map.get("message"));
			}
		}

		@Override
		public void fillMap(HashMap<String, Object> map) {
			map.put("post_id", this.postId);
			map.put("message", this.message);
		}
	}

	public String result;

	@Override
	protected void handleResult(Object resultObject) {
		this.result = ((String) resultObject);
	}

	protected AddStreamComment() {
		super(null, null, null);
	}
}
