/*
 * Reads notifications plus profiles. handleResult expects a two-element array: notification maps
 * at index 0, built into Notification2 objects, and at index 1 a map from id to profile map, built
 * into User objects in profilesById. NotificationsParams carries a start time, an include-read
 * flag and a recipient id under fixed map keys.
 */
package com.htc.socialnetwork.facebook.method;

import com.htc.engine.facebook.params.FacebookParams;
import com.htc.socialnetwork.facebook.model.Notification2;
import com.htc.socialnetwork.facebook.model.User;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GetNotifications extends FacebookOperationAdapter {
	public com.htc.socialnetwork.facebook.model.Notification2[] notifications;
	public Map<String, User> profilesById;

	@Override
	protected void handleResult(Object result) {
		Object[] data = (Object[]) result;

		Map<String, Object>[] notificationsData = (Map<String, Object>[]) data[0];
		this.notifications = new com.htc.socialnetwork.facebook.model.Notification2[notificationsData.length];
		for (int i = 0, s = this.notifications.length; i < s; ++i)
			this.notifications[i] = new com.htc.socialnetwork.facebook.model.Notification2(notificationsData[i]);

		Map<String, Object> profilesData = (Map<String, Object>) data[1];
		// The HashMap is sized to the number of profile entries, and each key becomes the lookup
		// id for its User. Iteration order has no effect because the output is a map.
		this.profilesById = new HashMap<String, User>(profilesData.size());
		Iterator<String> it = profilesData.keySet().iterator();
		while (it.hasNext()) {
			String id = it.next();
			this.profilesById.put(id, new User((Map<String, Object>) profilesData.get(id)));
		}
	}

	protected GetNotifications() {
		super(null, null, null);
	}

	public static class NotificationsParams extends FacebookParams {
		public long startTime;
		public boolean includeRead;
		public String recipientId = null;

		public NotificationsParams() {
			super(null);
		}

		public NotificationsParams(HashMap<String, Object> data) {
			super(data);

			Object val;

			if ((val = data.get("start_time")) != null)
				this.startTime = (Long) val;

			if ((val = data.get("include_read")) != null)
				this.includeRead = (Boolean) val;

			// The recipient id uses the key "receipient_id" in both this constructor and fillMap,
			// so the two must change together.
			if ((val = data.get("receipient_id")) != null)
				this.recipientId = (String) val;
		}

		@Override
		protected void fillMap(HashMap<String, Object> data) {
			data.put("start_time", this.startTime);
			data.put("include_read", this.includeRead);
			data.put("receipient_id", this.recipientId);
		}
	}
}
