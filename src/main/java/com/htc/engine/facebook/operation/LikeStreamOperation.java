package com.htc.engine.facebook.operation;

import android.os.Message;
import android.util.Log;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.method.LikeStream;
import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;

/**
 * A operation to do like or un-like a stream.
 */
public class LikeStreamOperation extends AbstractOperation {

    /**
     * Execute operation of Like stream or Un-like stream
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
        LikeStream.LikeStreamParams params = new LikeStream.LikeStreamParams(optionMap);

        Message result;
        try {

            // liked selects POST to add the like and DELETE to remove it.
            String httpMethod = params.liked ? "POST" : "DELETE";
            Log.d("LikeStreamImpl", "Facebook start like stream method = " + httpMethod);
            // The post is addressed directly by postId. Unlike albums and photos, there is no
            // lookup batch.
            String ret = (String) connection.requestPath(httpMethod,
                    "/" + params.postId + "/likes", null, session);
            Log.d("LikeStreamImpl", "result " + ret);
            // Only a body of exactly "true" is a success; anything else becomes error code 3.
            if (!"true".equals(ret)) {
                throw new FacebookException2(3,
                        "tag not exist");
            }
            result = createResult(true);
        } catch (FacebookException2 e) {
            // Errors are returned as a Message, not thrown.
            result = e.toMessage();
        }

        return result;
    }
}
