/*
 * Splits a two-element result array into tags, built as Location2 objects from index 0, and
 * profiles, built as User objects from index 1. Each element must be an array of maps, and empty
 * arrays give empty outputs.
 */
package com.htc.socialnetwork.facebook.method;

import com.htc.socialnetwork.facebook.model.Location2;
import com.htc.socialnetwork.facebook.model.User;

import java.util.Map;

public class GetPhotoTags extends FacebookOperationAdapter {
	public Location2[] tags;
	public User[] profiles;

	@Override
	protected void handleResult(final Object result) {
		Object[] data = (Object[]) result;
		Map<String, Object>[] tagsData = (Map<String, Object>[]) data[0];
		Map<String, Object>[] profilesData = (Map<String, Object>[]) data[1];

		this.tags = new Location2[tagsData.length];
		for (int i = 0, s = this.tags.length; i < s; ++i)
			this.tags[i] = new Location2(tagsData[i]);

		this.profiles = new User[profilesData.length];
		for (int i = 0, s = this.profiles.length; i < s; ++i)
			this.profiles[i] = new User(profilesData[i]);

	}

	protected GetPhotoTags() {
		super(null, null, null);
	}
}
