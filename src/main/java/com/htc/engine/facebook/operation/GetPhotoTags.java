/*
 * Fetches the tags on a photo and the profiles of the tagged entities in one batch call. If the
 * caller gives no object id, an extra FQL request first looks up object_id from the photo's pid,
 * and the tags URL refers to that result by name, so the batch grows from two requests to three.
 * In both cases the tags request is second to last and the profiles request is last, and the
 * result indexing relies on that. Each tag becomes a Location2 map and each profile a user map,
 * returned together as a two-element array.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.engine.facebook.params.PhotoTagsParams;
import com.htc.sphere.json2.JsonArray;
import com.htc.sphere.json2.JsonObject;
import com.htc.sphere.operation.StringParams;
import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.socialnetwork.facebook.model.Location2;

import java.util.HashMap;
import java.util.Map;

public class GetPhotoTags extends AbstractOperation {

	@Override
	public Message execute(BasicConnection conn, HashMap<String, Object> inputMap, StringParams stringParams) {
		PhotoTagsParams params = new PhotoTagsParams(inputMap);
		
		Message message = null;
		try{

			String oid = params.objectId;
			BatchRequest getIdTagRequest = new BatchRequest();
			getIdTagRequest.method = "GET";
			int posLoc;
			BatchRequest[] requestArray;
			if (oid == null) {
				// without an object id, resolve it from the pid first
				requestArray = new BatchRequest[3];
				BatchRequest getOidRequest = FqlQuery.buildQuery("select object_id from photo where pid=" + quote(params.pid));
				getOidRequest.name = "oid";
				// "{result=oid:$.0.object_id}" takes object_id from the first row of the "oid"
				// query, so that query must come earlier in the batch than this one.
				getIdTagRequest.relativeUrl = "{result=oid:$.0.object_id}/tags?date_format=U";
				requestArray[0] = getOidRequest;
				// posLoc is the next free slot, so the tags and profile requests go after the
				// lookup at index 0.
				posLoc = 1;
			} else {
				requestArray = new BatchRequest[2];
				getIdTagRequest.relativeUrl = oid + "/tags?date_format=U";
				posLoc = 0;
			}
			getIdTagRequest.name = "tags";
			StringBuilder fql = new StringBuilder();
			fql.append("select ").append(TextUtils.join(",", ProfilesHandler.PROFILE_FIELDS));
			fql.append(" from profile where id in ");
			// The profile query takes its ids from the tags data, the same id that is stored below
			// as placeId.
			fql.append("({result=tags:$.data.*");
			fql.append(".id})");
			BatchRequest getProfiles = FqlQuery.buildQuery(fql.toString());
			requestArray[posLoc++] = getIdTagRequest;
			requestArray[posLoc++] = getProfiles;
			JsonArray result = BatchOperation.executeBatch(conn, requestArray, stringParams);

			// Indexing from the end covers both batch sizes: with 2 requests, tags are at 0 and
			// profiles at 1; with 3, tags are at 1 and profiles at 2.
			JsonArray jArrayLocations = result.getObject(requestArray.length - 2).getObject("body").getArray("data");
			JsonArray jArrayProfiles = result.getObject(requestArray.length - 1).getArray("body");
			Log.d("FacebookLog", "profileArray " + jArrayProfiles.toString());
			int size = jArrayLocations.size();
			Map<String, Object> locations[] = new Map[size];
			Location2 location;
			JsonObject item;
			for (int i = 0; i < size; i++) {
				location = new Location2();
				item = jArrayLocations.getObject(i);
				location.postTime = item.getLong("created_time");
				location.posX = item.getFloat("x");
				location.posY = item.getFloat("y");
				location.type = item.getString("type");
				location.placeId = item.getString("id");
				location.name = item.getString("name");
				locations[i] = location.toMap();
			}
			size = jArrayProfiles.size();
			Map<String, Object> profiles[] = new Map[size];
			for (int i = 0; i < size; i++) {
				profiles[i] = ProfilesHandler.parseProfile(jArrayProfiles.getObject(i)).toMap();
			}
			message = createResult(new Object[] { locations, profiles });
		} catch(FacebookException2 e){
			message = e.toMessage();
		}
		return message;
	}

	/**
	 * Escapes backslashes before quotes, so the backslashes added for quotes are not doubled; for
	 * example O'Neil becomes 'O\'Neil'. String.valueOf turns a null value into 'null'.
	 */
	private static String quote(Object value) {
		return "'" + String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'") + "'";
	}

}
