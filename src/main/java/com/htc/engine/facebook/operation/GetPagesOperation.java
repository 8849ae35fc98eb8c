/*
 * Loads pages in one of three modes chosen from GetPages.PagesParams: pages an owner likes, a page
 * search by query, or pages by explicit ids. execute calls fetchPages, then follows the after
 * cursor while paging.next is present, for up to ten more requests, and appends every page's map
 * to one list. The static parse helpers are shared with place search; each reads one Graph page
 * object into a Page and then its map.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;
import android.text.TextUtils;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.socialnetwork.facebook.model.Page;
import com.htc.socialnetwork.facebook.method.GetPages;
import com.htc.sphere.error.SphereException;
import com.htc.sphere.json2.JsonArray;
import com.htc.sphere.json2.JsonObject;
import com.htc.sphere.json2.JsonValue;
import com.htc.sphere.operation.StringParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GetPagesOperation extends AbstractOperation {
	/**
	 * GetNearByPlacesOperation requests this same list, so parsePage must be able to read each of
	 * these fields.
	 */
	public static final String[] FIELDS = { "can_post", "id", "name", "picture", "location", "link", "checkins", "likes", "description", "is_community_page", "created_time" };

	public static Page parsePage(JsonObject obj) {
        Page page = new Page();
        page.id = obj.getString("id");
        // "picture" is either a plain URL or an object holding data.url
        try {
        	page.picture = obj.getString("picture");
        } catch(UnsupportedOperationException e) {
        	page.picture = obj.getObject("picture").getObject("data").getString("url");
        }
        page.name = obj.getString("name");
        // Without a location, latitude and longitude keep the Page defaults.
        JsonObject location = obj.getObject("location");
        if(location != null) {
            page.latitude = location.getDouble("latitude");
            page.longitude = location.getDouble("longitude");
        }
        // created_time is read as a long because fetchPages asks for date_format=U, so the value
        // is numeric.
        page.postTime = obj.getLong("created_time");
        page.link = obj.getString("link");
        page.checkins = obj.getInt("checkins");
        page.fanCount = obj.getInt("likes");
        page.description = obj.getString("description");
        page.canPost = obj.optBoolean("can_post");
        page.isCommunityPage = obj.optBoolean("is_community_page");
		return page;
	}

	public static ArrayList<Map<String, Object>> addPages(ArrayList<Map<String, Object>> pages, JsonArray arr) {
        int count = arr.size();
		for(int i = 0; i < count; i++) {
			pages.add(parsePage(arr.getObject(i)).toMap());
		}
		return pages;
	}

	/**
	 * Used for the ids mode, where the response is an object keyed by each requested id rather
	 * than a data array; pages come out in the order of keys.
	 */
	public static ArrayList<Map<String, Object>> addPagesByKeys(ArrayList<Map<String, Object>> pages, JsonObject obj, String keys[]) {
        int keyCount = keys.length;
		for(int i = 0; i < keyCount; i++) {
			pages.add(parsePage(obj.getObject(keys[i])).toMap());
		}
		return pages;
	}

	/**
	 * Fills a fixed-size array instead of appending to a list, for callers that need a Map[]
	 * directly.
	 */
	public static Map<String, Object>[] parsePageMaps(JsonArray arr) {
        int count = arr.size();
        Map<String, Object> pages[] = new Map[count];
        for(int i = 0; i < count; i++) {
			pages[i] = (parsePage(arr.getObject(i)).toMap());
		}
        return pages;
	}

	@Override
	public Message execute(BasicConnection connection,
			HashMap<String, Object> params, StringParams session) {
		GetPages.PagesParams p = new GetPages.PagesParams(params);
		try {
            ArrayList<Map<String, Object>> pages = new ArrayList<Map<String, Object>>();
            JsonObject obj = fetchPages(connection, session, p, null, pages);
            String next = null;
            if(obj.getObject("paging") == null)
                next = null;
            else
                next = obj.getObject("paging").getString("next");
            // Follow at most 10 further pages, using the "after" cursor
            int i = 1;
            // The loop needs both a next link and an after cursor; a missing cursor stops paging
            // even when next is present.
            for(; !TextUtils.isEmpty(next)
            		&& i <= 10; i++) {
            	JsonObject cursors = obj.getObject("paging") == null ? null: obj.getObject("paging").getObject("cursors");
            	String cursor = cursors == null ? null: cursors.getString("after");
            	if(!TextUtils.isEmpty(cursor)) {
                    obj = fetchPages(connection, session, p, cursor, pages);
                    if(obj.getObject("paging") == null)
                        next = null;
                    else
                        next = obj.getObject("paging").getString("next");
            	} else
            		next = null;
            }

            // Maps are in request order: the first page, then each cursor page.
            return createResult(pages.toArray(new Map[0]));
        } catch(FacebookException2 e2) {
        	e2.printStackTrace();
            return e2.toMessage();
        } catch(SphereException e) {
        	e.printStackTrace();
            return e.toMessage();
        } catch(Exception e) {
        	e.printStackTrace();
        }
        return Message.obtain(null, -1);
	}
	
	public JsonObject fetchPages(BasicConnection connection, com.htc.sphere.operation.StringParams session, GetPages.PagesParams p, String cursor,
			ArrayList<Map<String, Object>> pages) throws SphereException {
        String url = null;
        HashMap<String, String> params = new HashMap<String, String>();
        // ownerId takes priority over query, and query over ids; with all three null, url stays
        // null.
        if(p.ownerId != null)
            url = "/" + p.ownerId + "/likes";
        else if(p.query != null) {
            url = "/search";
            params.put("q", p.query);
            params.put("type", "page");
        } else if(p.ids != null) {
            url = "/";
            params.put("ids", TextUtils.join(",", p.ids));
        }
        if(p.limit > 0)
            params.put("limit", String.valueOf(p.limit));
        // The cursor comes from the previous response's paging.cursors.after.
        if(!TextUtils.isEmpty(cursor))
            params.put("after", cursor);
        params.put("fields", TextUtils.join(",", FIELDS));
        params.put("date_format", "U");
        JsonObject obj = JsonValue.asObject(connection.requestPath("GET", url, params, session));
        if(obj != null) {
			if(p.ids != null)
				addPagesByKeys(pages, obj, p.ids);
			else
				addPages(pages, obj.getArray("data"));
			return obj;
		} else
			throw new SphereException(0, "Get obj is null");
	}

}
