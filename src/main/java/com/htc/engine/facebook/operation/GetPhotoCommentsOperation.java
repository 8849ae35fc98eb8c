/*
 * Fetches a photo's comments, along with their authors' profiles, in one batch. When objectId is
 * missing, a first FQL request looks up the photo's object_id from its pid, and the comments
 * request refers to that result. The final FQL query takes author ids from the comments response.
 * The last two batch responses, the comments data and the profile rows, go to
 * CommentsHandler.parseComments.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;
import android.text.TextUtils;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.engine.facebook.params.PhotoTagsParams;
import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.sphere.json2.JsonArray;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;

public class GetPhotoCommentsOperation extends AbstractOperation {

	private static String quoteFqlString(String value) {
		// Backslashes are doubled before quotes are escaped, so the added backslashes are not
		// escaped again; for example, it's becomes 'it\'s'.
		return "'" + value.replace("\\", "\\\\").replace("'", "\\'") + "'";
	}

	@Override
	public Message execute(BasicConnection connection,
			HashMap<String, Object> params, StringParams session) {
        PhotoTagsParams p = new PhotoTagsParams(params);
        try {
            String oid = p.objectId;
            // Index of the profile query, placed after the comments request
            int count = 1;
            BatchRequest comments = new BatchRequest();
            comments.method = "GET";
            comments.name = "comments";
            BatchRequest subs[] = null;
            if(oid == null) {
                // With the oid lookup placed first, count becomes 2 and the profile query goes
                // into the last of three slots.
                count++;
                subs = new BatchRequest[3];
                BatchRequest oidQuery = FqlQuery.buildQuery("select object_id from photo where pid=" + quoteFqlString(String.valueOf(p.pid)));
                oidQuery.name = "oid";
                comments.relativeUrl = "{result=oid:$.0.object_id}/comments?date_format=U";
                subs[0] = oidQuery;
                subs[1] = comments;
            } else {
                subs = new BatchRequest[2];
                comments.relativeUrl = oid + "/comments?date_format=U";
                subs[0] = comments;
            }
            
	        StringBuilder sb = new StringBuilder();
	    	sb.append("select ").append(TextUtils.join(",", ProfilesHandler.PROFILE_FIELDS));
	    	sb.append(" from profile where id in ({result=comments:$.data.*.from.id})");
            subs[count] = FqlQuery.buildQuery(sb.toString());
            
            JsonArray arr = BatchOperation.executeBatch(connection, subs, session);
            
            // subs.length - 2 and subs.length - 1 select the comments and profile responses in
            // both layouts: indexes 1 and 2 with three requests, and 0 and 1 with two.
            return createResult(CommentsHandler.parseComments(arr.getObject(subs.length - 2).getObject("body").getArray("data"), 
            		arr.getObject(subs.length - 1).getArray("body")));
        } catch(FacebookException2 e) {
            return e.toMessage();
        }
	}

}
