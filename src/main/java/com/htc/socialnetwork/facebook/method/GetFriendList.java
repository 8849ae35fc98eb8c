/*
 * Converts a result array of maps into FriendList objects stored in friendLists; execute only
 * delegates to the inherited execute.
 */
package com.htc.socialnetwork.facebook.method;

import com.htc.socialnetwork.facebook.model.FriendList;
import com.htc.sphere.error.SphereException;

import java.util.Map;

public class GetFriendList extends FacebookOperationAdapter {
	public FriendList[] friendLists;

	@Override
	public void execute() throws SphereException {
		super.execute();
	}

	@Override
	protected void handleResult(final Object result) {
		// An empty array yields an empty friendLists array, and a null result throws
		// NullPointerException.
		Map<String, Object>[] friendListsData = (Map<String, Object>[]) result;
		friendLists = new FriendList[friendListsData.length];
		for (int i = 0, s = friendListsData.length; i < s; ++i)
			friendLists[i] = new FriendList(friendListsData[i]);
	}

	protected GetFriendList() {
		super(null, null, null);
	}
}
