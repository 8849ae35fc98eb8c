package com.htc.engine.facebook.operation;

import android.os.Message;
import android.text.TextUtils;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.method.AreFriends;
import com.htc.sphere.error.SphereException;
import com.htc.sphere.json2.JsonArray;
import com.htc.sphere.json2.JsonValue;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;

/**
 * A operation to see if the specific friends are already connected.
 */
public class AreFriendsOperation extends AbstractOperation {
    /**
     * Execute operation of are friends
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
        AreFriends.AreFriendsParams params = new AreFriends.AreFriendsParams(optionMap);

        // Capacity 3 matches the three keys put below.
        HashMap<String, String> rest = new HashMap<String, String>(3);
        rest.put("method", "facebook.friends.areFriends");
        // Each id list is sent comma-joined, e.g. ["1","2"] becomes "1,2".
        rest.put("uids1", TextUtils.join(",", params.firstUserIds));
        rest.put("uids2", TextUtils.join(",", params.secondUserIds));

        Message result;
        try {
            JsonArray ret = JsonValue.asArray(connection.requestRest("GET", rest, session));
            // One flag per returned row, kept in response order. An empty response gives an empty
            // array.
            boolean[] areFriends = new boolean[ret.size()];
            for (int i = 0, c = ret.size(); i < c; i++) {
                // are_friend is read with optBoolean, not a strict getter.
                areFriends[i] = ret.getObject(i).optBoolean("are_friend");
            }

            result = createResult(areFriends);
        } catch (SphereException e) {
            // Errors are returned as a Message, not thrown.
            result = e.toMessage();
        }

        return result;
    }
}
