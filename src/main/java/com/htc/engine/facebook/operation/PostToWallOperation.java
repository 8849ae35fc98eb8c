package com.htc.engine.facebook.operation;

import android.os.Message;
import android.util.Log;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.method.PostToWall;
import com.htc.socialnetwork.facebook.model.SessionInfo;
import com.htc.sphere.error.SphereException;
import com.htc.sphere.json2.JsonObject;
import com.htc.sphere.json2.JsonValue;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;

/**
 * A operation to post message to wall of facebook.
 */
public class PostToWallOperation extends AbstractOperation {
    String targetId = "targetId";

    /**
     * Execute operation of post status or photo to Wall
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
        Log.d("PostToWall", "startOperation");
        PostToWall.PostToWallParams params = new PostToWall.PostToWallParams(optionMap);

        Message result = Message.obtain();

        // Without a target the post goes to the current user's own feed.
        String fbid = (params.targetId == null) ? "me" : params.targetId;
        // The session must be a SessionInfo, or the cast throws. The token is also sent as a form
        // field.
        String token = ((SessionInfo) session).accessToken;

        HashMap<String, String> additional = new HashMap<String, String>();
        // All six fields are put even when their values are null.
        additional.put("message", params.message);
        additional.put("link", params.link);
        additional.put("picture", params.picture);
        additional.put("caption", params.caption);
        additional.put("description", params.description);
        additional.put("access_token", token);

        try {
            // The path is built from fbid, e.g. a target "123" posts to /123/feed.
            JsonObject ret = JsonValue.asObject(connection.requestPath("POST", "/" + fbid + "/feed", additional,
                    session));
            result = createResult(parseId(ret));
        } catch (SphereException e) {
            // Errors are returned as a Message, not thrown.
            result = e.toMessage();
        }
        return result;
    }

    /**
     * Reads the created post's id from the feed response and logs it.
     */
    public Object parseId(JsonObject ret) {
        String id = ret.getString("id");
        Log.d("PostToWall", "id " + id);
        return id;
    }
}
