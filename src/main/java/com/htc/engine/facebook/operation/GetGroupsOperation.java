/*
 * Collects the user's groups from /me/groups, each with its id, name and large picture URL, across
 * up to eleven pages. execute calls fetchGroups once with no cursor. Then, while the response has
 * a paging.next link, it reads paging.cursors.after and calls fetchGroups again with that cursor.
 * parseGroups appends every page's data to one shared list, which is returned as an array of maps.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;
import android.text.TextUtils;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.model.Group;
import com.htc.sphere.error.SphereException;
import com.htc.sphere.json2.JsonArray;
import com.htc.sphere.json2.JsonObject;
import com.htc.sphere.json2.JsonValue;
import com.htc.sphere.operation.StringParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetGroupsOperation extends AbstractOperation {
	public static final String[] FIELDS = { "id", "name", "picture.type(large)" };
    private JsonObject fetchGroups(BasicConnection connection, com.htc.sphere.operation.StringParams session, String cursor,
			ArrayList<Map<String, Object>> groups) throws SphereException {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fields", TextUtils.join(",", FIELDS));
		// A null or empty cursor leaves out after, so the request asks for the first page.
		if(!TextUtils.isEmpty(cursor))
			params.put("after", cursor);

		JsonObject obj = null;
        obj = JsonValue.asObject(connection.requestPath("GET", "/me/groups", params, session));
        if(obj != null) {
			parseGroups(obj.getArray("data"), groups);
			return obj;
		} else
			throw new SphereException(0, "Get obj is null");
	}

	private void parseGroups(JsonArray data, ArrayList<Map<String, Object>> groups) {
		if(data != null) {
			int count = data.size();
			for(int i = 0; i < count; i++) {
				JsonObject item = data.getObject(i);
				Group group = new Group();
				// Reads picture.data.url, the object shape that picture.type(large) in FIELDS asks
				// for; id becomes gid and name stays name.
				group.picBig = item.getObject("picture").getObject("data").getString("url");
				group.name = item.getString("name");
				group.gid = item.getString("id");
				groups.add(group.toMap());
			}
		}
	}

	@Override
	public Message execute(BasicConnection connection,
			HashMap<String, Object> params, StringParams session) {
		try {
            ArrayList<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
            JsonObject obj = fetchGroups(connection, session, null, groups);
            String next = null;
            if(obj.getObject("paging") == null)
                next = null;
            else
                next = obj.getObject("paging").getString("next");
            // Follow at most 10 further pages, using the "after" cursor
            int i = 1;
            // next only shows that more pages exist, while the request itself uses the after
            // cursor; a next link without a cursor ends the loop.
            for(; !TextUtils.isEmpty(next)
            		&& i <= 10; i++) {
            	JsonObject cursors = obj.getObject("paging") == null ? null: obj.getObject("paging").getObject("cursors");
            	String cursor = cursors == null ? null: cursors.getString("after");
            	if(!TextUtils.isEmpty(cursor)) {
            		obj = fetchGroups(connection, session, cursor, groups);
                    if(obj.getObject("paging") == null)
                        next = null;
                    else
                        next = obj.getObject("paging").getString("next");
            	} else
            		next = null;
            }

            // Groups appear in the order their pages and items were returned.
            return createResult(groups.toArray(new Map[0]));
        } catch(SphereException throwable) {
            throwable.printStackTrace();
            return throwable.toMessage();
        } catch(Exception throwable) {
            throwable.printStackTrace();
        }
        // Only a non-Sphere exception reaches here, and what -1 reports it without detail.
        return Message.obtain(null, -1);
	}

}
