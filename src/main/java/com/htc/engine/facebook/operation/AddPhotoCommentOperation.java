/*
 * Posts a comment on a photo and returns the new comment's id in the result message. When the
 * caller supplies the photo's graph object id, a single POST to its comments edge is made.
 * Otherwise a two-request batch first looks up the object id from the photo's pid with an FQL
 * query, then posts the comment to that id. Any SphereException on either path is returned as the
 * message instead of being thrown.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.method.AddPhotoComment;
import com.htc.sphere.error.SphereException;
import com.htc.sphere.json2.JsonArray;
import com.htc.sphere.json2.JsonObject;
import com.htc.sphere.json2.JsonValue;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;

/**
 * A operation to add some facebook photo comments.
 */
public class AddPhotoCommentOperation extends AbstractOperation {
    /**
     * Execute operation of Add photo comment
     * 
     * @param connection
     *            the connection to do query
     * @param optionMap
     *            arguments to do the request method
     * @param session
     *            needed credentials in the connection
     * @return The result of the method
     */
    @Override
    public Message execute(BasicConnection connection, HashMap<String, Object> optionMap,
            StringParams session) {
        AddPhotoComment.AddPhotoCommentParams params = new AddPhotoComment.AddPhotoCommentParams(optionMap);

        // A non-null objectId selects the direct post; null means the pid in params.postId must be
        // resolved first.
        String postId = params.objectId;

        Message result;
        try {
            HashMap<String, String> additional = new HashMap<String, String>();
            // The same body map serves both paths; in the batch, BatchOperation form-encodes it
            // into the second request.
            additional.put("message", params.message);

            JsonObject ret;

            if (postId != null) {
                ret = JsonValue.asObject(connection.requestPath("POST", "/" + postId + "/comments", additional,
                        session));
            } else {
                BatchRequest get = FqlQuery.buildQuery("select object_id from photo where pid='"
                        + params.postId + "'");
                // Naming this request "oid" lets the next request in the batch refer to its
                // output.
                get.name = "oid";

                BatchRequest post = new BatchRequest();
                post.method = "POST";
                // The server fills in object_id from the first row of the "oid" answer; for
                // example, a row with object_id 123 gives 123/comments.
                post.relativeUrl = "{result=oid:$.0.object_id}/comments";
                post.body = additional;

                BatchRequest[] batch = new BatchRequest[] {
                        get, post
                };
                JsonArray batchRes = BatchOperation.executeBatch(connection, batch, session);
                // Batch answers come back in request order, so index 1 is the comment post, and
                // its body is read as an object holding the new id.
                ret = batchRes.getObject(1).getObject("body");
            }
            String id = ret.getString("id");
            result = createResult(id);
        } catch (SphereException e) {
            result = e.toMessage();
        }

        return result;
    }
}
