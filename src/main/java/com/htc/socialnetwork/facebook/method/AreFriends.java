/*
 * Asks whether users are friends: AreFriendsParams sends two id arrays under uids1 and uids2, and
 * the operation stores the reply as a boolean array.
 */
package com.htc.socialnetwork.facebook.method;

import com.htc.engine.facebook.params.FacebookParams;

import java.util.HashMap;

public class AreFriends extends FacebookOperationAdapter {

	public static class AreFriendsParams extends FacebookParams {
		public String[] firstUserIds;
		public String[] secondUserIds;

		public AreFriendsParams() {
		}

		public AreFriendsParams(HashMap<String, Object> map) {
			super(map);
			if (map.get("uids1") != null) {
				this.firstUserIds = ((String[]) map.get("uids1"));
			}
			if (map.get("uids2") != null) {
				this.secondUserIds = ((String[]) map.get("uids2"));
			}
		}

		@Override
		public void fillMap(HashMap<String, Object> map) {
			map.put("uids1", this.firstUserIds);
			map.put("uids2", this.secondUserIds);
		}
	}

	public boolean[] friendships;

	@Override
	protected void handleResult(Object resultObject) {
		// The reply must already be a boolean[]; a Boolean[] or a list throws ClassCastException.
		this.friendships = ((boolean[]) resultObject);
	}

	protected AreFriends() {
		super(null, null, null);
	}
}
