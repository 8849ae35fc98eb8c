/*
 * Fetches pages by owner. setLimit stores a limit on the PagesParams request, fetchByOwner stores
 * the owner id and calls the inherited execute, and handleResult turns the returned array of maps
 * into Page objects. The ids and query fields travel only through the map constructor and fillMap
 * in this class.
 */
package com.htc.socialnetwork.facebook.method;

import android.content.Context;

import com.htc.engine.facebook.params.FacebookParams;
import com.htc.socialnetwork.facebook.model.Page;
import com.htc.sphere.error.SphereException;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;
import java.util.Map;

public class GetPages extends FacebookOperationAdapter {
	public Page[] pages;

	/**
	 * request is the object getParams() returns, cast to PagesParams, so setLimit must run before
	 * fetchByOwner to take effect.
	 */
	PagesParams request;

	public GetPages(final Context context, final StringParams params) {
		super(context, params, new PagesParams());

		request = (PagesParams) getParams();
	}

	public void setLimit(final int limit) {
		request.limit = limit;
	}

	@Override
	protected void handleResult(final Object result) {
		Map<String, Object>[] pagesData = (Map<String, Object>[]) result;
		pages = new Page[pagesData.length];
		for (int i = 0, s = pages.length; i < s; ++i)
			pages[i] = new Page(pagesData[i]);
	}

	public void fetchByOwner(String ownerId) throws SphereException {
		request.ownerId = ownerId;
		super.execute();
	}

	public static class PagesParams extends FacebookParams {
		public String[] ids;
		public String query;
		public String ownerId;
		public int limit;

		public PagesParams() {
			super(null);
		}

		public PagesParams(HashMap<String, Object> data) {
			super(data);

			Object val;

			if ((val = data.get("query")) != null)
				this.query = (String) val;

			if ((val = data.get("owner_id")) != null)
				this.ownerId = (String) val;

			// limit must be an Integer in the map; a missing or null key leaves it at 0.
			if ((val = data.get("limit")) != null)
				this.limit = (Integer) val;

			if ((val = data.get("ids")) != null)
				this.ids = (String[]) val;
		}

		@Override
		protected void fillMap(HashMap<String, Object> data) {
			data.put("ids", this.ids);
			data.put("query", this.query);
			data.put("owner_id", this.ownerId);
			data.put("limit", this.limit);
		}
	}
}
