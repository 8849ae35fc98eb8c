/*
 * Fetches groups with a DefaultParams request: fetch calls the inherited execute, and handleResult
 * converts the returned array of maps into Group objects in groups.
 */
package com.htc.socialnetwork.facebook.method;

import android.content.Context;

import com.htc.engine.facebook.params.DefaultParams;
import com.htc.socialnetwork.facebook.model.Group;
import com.htc.sphere.error.SphereException;
import com.htc.sphere.operation.StringParams;

import java.util.Map;

public class GetGroups extends FacebookOperationAdapter {
	public Group[] groups;

	public GetGroups(final Context context, final StringParams params) {
		super(context, params, new DefaultParams());
	}

	public void fetch() throws SphereException {
		super.execute();
	}

	@Override
	protected void handleResult(final Object result) {
		// An empty array gives an empty groups array, while a null or non-array result fails with
		// an exception.
		Map<String, Object>[] groupsData = (Map<String, Object>[]) result;
		groups = new Group[groupsData.length];
		for (int i = 0, s = groupsData.length; i < s; ++i)
			groups[i] = new Group(groupsData[i]);

	}
}
