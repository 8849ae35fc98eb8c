/*
 * Fetches up to 50 recent visible notifications for a recipient, along with their senders'
 * profiles, in one FQL multiquery. The second query, named query2, selects profiles whose id
 * appears in the sender_id column of the first query, which it names #notification, so that name
 * must match. parseNotifications turns the first result set into Notification2 maps and the second
 * into a profile map from ProfilesHandler.parseProfiles. It returns both as a two-element array.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.socialnetwork.facebook.model.Notification2;
import com.htc.socialnetwork.facebook.method.GetNotifications;
import com.htc.sphere.json2.JsonArray;
import com.htc.sphere.json2.JsonObject;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;
import java.util.Map;

public class GetNotificationsOperation extends AbstractOperation {
	
	/**
	 * This order only sets the select list, because parseNotifications reads each column by name.
	 */
	public static final String[] FIELDS = { "notification_id", "object_id",
        "body_text", "title_html", "icon_url", "object_type", "sender_id", 
        "body_html", "title_text", "updated_time", "recipient_id", "href", 
        "created_time", "is_hidden", "app_id", "is_unread" };

	@Override
	public Message execute(BasicConnection connection,
			HashMap<String, Object> params, StringParams session) {
		GetNotifications.NotificationsParams p = new GetNotifications.NotificationsParams(params);
        FqlMulti.FqlRequestItem subs[] = new FqlMulti.FqlRequestItem[2];
        subs[0] = new FqlMulti.FqlRequestItem("notification");
        StringBuilder sb = new StringBuilder();
    	sb.append("Select ").append(TextUtils.join(",", FIELDS));
        sb.append(" From notification where recipient_id = ").append(p.recipientId);
        sb.append(" AND is_hidden = 0");
        sb.append(" AND object_type IN ('stream', 'group', 'friend', 'event', 'photo')");
        sb.append(" ORDER BY created_time DESC LIMIT 50");
        subs[0].sql = sb.toString();
        subs[1] = new FqlMulti.FqlRequestItem("query2");
        sb.delete(0, sb.length());
        sb.append("select ").append(TextUtils.join(",", ProfilesHandler.PROFILE_FIELDS));
        sb.append(" From profile ");
        sb.append("where id in (select sender_id from #notification)");
        subs[1].sql = sb.toString();
        try {
        	// parseNotifications reads arr[0] as the notification rows and arr[1] as the profile
        	// rows, matching the order of subs.
        	return createResult(parseNotifications(FqlMulti.executeAll(subs, connection, session)));
        } catch(FacebookException2 e) {
            return e.toMessage();
        }
	}

	public Object parseNotifications(JsonArray arr[]) {
        JsonArray notis = arr[0];
        int count = notis.size();
        // One map is built per notification row, in created_time DESC order; zero rows give an
        // empty array.
        Map<String, Object> items[] = new Map[count];
		for(int i = 0; i < count; i++) {
			JsonObject obj = notis.getObject(i);
			Notification2 notification = new Notification2();
			Log.d("GetNotificationsImpl", "obj " + obj);
	        notification.notificationId = obj.getString("notification_id");
	        notification.objectId = obj.getString("object_id");
	        notification.bodyText = obj.getString("body_text");
	        notification.titleHtml = obj.getString("title_html");
	        notification.iconUrl = obj.getString("icon_url");
	        notification.objectType = obj.getString("object_type");
	        notification.senderId = obj.getString("sender_id");
	        notification.bodyHtml = obj.getString("body_html");
	        notification.titleText = obj.getString("title_text");
	        // updated_time, created_time (stored as postTime), is_hidden and is_unread are read as
	        // ints.
	        notification.updatedTime = obj.getInt("updated_time");
	        notification.recipientId = obj.getString("recipient_id");
	        notification.href = obj.getString("href");
	        notification.postTime = obj.getInt("created_time");
	        notification.isHidden = obj.getInt("is_hidden");
	        notification.appId = obj.getString("app_id");
	        notification.isUnread = obj.getInt("is_unread");
			items[i] = notification.toMap();
		}
    	Map<String, Map<String, Object>> profileArr = ProfilesHandler.parseProfiles(arr[1]);
        // The result pairs the notification maps with the sender profiles, in that order.
        Object args[] = {items, profileArr};
        return args;
	}

}
