/*
 * Builds a single StreamAttachment preview from a result map; LinkPreviewParams carries the url
 * that fillMap writes under the "url" key and the map constructor reads back.
 */
package com.htc.socialnetwork.facebook.method;

import com.htc.engine.facebook.params.FacebookParams;
import com.htc.socialnetwork.facebook.model.StreamAttachment;

import java.util.HashMap;

public class GetLinkPreview extends FacebookOperationAdapter {
	public StreamAttachment preview;

	@Override
	protected void handleResult(final Object result) {
		// The result must be a HashMap, not just any Map, or the cast throws ClassCastException.
		this.preview = new StreamAttachment((HashMap<String, Object>) result);
	}

	protected GetLinkPreview() {
		super(null, null, null);
	}

	public static class LinkPreviewParams extends FacebookParams {
		public String url;

		public LinkPreviewParams() {
		}

		public LinkPreviewParams(HashMap<String, Object> data) {
			super(data);

			Object val;

			if ((val = data.get("url")) != null)
				this.url = (String) val;
		}

		@Override
		protected void fillMap(HashMap<String, Object> data) {
			data.put("url", this.url);
		}
	}
}
