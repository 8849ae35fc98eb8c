/*
 * Fetches the comments on one object and the profiles of their authors in a single batch call,
 * then turns both into arrays of maps. execute builds two requests: a GET of the object's comments
 * named "comments", and an FQL profile query whose id list points into that first response.
 * Because of this, the order and names of the two requests depend on each other. parseComments
 * turns the two response bodies into a two-element array, with comments first and profiles second.
 * A FacebookException2 from the batch becomes the returned message.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;
import android.text.TextUtils;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.engine.facebook.params.CommentsParams;
import com.htc.sphere.json2.JsonArray;
import com.htc.sphere.json2.JsonObject;
import com.htc.sphere.operation.StringParams;
import com.htc.socialnetwork.facebook.model.Comment;
import com.htc.socialnetwork.facebook.model.FacebookException2;

import java.util.HashMap;
import java.util.Map;

public class CommentsHandler extends AbstractOperation {
	/**
	 * Comments and profiles come back as separate arrays in response order and are not joined
	 * here; each comment's only link to its author is fromId.
	 */
	public static Object[] parseComments(JsonArray jComments, JsonArray profiles) {
		int size = jComments.size();
		Map<String, Object> comments[] = new Map[size];
		Comment comment;
		JsonObject jCommentItem;
		for (int i = 0; i < size; ++i) {
			comment = new Comment();
			jCommentItem = jComments.getObject(i);
			comment.id = jCommentItem.getString("id");
			comment.fromId = jCommentItem.getObject("from").getString("id");
			// The request's date_format=U asks for Unix timestamps, so created_time is read as a
			// number rather than a date string.
			comment.time = jCommentItem.getLong("created_time");
			comment.text = jCommentItem.getString("message");
			comments[i] = comment.toMap();
		}

		int profileCount = profiles.size();
		Map<String, Object> profileMaps[] = new Map[profileCount];
		for (int i = 0; i < profileCount; ++i) {
			profileMaps[i] = ProfilesHandler.parseProfile(profiles.getObject(i)).toMap();
		}
		return new Object[] { comments, profileMaps };
	}
	
	@Override
	public Message execute(BasicConnection conn, HashMap<String, Object> inputMap, StringParams stringParams) {
		CommentsParams cParams = new CommentsParams(inputMap);
		Message msg;
		try{

			String oid = cParams.objectId;
			BatchRequest getIdTagRequest = new BatchRequest();
			getIdTagRequest.method = "GET";
			int posLoc = 0;
			BatchRequest[] requestArray;
			getIdTagRequest.relativeUrl = oid + "/comments?date_format=U";
			requestArray = new BatchRequest[2];
	
			// This name must match the "{result=comments:...}" reference below, which pulls the
			// from.id values out of this request's response to fill the profile query's id list.
			getIdTagRequest.name = "comments";
			StringBuilder fql = new StringBuilder();
			fql.append("select ").append(TextUtils.join(",", ProfilesHandler.PROFILE_FIELDS));
			fql.append(" from profile where id in ");
			fql.append("({result=comments:$.data.*");
			fql.append(".from.id})");
			BatchRequest getProfiles = FqlQuery.buildQuery(fql.toString());
			requestArray[posLoc++] = getIdTagRequest;
			requestArray[posLoc++] = getProfiles;
			JsonArray result = BatchOperation.executeBatch(conn, requestArray, stringParams);

			int arrayIndex = 0;
			// Response 0 is the comments GET, whose body wraps the rows in a data array; response
			// 1 is the FQL query, whose body is the row array itself.
			JsonArray jArrayComments = result.getObject(arrayIndex++).getObject("body").getArray("data");
			JsonArray jArrayProfiles = result.getObject(arrayIndex).getArray("body");
			msg = createResult(parseComments(jArrayComments, jArrayProfiles));
		}catch(FacebookException2 e){
			msg = e.toMessage();
		}
		return msg;
	}

}
