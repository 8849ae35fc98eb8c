/*
 * Turns a result array of maps into User objects stored in members; the local array in
 * handleResult shadows the field, so this.members names the output.
 */
package com.htc.socialnetwork.facebook.method;

import com.htc.socialnetwork.facebook.model.User;

import java.util.Map;

public class GetGroupMember extends FacebookOperationAdapter {
	public User[] members;

	@Override
	protected void handleResult(final Object result) {
		Map<String, Object>[] members = (Map<String, Object>[]) result;
		this.members = new User[members.length];
		for (int i = 0, s = members.length; i < s; ++i)
			this.members[i] = new User(members[i]);
	}

	protected GetGroupMember() {
		super(null, null, null);
	}
}
