/*
 * Lists the members of an event with a given attendance status: GetEventMemberParams sends id and
 * attend_status, and the operation builds a User from each returned map and keeps a second map as
 * extras.
 */
package com.htc.socialnetwork.facebook.method;

import com.htc.engine.facebook.params.FacebookParams;
import com.htc.socialnetwork.facebook.model.User;

import java.util.HashMap;
import java.util.Map;

public class GetEventMember extends FacebookOperationAdapter {

	public static class GetEventMemberParams extends FacebookParams {
		public int attendStatus;
		public String memberId;

		public GetEventMemberParams() {
			// Both constructors default the status to 1; the map constructor keeps that unless
			// attend_status holds an Integer.
			this.attendStatus = 1;
		}

		public GetEventMemberParams(HashMap<String, Object> map) {
			super(map);
			this.attendStatus = 1;
			if (map.get("id") != null) {
				this.memberId = ((String) map.get("id"));
			}
			if (map.get("attend_status") != null) {
				this.attendStatus = ((Integer) map.get("attend_status")).intValue();
			}
		}

		@Override
		protected void fillMap(HashMap<String, Object> map) {
			map.put("id", this.memberId);
			map.put("attend_status", Integer.valueOf(this.attendStatus));
		}
	}

	public User[] members;
	public Map<String, String> extras;

	@Override
	protected void handleResult(Object resultObject) {
		Object[] results = (Object[]) resultObject;
		// The reply must be an Object[] whose element 0 is an array of maps and whose element 1 is
		// a map.
		Map[] maps = (Map[]) results[0];
		int length = maps.length;
		this.members = new User[length];
		int i;
		for (i = 0; i < length; ++i) {
			this.members[i] = new User(
					maps[i]);
		}

		this.extras = ((Map) results[1]);
	}

	protected GetEventMember() {
		super(null, null, null);
	}
}
