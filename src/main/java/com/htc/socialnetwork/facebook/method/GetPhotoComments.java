/*
 * Splits a two-element result array into comments (index 0, built as Comment) and profiles (index
 * 1, built as User). The two arrays are built independently, and nothing here links a comment to a
 * profile.
 */
package com.htc.socialnetwork.facebook.method;

import com.htc.socialnetwork.facebook.model.Comment;
import com.htc.socialnetwork.facebook.model.User;

import java.util.Map;

public class GetPhotoComments extends FacebookOperationAdapter {
	public User[] profiles;
	public Comment[] comments;

	@Override
	protected void handleResult(final Object result) {
		Object[] data = (Object[]) result;
		// Both elements must be arrays of maps; an empty one yields an empty output array.
		Map<String, Object>[] commentsData = (Map<String, Object>[]) data[0];
		Map<String, Object>[] profilesData = (Map<String, Object>[]) data[1];

		this.comments = new Comment[commentsData.length];
		for (int i = 0, s = this.comments.length; i < s; ++i)
			this.comments[i] = new Comment(commentsData[i]);

		this.profiles = new User[profilesData.length];
		for (int i = 0, s = this.profiles.length; i < s; ++i)
			this.profiles[i] = new User(profilesData[i]);

	}

	protected GetPhotoComments() {
		super(null, null, null);
	}
}
