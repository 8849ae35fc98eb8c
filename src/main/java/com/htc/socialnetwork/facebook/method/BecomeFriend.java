/*
 * Sends a friend request with a message: BecomeFriendParams maps the user id to uid and the text
 * to message.
 */
package com.htc.socialnetwork.facebook.method;

import com.htc.engine.facebook.params.FacebookParams;

import java.util.HashMap;

public class BecomeFriend extends FacebookOperationAdapter {

	public static class BecomeFriendParams extends FacebookParams {
		public String userId;
		public String message;

		public BecomeFriendParams() {
		}

		public BecomeFriendParams(HashMap<String, Object> map) {
			super(map);
			if (map.get("uid") != null) {
				this.userId = ((String) map.get("uid"));
			}
			if (map.get("message") != null) {
				this.message = ((String) map.get("message"));
			}
		}

		@Override
		public void fillMap(HashMap<String, Object> map) {
			map.put("uid", this.userId);
			map.put("message", this.message);
		}
	}

	/**
	 * The reply is not read, so nothing is kept from a successful call.
	 */
	@Override
	protected void handleResult(Object resultObject) {
	}

	protected BecomeFriend() {
		super(null, null, null);
	}
}
