/*
 * Fetches the members of one event who have a chosen RSVP status, plus their large profile
 * pictures, in a single two-request batch. execute builds a Graph request for the status edge and
 * an FQL request that takes the member ids from it, then sends both. parseEventMembers joins the
 * two replies by user id into user maps and an id-to-status map.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.method.GetEventMember;
import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.socialnetwork.facebook.model.User;
import com.htc.sphere.json2.JsonArray;
import com.htc.sphere.json2.JsonObject;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;
import java.util.Map;

/**
 * The request to get the members of an event with a given RSVP status.
 */
public class EventMembersRequest extends AbstractOperation {

    /***
     * Parses the batch response into users and their RSVP statuses
     * 
     * @param jArr
     * @return the user maps and the map of member statuses
     */
    private Object parseEventMembers(JsonArray jArr) {
        // Second batch reply: FQL rows of id and pic_big, indexed by id for the join below.
        JsonArray profiles = FqlQuery.getBody(jArr, 1);
        int profileCount = profiles.size();
        Map<String, String> picBigMap = new HashMap<String, String>(profileCount);
        for (int i = 0; i < profileCount; i++) {
            JsonObject profile = profiles.getObject(i);
            picBigMap.put(profile.getString("id"), profile.getString("pic_big"));
        }
        // First batch reply: the Graph member list under body.data; a member with no FQL row gets
        // a null picBig.
        JsonArray members = jArr.getObject(0).getObject("body").getArray("data");
        int size = members.size();
        User user;
        Map<String, Object>[] userMap = new HashMap[size];
        Map<String, String> memberStatus = new HashMap<String, String>(size);
        for (int i = 0; i < size; i++) {
            JsonObject member = members.getObject(i);
            user = new User(member.getString("id"));
            user.username = user.name = member.getString("name");
            user.picBig = picBigMap.get(user.id);
            // If an id repeats, the status map keeps the last value while userMap still holds one
            // entry per member.
            memberStatus.put(user.id, member.getString("rsvp_status"));
            userMap[i] = user.toMap();
        }
        // Index 0 is the array of user maps in reply order, index 1 the id-to-status map.
        return new Object[] {
                userMap, memberStatus
        };

    }

    @Override
    public Message execute(BasicConnection connection, HashMap<String, Object> params, StringParams session) {
        final GetEventMember.GetEventMemberParams getEventMemberParams = new GetEventMember.GetEventMemberParams(params);
        BatchRequest membersRequest = new BatchRequest();
        // Maps the numeric status through the shared table; a code missing from it falls back to
        // invited, so attendStatus 4 gives /<memberId>/maybe.
        String status = EventsRequest.rsvpStatusNames.get(getEventMemberParams.attendStatus);
        if (status == null) {
            status = "invited";
        }
        membersRequest.relativeUrl = "/" + getEventMemberParams.memberId + "/" + status;
        membersRequest.method = "GET";
        // The FQL query's result=events reference points at this name.
        membersRequest.name = "events";

        // Reads ids from the first request's data, so it must come after membersRequest in the batch.
        BatchRequest fqlPicBig = FqlQuery.buildQuery("select id,pic_big from profile where id in({result=events:$.data.*.id})");
        BatchRequest[] batchArr = new BatchRequest[] {
                membersRequest, fqlPicBig
        };
        try {
            JsonArray result = BatchOperation.executeBatch(connection, batchArr, session);
            return createResult(parseEventMembers(result));
        } catch (FacebookException2 e) {
            return e.toMessage();
        }
    }
}
