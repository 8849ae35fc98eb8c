/*
 * Splits a two-element result array into comments, built as Comment objects from index 0, and
 * profiles, built as User objects from index 1, the same layout GetPhotoComments expects. Each
 * element must be an array of maps, and empty arrays yield empty outputs.
 */
package com.htc.socialnetwork.facebook.method;

import com.htc.socialnetwork.facebook.model.Comment;
import com.htc.socialnetwork.facebook.model.User;

import java.util.Map;

public class GetStreamComments extends FacebookOperationAdapter {
	public User[] profiles;
	public Comment[] comments;

	@Override
	protected void handleResult(final Object result) {
		Object[] data = (Object[]) result;
		Map<String, Object>[] commentsData = (Map<String, Object>[]) data[0];
		Map<String, Object>[] profilesData = (Map<String, Object>[]) data[1];

		this.comments = new Comment[commentsData.length];
		for (int i = 0, s = this.comments.length; i < s; ++i)
			this.comments[i] = new Comment(commentsData[i]);

		this.profiles = new User[profilesData.length];
		for (int i = 0, s = this.profiles.length; i < s; ++i)
			this.profiles[i] = new User(profilesData[i]);
	}

	protected GetStreamComments() {
		super(null, null, null);
	}
}
