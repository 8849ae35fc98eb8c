/*
 * Fetches stream posts together with profiles and albums. Callers set the limit, start time and
 * end time with the setters, then call one fetch method, which stores its selection fields on the
 * StreamParams request and calls the inherited execute. handleResult expects a three-element
 * array: a map from id to profile map at index 0, an array of post maps at index 1 and a map from
 * id to album map at index 2. From these it builds profilesById, posts and albumsById.
 */
package com.htc.socialnetwork.facebook.method;

import android.content.Context;

import com.htc.engine.facebook.params.FacebookParams;
import com.htc.socialnetwork.facebook.model.Album;
import com.htc.socialnetwork.facebook.model.Post;
import com.htc.socialnetwork.facebook.model.User;
import com.htc.sphere.error.SphereException;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GetStream extends FacebookOperationAdapter {
	public Post[] posts;
	public Map<String, User> profilesById;
	public Map<String, Album> albumsById;

	/**
	 * request is the object getParams() returns, cast to StreamParams. Its fields are only ever
	 * assigned, never cleared, so values from an earlier fetch on the same instance stay in the
	 * next request.
	 */
	StreamParams request;

	public GetStream(final Context context, final StringParams params) {
		super(context, params, new StreamParams());

		request = (StreamParams) getParams();
	}

	public void setLimit(final int limit) {
		request.limit = limit;
	}

	public void setStartTime(final long startTime) {
		request.startTime = startTime;
	}

	@Override
	protected void handleResult(final Object result) {
		Object[] data = (Object[]) result;

		// Here profiles come first, whereas GetNotifications puts notifications at index 0 and
		// profiles at index 1.
		Map<String, Object> profilesData = (Map<String, Object>) data[0];
		profilesById = new HashMap<String, User>(profilesData.size());
		Iterator<String> it = profilesData.keySet().iterator();
		while (it.hasNext()) {
			String id = it.next();
			profilesById.put(id, new User((Map<String, Object>) profilesData.get(id)));
		}

		Map<String, Object>[] postsData = (Map<String, Object>[]) data[1];
		this.posts = new Post[postsData.length];
		for (int i = 0, s = this.posts.length; i < s; ++i)
			this.posts[i] = new Post(postsData[i]);

		Map<String, Object> albumsData = (Map<String, Object>) data[2];
		this.albumsById = new HashMap<String, Album>(albumsData.size());
		it = albumsData.keySet().iterator();
		while (it.hasNext()) {
			String id = it.next();
			this.albumsById.put(id, new Album((Map<String, Object>) albumsData.get(id)));
		}
	}

	public void fetchByViewerAndKey(final String viewerId, final String filterKey) throws SphereException {
		request.viewerId = viewerId;
		request.filterKey = filterKey;
		super.execute();
	}

	public void fetchByFilter(final String viewerId, final String filterType, final String[] filterNames) throws SphereException {
		request.viewerId = viewerId;
		request.filterType = filterType;
		request.filterNames = filterNames;
		super.execute();

	}

	public void fetchBySources(final String viewerId, final String[] sourceIds) throws SphereException {
		// Passing null as filterType clears any filter type left by an earlier call.
		this.fetchBySourcesAndFilter(viewerId, sourceIds, null);
	}

	public void fetchBySourcesAndFilter(final String viewerId, final String[] sourceIds, final String filterType) throws SphereException {
		request.viewerId = viewerId;
		request.sourceIds = sourceIds;
		request.filterType = filterType;
		super.execute();
	}

	public void setEndTime(final long endTime) {
		request.endTime = endTime;
	}

	public void fetchByViewerAndNames(final String viewerId, final String[] postIds) throws SphereException {
		request.viewerId = viewerId;
		request.postIds = postIds;
		super.execute();
	}

	public static class StreamParams extends FacebookParams {
		public String viewerId;
		public long startTime;
		public long endTime;
		public int limit;
		public String filterKey;
		public String filterType;
		public String[] filterNames;
		public String[] sourceIds;
		public String[] postIds;
		/**
		 * placeId has no setter in this class and is filled only from a map.
		 */
		public String placeId;

		public StreamParams() {
			super(null);
		}

		public StreamParams(HashMap<String, Object> data) {
			super(data);

			Object val;

			if ((val = data.get("start_time")) != null)
				this.startTime = (Long) val;

			if ((val = data.get("viewer_id")) != null)
				this.viewerId = (String) val;

			if ((val = data.get("filter_key")) != null)
				this.filterKey = (String) val;

			if ((val = data.get("filter_type")) != null)
				this.filterType = (String) val;

			// filterNames travels under the singular key "filter_name" in both this constructor
			// and fillMap.
			if ((val = data.get("filter_name")) != null)
				this.filterNames = (String[]) val;

			// limit and end_time are parsed from their string form, so an Integer, a Long or a
			// numeric String all work. For example, a Long 25 gives "25" and then a limit of 25.
			// Text such as "2.5", or a Long beyond int range for limit, throws
			// NumberFormatException.
			if ((val = data.get("limit")) != null)
				this.limit = Integer.valueOf(val.toString());

			if ((val = data.get("end_time")) != null)
				this.endTime = Long.valueOf(val.toString());

			if ((val = data.get("source_ids")) != null)
				this.sourceIds = (String[]) val;

			if ((val = data.get("post_ids")) != null)
				this.postIds = (String[]) val;

			if ((val = data.get("place_id")) != null)
				this.placeId = (String) val;
		}

		@Override
		protected void fillMap(HashMap<String, Object> data) {
			data.put("post_ids", this.postIds);
			data.put("start_time", this.startTime);
			data.put("end_time", this.endTime);
			data.put("limit", this.limit);
			data.put("filter_key", this.filterKey);
			data.put("filter_type", this.filterType);
			data.put("filter_name", this.filterNames);
			data.put("source_ids", this.sourceIds);
			data.put("viewer_id", this.viewerId);
			data.put("place_id", this.placeId);
		}
	}
}
