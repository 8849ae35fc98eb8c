/*
 * Fetches the user's friend lists from /me/friendlists, follows paging links, and returns each
 * list's id and name as a map. execute makes the first request, then hands each paging.next URL
 * back to fetchFriendLists, which strips the graph base URL and requests the rest of the URL.
 * parseFriendLists appends to one ArrayList that is shared across all pages.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;
import android.text.TextUtils;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.model.FriendList;
import com.htc.sphere.error.SphereException;
import com.htc.sphere.json2.JsonArray;
import com.htc.sphere.json2.JsonObject;
import com.htc.sphere.json2.JsonValue;
import com.htc.sphere.operation.StringParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetFriendListsOperation extends AbstractOperation {
	public static final String[] FIELDS = {"id", "name"};
    /**
     * With next null it sends the first request with the fields list and the session; otherwise it
     * requests the given next URL relative to the graph base, with null params and session. It
     * returns the raw page so the caller can read its paging block.
     */
    private JsonObject fetchFriendLists(BasicConnection connection, com.htc.sphere.operation.StringParams session, String next, ArrayList<Map<String, Object>> fls) throws SphereException {
        JsonObject obj = null;
        if(next == null) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("fields", TextUtils.join(",", FIELDS));
            obj = JsonValue.asObject(connection.requestPath("GET", "/me/friendlists", params, session));
        } else {
            // A next URL that does not begin with the graph base is rejected before any request is
            // made, so paging only follows paths under that base.
            if(!next.startsWith(connection.graphUrl("")))
                throw new SphereException(0, "Invalid next url");
            obj = JsonValue.asObject(connection.requestPath("GET", next.substring(connection.graphUrl("").length()), null, null));
        }
        if(obj != null) {
            parseFriendLists(obj.getArray("data"), fls);

            return obj;
        } else
            throw new SphereException(0, "Get obj is null");
    }

	private void parseFriendLists(JsonArray arr, ArrayList<Map<String, Object>> fls) {
		if(arr != null) {
			for(int i = 0; i < arr.size(); i++) {
				JsonObject item = arr.getObject(i);
				FriendList fl = new FriendList();
				fl.flid = item.getString("id");
				fl.name = item.getString("name");
				fls.add(fl.toMap());
			}
		}
	}

	@Override
	public Message execute(BasicConnection connection,
			HashMap<String, Object> params, StringParams session) {
		try {
            ArrayList<Map<String, Object>> fls = new ArrayList<Map<String, Object>>();
            JsonObject obj = fetchFriendLists(connection, session, null, fls);
            String next = null;
            if(obj.getObject("paging") == null)
                next = null;
            else
                next = obj.getObject("paging").getString("next");
            // Follow at most 10 further pages
            int i = 1;
            // Counting the first call, up to 11 pages are read; a paging.next still present after
            // the tenth follow-up is dropped.
            for(; !TextUtils.isEmpty(next)
            		&& i <= 10; i++) {
                obj = fetchFriendLists(connection, session, next, fls);
                if(obj.getObject("paging") == null)
                    next = null;
                else
                    next = obj.getObject("paging").getString("next");
            }

            // The maps stay in page order; an empty response yields a zero-length array, not an
            // error.
            return createResult(fls.toArray(new Map[0]));
        } catch(SphereException throwable) {
            throwable.printStackTrace();
            return throwable.toMessage();
        } catch(Exception throwable) {
            throwable.printStackTrace();
        }
        // Reached only after a non-Sphere exception; what -1 marks that generic failure.
        return Message.obtain(null, -1);
	}
}
