/*
 * Turns a result array of maps into User objects in profiles. LargePhotoProfilesParams carries a
 * user id with a limit and offset, which fillMap writes to a map and the map constructor reads
 * back.
 */
package com.htc.socialnetwork.facebook.method;

import com.htc.engine.facebook.params.FacebookParams;
import com.htc.socialnetwork.facebook.model.User;

import java.util.HashMap;
import java.util.Map;

public class GetProfilesForLargePhoto extends FacebookOperationAdapter {
	public User[] profiles;

	@Override
	protected void handleResult(final Object result) {
		Map<String, Object>[] profilesData = (Map<String, Object>[]) result;
		profiles = new User[profilesData.length];
		// The loop bound is the new array's length, which equals profilesData.length, so every
		// input map gets one User.
		for (int i = 0; i < profiles.length; ++i)
			profiles[i] = new User(profilesData[i]);
	}

	protected GetProfilesForLargePhoto() {
		super(null, null, null);
	}

	public static class LargePhotoProfilesParams extends FacebookParams {
		public String uid;
		public int limit;
		public int offset;

		public LargePhotoProfilesParams() {
			super(null);
		}

		public LargePhotoProfilesParams(HashMap<String, Object> data) {
			super(data);

			Object val;

			if ((val = data.get("uid")) != null)
				this.uid = (String) val;

			// limit and offset must be Integer values; missing or null keys leave them at 0.
			if ((val = data.get("limit")) != null)
				this.limit = (Integer) val;

			if ((val = data.get("offset")) != null)
				this.offset = (Integer) val;
		}

		@Override
		public void fillMap(HashMap<String, Object> data) {
			data.put("uid", this.uid);
			data.put("limit", this.limit);
			data.put("offset", this.offset);
		}
	}
}
