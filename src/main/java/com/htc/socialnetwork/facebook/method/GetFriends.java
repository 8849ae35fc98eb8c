/*
 * Fetches friends in two forms. handleResult expects a two-element array whose first element holds
 * maps for User profiles and whose second holds maps for User2 entries. The FriendsParams request,
 * reachable through the public request field, carries paging and filter values that fillMap writes
 * into a map and the map constructor reads back.
 */
package com.htc.socialnetwork.facebook.method;

import android.content.Context;

import com.htc.engine.facebook.params.FacebookParams;
import com.htc.socialnetwork.facebook.model.User;
import com.htc.socialnetwork.facebook.model.User2;
import com.htc.sphere.error.SphereException;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;
import java.util.Map;

public class GetFriends extends FacebookOperationAdapter {
	public User[] friendProfiles;
	public User2[] friends;

	public FriendsParams request;

	public GetFriends(final Context context, final StringParams params) {
		super(context, params, new FriendsParams());

		request = (FriendsParams) getParams();
	}

	@Override
	public void execute() throws SphereException {
		super.execute();
	}

	@Override
	protected void handleResult(final Object result) {
		Object[] results = (Object[]) result;

		// Index 0 feeds friendProfiles and index 1 feeds friends, so each element must hold the
		// data for its own model.
		Map<String, Object>[] friendProfilesData = (Map<String, Object>[]) results[0];
		friendProfiles = new User[friendProfilesData.length];
		for (int i = 0, s = friendProfilesData.length; i < s; ++i)
			friendProfiles[i] = new User(friendProfilesData[i]);

		Map<String, Object>[] friendsData = (Map<String, Object>[]) results[1];
		friends = new User2[friendsData.length];
		for (int i = 0, s = friendsData.length; i < s; ++i)
			friends[i] = new User2(friendsData[i]);
	}

	public static class FriendsParams extends FacebookParams {
		/**
		 * offset and lastUpdateTime start at 0, and limit and both flags start at their Java
		 * defaults of 0 and false, until set directly or read from a map.
		 */
		public int offset = 0;
		public int limit;
		public long lastUpdateTime = 0;
		public boolean profileOnly;
		public boolean includeMe;

		public FriendsParams() {
			super(null);
		}

		public FriendsParams(HashMap<String, Object> data) {
			super(data);

			Object val;
			// Absent or null keys leave the defaults in place. Values must be the boxed types
			// fillMap writes, such as a Long for last_update_time.
			if ((val = data.get("last_update_time")) != null)
				this.lastUpdateTime = (Long) val;

			if ((val = data.get("limit")) != null)
				this.limit = (Integer) val;

			if ((val = data.get("offset")) != null)
				this.offset = (Integer) val;

			if ((val = data.get("profile_only")) != null)
				this.profileOnly = (Boolean) val;

			if ((val = data.get("include_me")) != null)
				this.includeMe = (Boolean) val;
		}

		@Override
		public void fillMap(HashMap<String, Object> data) {
			data.put("offset", this.offset);
			data.put("limit", this.limit);
			data.put("last_update_time", this.lastUpdateTime);
			data.put("profile_only", this.profileOnly);
			data.put("include_me", this.includeMe);
		}
	}
}
