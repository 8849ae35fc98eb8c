/*
 * Tags a user at an x,y point on a photo: AddPhotoTagParams maps its fields to the keys to, x, y,
 * object_id and post_id, and the operation checks the reply as a true or false flag instead of
 * keeping a value.
 */
package com.htc.socialnetwork.facebook.method;

import com.htc.engine.facebook.params.FacebookParams;
import com.htc.socialnetwork.facebook.model.FacebookException2;

import java.util.HashMap;

public class AddPhotoTag extends FacebookOperationAdapter {

	public static class AddPhotoTagParams extends FacebookParams {
		public String postId;
		public String recipientId;
		public float yCoordinate;
		public String objectId;
		public float xCoordinate;

		public AddPhotoTagParams() {
			super(null);
		}

		public AddPhotoTagParams(HashMap<String, Object> map) {
			super(map);
			if (map.get("y") != null) {
				// The map must hold a Float here; a Double or Integer under y or x throws
				// ClassCastException, and a missing coordinate stays 0.
				this.yCoordinate = ((Float) map.get("y")).floatValue();
			}
			if (map.get("to") != null) {
				this.recipientId = ((String) map.get("to"));
			}
			if (map.get("post_id") != null) {
				this.postId = ((String) map.get("post_id"));
			}
			if (map.get("object_id") != null) {
				this.objectId = ((String) map.get("object_id"));
			}
			if (map.get("x") != null) {
				this.xCoordinate = ((Float) map.get("x")).floatValue();
			}
		}

		@Override
		public void fillMap(HashMap<String, Object> map) {
			map.put("to", this.recipientId);
			// Coordinates are boxed to Float, which is the type the map constructor casts back to.
			map.put("x", this.xCoordinate);
			map.put("y", this.yCoordinate);
			map.put("object_id", this.objectId);
			map.put("post_id", this.postId);
		}
	}

	@Override
	protected void handleResult(Object resultObject) throws FacebookException2 {
		// A reply whose text is not true, ignoring case (for example false or 0), becomes
		// FacebookException2 with code 3.
		if (!Boolean.parseBoolean(resultObject.toString()))
			throw new FacebookException2(3, "photo not exist");
	}

	protected AddPhotoTag() {
		super(null, null, null);
	}
}
