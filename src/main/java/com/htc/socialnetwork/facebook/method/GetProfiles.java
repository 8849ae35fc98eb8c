/*
 * Turns a result array of maps into User objects in profiles. ProfilesParams holds user ids, a
 * get-friends flag defaulting to true and a login id.
 */
package com.htc.socialnetwork.facebook.method;

import com.htc.engine.facebook.params.FacebookParams;
import com.htc.socialnetwork.facebook.model.User;

import java.util.HashMap;
import java.util.Map;

public class GetProfiles extends FacebookOperationAdapter {
	public User[] profiles;

	@Override
	protected void handleResult(final Object result) {
		Map<String, Object>[] profilesData = (Map<String, Object>[]) result;
		this.profiles = new User[profilesData.length];
		for (int i = 0, s = profilesData.length; i < s; ++i)
			this.profiles[i] = new User(profilesData[i]);
	}

	protected GetProfiles() {
		super(null, null, null);
	}

	public static class ProfilesParams extends FacebookParams {
		public String[] uids;
		public boolean getFriends = true;
		public String loginId;

		public ProfilesParams() {
			super(null);
		}

		/**
		 * This constructor takes any Map and reads three keys; absent or null keys leave uids and
		 * loginId null and getFriends true.
		 */
		public ProfilesParams(Map<String, Object> data) {
			Object val;

			if ((val = data.get("uids")) != null)
				this.uids = (String[]) val;

			if ((val = data.get("get_friends")) != null)
				this.getFriends = (Boolean) val;

			if ((val = data.get("login_id")) != null)
				this.loginId = (String) val;
		}

		@Override
		protected void fillMap(HashMap<String, Object> data) {
			// Only uids and get_friends are written, so loginId does not reach the map.
			data.put("uids", this.uids);
			data.put("get_friends", this.getFriends);
		}
	}
}
