package com.htc.engine.facebook.operation;

import android.os.Message;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.method.LikePhoto;
import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.sphere.json2.JsonArray;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;

/**
 * A operation to do like or un-like a photo.
 */
public class LikePhotoOperation extends AbstractOperation {

    /**
     * Execute operation of Like Photo or Un-like Photo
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
        LikePhoto.LikePhotoParams params = new LikePhoto.LikePhotoParams(optionMap);

        Message result;
        try {
            // liked true adds the like with POST; false removes it with DELETE. Both paths below
            // use this verb.
            String httpMethod = params.liked ? "POST" : "DELETE";
            // Without an object id the photo is known only by its pid, so a batch first looks up
            // its object_id and feeds it into the like request.
            if (params.objectId == null) {
                BatchRequest query = FqlQuery.buildQuery("select object_id from photo where pid='"
                        + params.photoId + "'");
                // This name must match the oid in the second request's {result=oid:...} reference.
                query.name = "oid";

                BatchRequest like = new BatchRequest();
                like.method = httpMethod;
                // Takes object_id from the first row of the query result named oid.
                like.relativeUrl = "{result=oid:$.0.object_id}/likes";

                BatchRequest[] batch = new BatchRequest[] {
                        query, like
                };
                JsonArray ret = BatchOperation.executeBatch(connection, batch, session);
                // Index 1 is the like request's response, because the batch holds the query first
                // and the like second.
                boolean liked = "true".equals(ret.getObject(1).getString("body"));
                result = createResult(liked);
            } else {
                String ret = (String) connection.requestPath(httpMethod, "/" + params.objectId
                        + "/likes", null, session);
                // Only a body of exactly "true" is a success; anything else becomes error code 3.
                if (!"true".equals(ret)) {
                    throw new FacebookException2(3,
                            "tag not exist");
                }
                result = createResult(true);
            }
        } catch (FacebookException2 e) {
            result = e.toMessage();
        }

        return result;
    }
}
