/*
 * Looks up names and 720-pixel profile picture URLs for either one user or a page of the current
 * user's friends, in one two-request batch. The first request, "ids", is a Graph GET of one uid,
 * or of me/friends with an offset and an optional limit. The second, "getUrls", is an FQL query on
 * profile_pic whose id list comes from the first response by JSONPath. parseProfilePictures builds
 * an id-to-url table from the second response and gives each user from the first response its URL.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;
import android.text.TextUtils;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.sphere.json2.JsonArray;
import com.htc.sphere.json2.JsonObject;
import com.htc.sphere.operation.StringParams;
import com.htc.socialnetwork.facebook.method.GetProfilesForLargePhoto;
import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.socialnetwork.facebook.model.User;

import java.util.HashMap;
import java.util.Map;

public class ProfilePicturesHandler extends AbstractOperation {

	@Override
	public Message execute(BasicConnection conn, HashMap<String, Object> inputMap, StringParams stringParams) {
		GetProfilesForLargePhoto.LargePhotoProfilesParams params = new GetProfilesForLargePhoto.LargePhotoProfilesParams(inputMap);
		StringBuilder sb = new StringBuilder();
		BatchRequest profilesRequest = new BatchRequest();
		profilesRequest.method = "GET";
		// A null or empty uid means the friends list; this flag decides the URL, the JSONPath and
		// the response shape parsed later.
		boolean singleUid = !TextUtils.isEmpty(params.uid);
		if (singleUid) {
			sb.append(params.uid + "?fields=id,name");
		} else {
			sb.append("me/friends?fields=id,name");
			sb.append("&").append("offset=").append(params.offset);
			if (params.limit > 0)
				sb.append("&limit=").append(params.limit);
		}

		profilesRequest.relativeUrl = sb.toString();

		String name = "ids";
		profilesRequest.name = name;

		BatchRequest urlsRequest = new BatchRequest();
		urlsRequest.method = "POST";

		sb.delete(0, sb.length());
		String uidsTag;
		if (singleUid) {
			// A single-user response is the user object itself, so the id is at $.id; the friends
			// response nests users under data, hence $.data.*.id.
			uidsTag = "{result=" + name + ":$." + "id}";
		} else {
			uidsTag = "{result=" + name + ":$." + "data.*.id}";
		}
		sb.append("method/fql.query?query=select id, url from profile_pic where width = 720 AND id in (").append(uidsTag).append(")");
		urlsRequest.relativeUrl = sb.toString();
		name = "getUrls";
		urlsRequest.name = name;

		Message msg;
		try {
			JsonArray result = BatchOperation.executeBatch(conn, new BatchRequest[] { profilesRequest, urlsRequest }, stringParams);
			Object object = parseProfilePictures(result, singleUid);
			msg = createResult(object);
		} catch (FacebookException2 e) {
			msg = e.toMessage();
		}
		return msg;
	}

	private Object parseProfilePictures(JsonArray result, boolean singleUid) {
		// Response 1 is the getUrls query; its body is an array of id/url rows.
		JsonArray jArrayUrls = result.getObject(1).getArray("body");
		HashMap<String, String> urls = new HashMap<String, String>(jArrayUrls.size());
		JsonObject item;
		for (int i = 0; i < jArrayUrls.size(); ++i) {
			item = jArrayUrls.getObject(i);
			urls.put(item.getString("id"), item.getString("url"));
		}

		Map<String, Object> entity[];
		if (singleUid) {
			// In single-user mode the body is the user object, which is wrapped in a one-element
			// array so both modes return the same type.
			JsonObject jUser = result.getObject(0).getObject("body");
			entity = new Map[] { parseProfilePicture(jUser, urls) };
		} else {
			JsonArray jArrayUser = result.getObject(0).getObject("body").getArray("data");
			entity = new Map[jArrayUser.size()];
			for (int i = 0; i < jArrayUser.size(); ++i) {
				entity[i] = parseProfilePicture(jArrayUser.getObject(i), urls);
			}
		}

		return entity;
	}

	private static Map<String, Object> parseProfilePicture(JsonObject entity, HashMap<String, String> urls) {
		User p = new User(entity.getString("id"));
		p.username = entity.getString("name");
		// HashMap.get gives null for a user with no matching profile_pic row, so picBig stays
		// null.
		p.picBig = urls.get(p.id);
		return p.toMap();
	}

}
