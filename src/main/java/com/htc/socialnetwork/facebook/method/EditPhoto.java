/*
 * Renames a photo: EditPhotoParams maps the new name and the photo's pid and object id to name,
 * pid and id; the reply is not read.
 */
package com.htc.socialnetwork.facebook.method;

import com.htc.engine.facebook.params.FacebookParams;

import java.util.HashMap;

public class EditPhoto extends FacebookOperationAdapter {

	public static class EditPhotoParams extends FacebookParams {
		public String photoId;
		public String name;
		public String objectId;

		public EditPhotoParams() {
		}

		public EditPhotoParams(HashMap<String, Object> map) {
			super(map);
			if (map.get("pid") != null) {
				// A key that is absent or null leaves its field null; a value that is not a String
				// throws ClassCastException.
				this.photoId = ((String) map.get("pid"));
			}
			if (map.get("name") != null) {
				this.name = ((String) map.get("name"));
			}
			if (map.get("id") != null) {
				this.objectId = ((String) map.get("id"));
			}
		}

		@Override
		public void fillMap(HashMap<String, Object> map) {
			map.put("name", this.name);
			map.put("pid", this.photoId);
			map.put("id", this.objectId);
		}
	}

	@Override
	protected void handleResult(Object resultObject) {
	}

	protected EditPhoto() {
		super(null, null, null);
	}
}
