package com.htc.engine.facebook.operation;

import android.os.Message;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.method.BecomeFriend;
import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;

/**
 * A operation to add some facebook account become friend.
 */
public class BecomeFriendOperation extends AbstractOperation {
    /**
     * Execute operation of Become Friend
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
        BecomeFriend.BecomeFriendParams params = new BecomeFriend.BecomeFriendParams(optionMap);

        HashMap<String, String> rest = new HashMap<String, String>();
        // A REST call: the method name is a parameter, not a path.
        rest.put("method", "facebook.friends.add");
        rest.put("uid", params.userId);
        // message is put even when null.
        rest.put("message", params.message);

        Message msg;
        try {
            Object ret = connection.requestRest("POST", rest, session);
            // The raw response object is passed back unchanged.
            msg = createResult(ret);
        } catch (FacebookException2 e) {
            // FacebookException2 is returned as a Message, not thrown.
            msg = e.toMessage();
        }

        return msg;
    }
}
