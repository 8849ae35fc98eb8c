package com.htc.engine.facebook.operation;

import android.os.Message;

import com.htc.engine.facebook.params.CommentsParams;
import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;

/**
 * A operation to add page to fan
 */
public class AddPageFanOperation extends AbstractOperation {
    /**
     * Execute operation of Add Page Fan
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
        CommentsParams params = new CommentsParams(optionMap);

        HashMap<String, String> rest = new HashMap<String, String>();
        // A REST call: the method name travels as a parameter, not in the path.
        rest.put("method", "facebook.pages.addFan");
        rest.put("page_id", params.pageId);

        Message result;
        try {
            String ret = (String) connection.requestRest("POST", rest, session);
            // Any body other than "true", including null, becomes error code 3.
            if (!"true".equals(ret)) {
                throw new FacebookException2(3,
                        "page not exist");
            }
            result = createResult(true);
        } catch (FacebookException2 e) {
            // Errors are returned as a Message instead of being thrown to the caller.
            result = e.toMessage();
        }
        return result;
    }
}
