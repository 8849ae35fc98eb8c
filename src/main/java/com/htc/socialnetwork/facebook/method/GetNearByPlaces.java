/*
 * Turns a result array of maps into Page objects held in places. NearByPlacesParams carries limit,
 * offset, distance, a query string and a center Location, which fillMap writes to a map under
 * fixed keys and the map constructor reads back.
 */
package com.htc.socialnetwork.facebook.method;

import android.location.Location;

import com.htc.engine.facebook.params.FacebookParams;
import com.htc.socialnetwork.facebook.model.Page;

import java.util.HashMap;
import java.util.Map;

public class GetNearByPlaces extends FacebookOperationAdapter {
	public Page[] places;

	@Override
	protected void handleResult(final Object result) {
		Map<String, Object>[] placesData = (Map<String, Object>[]) result;
		this.places = new Page[placesData.length];
		for (int i = 0, s = this.places.length; i < s; ++i)
			this.places[i] = new Page(placesData[i]);
	}

	protected GetNearByPlaces() {
		super(null, null, null);
	}

	public static class NearByPlacesParams extends FacebookParams {
		public int limit;
		public int offset;
		public int distance;
		public String query;
		/**
		 * center goes into the map as the Location object itself, and the map constructor casts it
		 * back, so a map built by fillMap round-trips it.
		 */
		public Location center;

		public NearByPlacesParams() {
			super(null);
		}

		public NearByPlacesParams(HashMap<String, Object> data) {
			super(data);

			Object val;

			// distance, limit and offset must hold Integer values; a missing or null key leaves
			// the field at 0 or null.
			if ((val = data.get("distance")) != null)
				this.distance = (Integer) val;

			if ((val = data.get("limit")) != null)
				this.limit = (Integer) val;

			if ((val = data.get("center")) != null)
				this.center = (Location) val;

			if ((val = data.get("offset")) != null)
				this.offset = (Integer) val;

			if ((val = data.get("query")) != null)
				this.query = (String) val;
		}

		@Override
		protected void fillMap(HashMap<String, Object> data) {
			data.put("center", this.center);
			data.put("limit", this.limit);
			data.put("offset", this.offset);
			data.put("distance", this.distance);
			data.put("query", this.query);
		}
	}
}
