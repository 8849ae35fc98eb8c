/*
 * Lists a group's members with square profile pictures in one batch call. The batch holds a Graph
 * request for /<groupId>/members and an FQL profile query that takes its ids from that request's
 * response. parseMembers indexes the pictures by id, then builds one User map per member, so the
 * result follows the order of the members response.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.engine.facebook.params.CommentsParams;
import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.socialnetwork.facebook.model.User;
import com.htc.sphere.json2.JsonArray;
import com.htc.sphere.json2.JsonObject;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;

public class GetGroupMembersOperation extends AbstractOperation {
    private Object parseMembers(JsonArray arr) {
        // Response 1 is the FQL query, and each row maps id to pic_square; if an id repeats, the
        // later row overwrites the earlier one.
        JsonArray picsArr = FqlQuery.getBody(arr, 1);
        int count = picsArr.size();
        HashMap<String, String> pics = new HashMap<String, String>(count);
        for(int i = 0; i < count; i++) {
        	JsonObject o = picsArr.getObject(i);
            pics.put(o.getString("id"), o.getString("pic_square"));
        }

        JsonArray membersArr = arr.getObject(0).getObject("body").getArray("data");
        int memberCount = membersArr.size();
        HashMap members[] = new HashMap[memberCount];

        for(int i = 0; i < memberCount; i++) {
        	JsonObject memObj = membersArr.getObject(i);
            User m = new User(memObj.getString("id"));
            // Each member row supplies only a name, which fills both name and username; picSquare
            // stays null for an id that has no picture row.
            m.name = m.username = memObj.getString("name");
            m.picSquare = pics.get(m.id);
            ((Object[]) members)[i] = m.toMap();
        }
        return members;
    }

	@Override
	public Message execute(BasicConnection connection,
			HashMap<String, Object> params, StringParams session) {
		CommentsParams p = new CommentsParams(params);
		BatchRequest membersRequest = new BatchRequest();
		membersRequest.relativeUrl = "/" + p.groupId + "/members";
		membersRequest.method = "GET";
		membersRequest.name = "groups";
        BatchRequest subs[] = new BatchRequest[2];
        subs[0] = membersRequest;
        // Reads member ids from the response named "groups", so that name must match
        // membersRequest.name. The order in subs fixes the indexes that parseMembers reads.
        subs[1] = FqlQuery.buildQuery("select id,pic_square from profile where id in({result=groups:$.data.*.id})");
        try {
            JsonArray arr = BatchOperation.executeBatch(connection, subs, session);
            return createResult(parseMembers(arr));
        } catch(FacebookException2 throwable) {
            return throwable.toMessage();
        }
	}

}
