/*
 * Fetches albums by album, user or object ids: GetAlbumsParams sends the three arrays under aids,
 * uids and oids, and the operation turns the reply's array of maps into Album objects.
 */
package com.htc.socialnetwork.facebook.method;

import com.htc.engine.facebook.params.FacebookParams;
import com.htc.socialnetwork.facebook.model.Album;

import java.util.HashMap;
import java.util.Map;

public class GetAlbums extends FacebookOperationAdapter {

	public static class GetAlbumsParams extends FacebookParams {
		public String[] albumIds;
		public String[] userIds;
		public String[] objectIds;

		public GetAlbumsParams() {
			super(null);
		}

		public GetAlbumsParams(HashMap<String, Object> map) {
			super(map);
			if (map.get("aids") != null) {
				this.albumIds = ((String[]) map.get("aids"));
			}
			if (map.get("uids") != null) {
				this.userIds = ((String[]) map.get("uids"));
			}
			if (map.get("oids") != null) {
				this.objectIds = ((String[]) map.get("oids"));
			}
		}

		@Override
		public void fillMap(HashMap<String, Object> map) {
			map.put("aids", this.albumIds);
			map.put("uids", this.userIds);
			map.put("oids", this.objectIds);
		}
	}

	public String[] albumIds;
	public Album[] albums;
	public String[] otherIds;

	@Override
	protected void handleResult(Object resultObject) {
		// The reply must be an Object[] of three elements: an array of maps, then two String
		// arrays.
		Object[] results = (Object[]) resultObject;
		Map[] maps = (Map[]) results[0];
		int length = maps.length;
		// An empty map array gives an empty albums array.
		this.albums = new Album[length];
		int i;
		for (i = 0; i < length; ++i) {
			this.albums[i] = new Album(
					maps[i]);
			if (this.albums[i] == null) {
				this.albums[i] = new Album();
			}
		}

		// Both id arrays are kept exactly as the reply gives them.
		this.albumIds = ((String[]) results[1]);
		this.otherIds = ((String[]) results[2]);
	}

	protected GetAlbums() {
		super(null, null, null);
	}
}
