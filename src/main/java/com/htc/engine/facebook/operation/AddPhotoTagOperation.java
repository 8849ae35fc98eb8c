/*
 * Tags a user on a photo at given x and y coordinates and reports success as a boolean result.
 * When the photo's graph object id is known, it posts straight to that photo's tags edge.
 * Otherwise it sends a two-request batch: the first request looks up the object id from the pid
 * with FQL, and the second posts the tag to that id. Both paths yield a reply string that must
 * equal "true". Anything else becomes a FacebookException2 with code 3, which, like any other
 * FacebookException2, is returned as the message.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.method.AddPhotoTag;
import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.sphere.json2.JsonArray;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;

/**
 * A operation to add some facebook photo tags.
 */
public class AddPhotoTagOperation extends AbstractOperation {
    /**
     * Execute operation of Add photo tag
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
        AddPhotoTag.AddPhotoTagParams params = new AddPhotoTag.AddPhotoTagParams(optionMap);

        // A non-null objectId means a direct post; null means the pid in params.postId is resolved
        // inside the batch.
        String postId = params.objectId;

        Message result;
        try {
            HashMap<String, String> additional = new HashMap<String, String>();
            additional.put("to", params.recipientId);
            // The coordinates pass through String.valueOf because the body map holds only strings.
            additional.put("x", String.valueOf(params.xCoordinate));
            additional.put("y", String.valueOf(params.yCoordinate));

            String ret;

            if (postId != null) {
                ret = (String) connection.requestPath("POST", "/" + postId + "/tags", additional,
                        session);
            } else {
                BatchRequest get = FqlQuery.buildQuery("select object_id from photo where pid='"
                        + params.postId + "'");
                get.name = "oid";

                BatchRequest post = new BatchRequest();
                post.method = "POST";
                // "oid" names the lookup request, and $.0.object_id takes object_id from its first
                // result row as the path prefix.
                post.relativeUrl = "{result=oid:$.0.object_id}/tags";
                post.body = additional;

                BatchRequest[] batch = new BatchRequest[] {
                        get, post
                };
                JsonArray batchRes = BatchOperation.executeBatch(connection, batch, session);
                // Index 1 is the tag post, since batch answers follow request order; its body is
                // taken as a raw string, not as JSON.
                ret = batchRes.getObject(1).getString("body");
            }
            // Only the exact string "true" counts as success; a null or any other reply is
            // reported as a missing tag.
            if (!"true".equals(ret)) {
                throw new FacebookException2(3,
                        "tag not exist");
            }
            result = createResult(true);
        } catch (FacebookException2 e) {
            result = e.toMessage();
        }

        return result;
    }
}
