/*
 * Fetches the comments on one object and the profiles of their authors in one batch call, then
 * passes both arrays to CommentsHandler.parseComments to build the result message. The first
 * request reads the object's comments. The second is an FQL query whose id list points at the
 * first request's output by its name, so both must go in this order in the same batch. A missing
 * object id, or any FacebookException2 raised along the way, becomes an error message instead of
 * an exception.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;
import android.text.TextUtils;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.engine.facebook.params.CommentsParams;
import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.sphere.json2.JsonArray;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;

public class CommentsMethod extends AbstractOperation {
    @Override
    public Message execute(BasicConnection connection, HashMap<String, Object> params,
            StringParams headers) {
        CommentsParams commentsParams = new CommentsParams(params);
        try {
            String objectId = commentsParams.objectId;


            BatchRequest getCommentsRequest = new BatchRequest();
            getCommentsRequest.method = "GET";

            if(objectId == null) {
                // Without an id no URL can be built, so the call stops here with an error message
                // and sends nothing.
                return new FacebookException2(0, "object_id not exist.").toMessage();
            }

            String relativeUrl = objectId + "/comments?date_format=U";

            getCommentsRequest.relativeUrl = relativeUrl;
            // The profile query's placeholder "{result=comments:...}" refers to the request by
            // this name, so renaming one without the other breaks the link between the two
            // requests.
            getCommentsRequest.name = "comments";

            // The result is "select <PROFILE_FIELDS> from profile where id in
            // ({result=comments:$.data.*.from.id})". The braces form a batch reference that
            // collects the from.id of every entry in the first response's data array.
            String profilesQuery = new StringBuilder()
                    .append("select").append(' ')
                    .append(TextUtils.join(",", ProfilesHandler.PROFILE_FIELDS)).append(' ')
                    .append("from").append(' ')
                    .append("profile").append(' ')
                    .append("where").append(' ')
                    .append("id").append(' ').append("in").append(' ')
                    .append('(').append('{').append("result=").append("comments").append(':').append("$.data.*.from.id").append('}').append(')')
                    .toString();

            final BatchRequest[] batchRequests = new BatchRequest[] {
                    getCommentsRequest,
                    FqlQuery.buildQuery(profilesQuery),
            };

            final JsonArray bResponse = BatchOperation.executeBatch(connection, batchRequests, headers);

            // Responses are read by position in request order, so length-2 is the comments request
            // and length-1 the profile query. The comments body is an object holding its list
            // under "data", while the FQL body is itself an array.
            JsonArray jsonComments =  bResponse.getObject(batchRequests.length - 2).getObject("body").getArray("data");
            JsonArray jsonProfiles =  bResponse.getObject(batchRequests.length - 1).getArray("body");

            Object result = CommentsHandler.parseComments(jsonComments, jsonProfiles);

            return createResult(result);
        } catch (FacebookException2 e) {
            return e.toMessage();
        }
    }
}
