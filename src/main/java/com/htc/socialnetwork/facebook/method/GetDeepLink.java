/*
 * Asks for a deep link for a URL, app id and user. The public constructor creates an empty
 * GetDeepLinkParams, requestDeepLink fills it in and runs the operation, and the reply string ends
 * up in deepLink.
 */
package com.htc.socialnetwork.facebook.method;

import android.content.Context;

import com.htc.engine.facebook.params.FacebookParams;
import com.htc.sphere.error.SphereException;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;

public class GetDeepLink extends FacebookOperationAdapter {

	public static class GetDeepLinkParams extends FacebookParams {
		public String deepLinkUrl;
		public String appId;
		public String userId;

		public GetDeepLinkParams() {
			super(null);
		}

		public GetDeepLinkParams(HashMap<String, Object> map) {
			super(map);

			if (map.get("deeplink_url") != null) {
				this.deepLinkUrl = ((String) map.get("deeplink_url"));
			}
			if (map.get("app_id") != null) {
				this.appId = ((String) map.get("app_id"));
			}
			if (map.get("uid") != null) {
				this.userId = ((String) map.get("uid"));
			}
		}

		@Override
		protected void fillMap(HashMap<String, Object> map) {
			map.put("deeplink_url", this.deepLinkUrl);
			map.put("app_id", this.appId);
			map.put("uid", this.userId);
		}
	}


	/**
	 * Runs after the superclass constructor, so it holds the params object passed there; the cast
	 * fails if those params are not GetDeepLinkParams.
	 */
	GetDeepLinkParams request = (GetDeepLinkParams) this.getParams();

	public String deepLink;

	@Override
	protected void handleResult(Object resultObject) {
		this.deepLink = ((String) resultObject);
	}

	public GetDeepLink(Context context, StringParams tokenParams) {
		super(context, tokenParams, new GetDeepLinkParams());
	}

	public void requestDeepLink(String deepLinkUrl, String userId, String appId) throws SphereException {
		request.userId = userId;
		request.deepLinkUrl = deepLinkUrl;
		request.appId= appId;
		// Calls the inherited execute, so the token extension check runs before the request.
		super.execute();

	}
}
