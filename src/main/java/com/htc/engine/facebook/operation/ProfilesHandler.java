/*
 * Builds user maps from Graph profile data and fetches the profiles for a list of uids in one
 * request. parseProfile reads id and name and forms square and large picture URLs from the id;
 * other handlers call it and use PROFILE_FIELDS to pick their select columns. execute requests "/"
 * with ids and fields parameters, and parseProfilesByIds looks up each requested uid as a key in
 * the response object. A SphereException becomes a message through toMessage; any other exception
 * becomes a message with what set to -1.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;
import android.text.TextUtils;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.sphere.json2.JsonArray;
import com.htc.sphere.json2.JsonObject;
import com.htc.sphere.json2.JsonValue;
import com.htc.sphere.operation.StringParams;
import com.htc.sphere.error.SphereException;
import com.htc.socialnetwork.facebook.method.GetProfiles;
import com.htc.socialnetwork.facebook.model.User;

import java.util.HashMap;
import java.util.Map;

public class ProfilesHandler extends AbstractOperation {
	public static final String[] PROFILE_FIELDS = { "id", "name" };

	public static User parseProfile(JsonObject obj) {
		String id = obj.getString("id");
		User up = new User(id);
		up.username = obj.getString("name");
		// The name value is copied into both username and name.
		up.name = obj.getString("name");
		up.picSquare = getPictureUrl(id, PictureSize.SQUARE);
		up.picBig = getPictureUrl(id, PictureSize.LARGE);
		up.id = id;
		return up;
	}

	public static String getPictureUrl(String uid, PictureSize size) {
		String urlTemplate = "https://graph.facebook.com/%s/picture?type=%s";

		String url = null;
		switch (size) {
		case SQUARE:
			url = String.format(urlTemplate, uid, "square");
			break;
		case SMALL:
			url = String.format(urlTemplate, uid, "small");
			break;
		case NORMAL:
			url = String.format(urlTemplate, uid, "normal");
			break;
		case LARGE:
			url = String.format(urlTemplate, uid, "large");
			break;
		}

		return url;
	}

	/**
	 * Returns null when the input is null or not valid; otherwise a map keyed by id, in which a
	 * repeated id keeps the last row.
	 */
	public static Map<String, Map<String, Object>> parseProfiles(JsonArray inputArray) {
		Map<String, Map<String, Object>> output = null;
		if (inputArray != null && inputArray.isValid()) {
			int count = inputArray.size();
			output = new HashMap<String, Map<String, Object>>(count);
			for (int i = 0; i < count; i++) {
				User p = parseProfile(inputArray.getObject(i));
				output.put(p.id, p.toMap());
			}
		}
		return output;
	}

	/**
	 * The response object is keyed by uid; the output is keyed by the parsed id, so duplicate uids
	 * collapse into one entry.
	 */
	private Map<String, Map<String, Object>> parseProfilesByIds(JsonObject inputArray, String[] uids) {
		int count = uids.length;
		Map<String, Map<String, Object>> output = new HashMap<String, Map<String, Object>>(count);
		User p;
		for (int i = 0; i < count; i++) {
			JsonObject item = inputArray.getObject(uids[i]);
			p = parseProfile(item);
			output.put(p.id, p.toMap());
		}
		return output;
	}

	@Override
	public Message execute(BasicConnection conn, HashMap<String, Object> inputMap, StringParams stringParams) {
		GetProfiles.ProfilesParams params = new GetProfiles.ProfilesParams(inputMap);

		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("fields", TextUtils.join(",", PROFILE_FIELDS));
		parameters.put("ids", TextUtils.join(",", params.uids));

		Message msg;
		try {

			JsonObject item = JsonValue.asObject(conn.requestPath("GET", "/", parameters, stringParams));

			// values() of a HashMap has no fixed order, so the returned array does not follow the
			// order of uids.
			msg = createResult(parseProfilesByIds(item, params.uids).values().toArray(new Map[0]));
		} catch (SphereException e) {
			e.printStackTrace();
			msg = e.toMessage();
		} catch (Exception e) {
			e.printStackTrace();
			msg = Message.obtain(null, -1);
		}
		return msg;
	}

	public enum PictureSize {
		SQUARE, SMALL, NORMAL, LARGE
	}

}
