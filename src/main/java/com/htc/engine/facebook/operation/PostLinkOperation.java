package com.htc.engine.facebook.operation;

import android.os.Message;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.method.PostLink;
import com.htc.sphere.error.SphereException;
import com.htc.sphere.json2.JsonObject;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;

/**
 * A operation to post link to wall of facebook.
 */
public class PostLinkOperation extends AbstractOperation {
    /**
     * Execute operation of post link to Wall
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
        PostLink.PostLinkParams params = new PostLink.PostLinkParams(optionMap);

        // Capacity 4 covers link plus the optional message and picture.
        HashMap<String, String> additional = new HashMap<String, String>(4);
        additional.put("link", params.url);
        // message and picture are left out when null; link is always sent.
        if (params.comment != null)
            additional.put("message", params.comment);
        if (params.image != null)
            additional.put("picture", params.image);

        Message result;
        try {
            // The cast expects the response to be a JSON object. The created post's id is
            // returned.
            JsonObject ret = (JsonObject) connection.requestPath("POST", "/me/links", additional,
                    session);
            String id = ret.getString("id");
            result = createResult(id);
        } catch (SphereException e) {
            // Errors are returned as a Message, not thrown.
            result = e.toMessage();
        }
        return result;
    }

}
