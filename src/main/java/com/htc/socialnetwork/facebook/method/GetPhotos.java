/*
 * Turns a result array of maps into Photo objects in photos. PhotosParams holds seven fields
 * (string ids, string arrays and an int limit) that fillMap writes under snake_case keys and the
 * map constructor reads back.
 */
package com.htc.socialnetwork.facebook.method;

import com.htc.engine.facebook.params.FacebookParams;
import com.htc.socialnetwork.facebook.model.Photo;

import java.util.HashMap;
import java.util.Map;

public class GetPhotos extends FacebookOperationAdapter {
	public Photo[] photos;

	@Override
	protected void handleResult(final Object result) {
		Map<String, Object>[] photosData = (Map<String, Object>[]) result;
		photos = new Photo[photosData.length];
		for (int i = 0, s = photos.length; i < s; ++i)
			photos[i] = new Photo(photosData[i]);
	}

	protected GetPhotos() {
		super(null, null, null);
	}

	public static class PhotosParams extends FacebookParams {
		public String albumObjectId;
		public String aid;
		public String[] pids;
		public String[] objectIds;
		public String owner;
		public int limit;
		public String[] taggedUids;

		public PhotosParams() {
			super(null);
		}

		public PhotosParams(HashMap<String, Object> data) {
			super(data);

			Object val;

			// Array keys must hold String[] values and limit must hold an Integer; a missing or
			// null key leaves the field null or 0.
			if ((val = data.get("tagged_uids")) != null)
				this.taggedUids = (String[]) val;

			if ((val = data.get("object_ids")) != null)
				this.objectIds = (String[]) val;

			if ((val = data.get("owner")) != null)
				this.owner = (String) val;

			if ((val = data.get("limit")) != null)
				this.limit = (Integer) val;

			if ((val = data.get("album_object_id")) != null)
				this.albumObjectId = (String) val;

			if ((val = data.get("aid")) != null)
				this.aid = (String) val;

			if ((val = data.get("pids")) != null)
				this.pids = (String[]) val;
		}

		@Override
		protected void fillMap(HashMap<String, Object> data) {
			// All seven fields are written even when null, and the order of these puts has no
			// effect on the map.
			data.put("aid", this.aid);
			data.put("album_object_id", this.albumObjectId);
			data.put("owner", this.owner);
			data.put("limit", this.limit);
			data.put("tagged_uids", this.taggedUids);
			data.put("pids", this.pids);
			data.put("object_ids", this.objectIds);
		}
	}
}
