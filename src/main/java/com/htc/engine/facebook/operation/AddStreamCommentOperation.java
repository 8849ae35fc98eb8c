package com.htc.engine.facebook.operation;

import android.os.Message;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.method.AddStreamComment;
import com.htc.sphere.error.SphereException;
import com.htc.sphere.json2.JsonObject;
import com.htc.sphere.json2.JsonValue;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;

/**
 * A operation to add some facebook stream comments.
 */
public class AddStreamCommentOperation extends AbstractOperation {
    /**
     * Execute operation of Add stream comment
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
        AddStreamComment.AddStreamCommentParams params = new AddStreamComment.AddStreamCommentParams(optionMap);

        Message result;
        try {
            HashMap<String, String> additional = new HashMap<String, String>();
            additional.put("message", params.message);

            // The post id is used as given, so no lookup batch is needed.
            JsonObject ret = JsonValue.asObject(connection.requestPath("POST", "/" + params.postId
                    + "/comments", additional, session));
            // The created comment's id is the result.
            String id = ret.getString("id");
            result = createResult(id);
        } catch (SphereException e) {
            // Any SphereException is turned into the returned Message.
            result = e.toMessage();
        }

        return result;
    }
}
