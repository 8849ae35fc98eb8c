package com.htc.engine.facebook.operation;

import android.os.Message;
import android.text.TextUtils;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.method.AddCheckIn;
import com.htc.sphere.error.SphereException;
import com.htc.sphere.json2.JsonObject;
import com.htc.sphere.json2.JsonValue;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;

/**
 * A operation to add someone facebook check in.
 */
public class AddCheckInOperation extends AbstractOperation {
    /**
     * Execute operation of Add check in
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
        AddCheckIn.AddCheckInParams params = new AddCheckIn.AddCheckInParams(optionMap);

        // Capacity 4 matches the most keys put below: message, coordinates, place and tags.
        HashMap<String, String> additional = new HashMap<String, String>(4);
        // message is left out when null.
        if (params.message != null)
            additional.put("message", params.message);

        StringBuilder builder = new StringBuilder();
        if (params.location != null) {
            double latitude = params.location.getLatitude();
            double longitude = params.location.getLongitude();
            // Coordinates are sent as a JSON object string with both numbers quoted, e.g.
            // {"latitude":"25.03","longitude":"121.56"}.
            builder.append("{\"latitude\":\"").append(latitude);
            builder.append("\",\"longitude\":\"").append(longitude);
            builder.append("\"}");
            additional.put("coordinates", builder.toString());
        }

        // place is put even when null, unlike message, coordinates and tags.
        additional.put("place", params.place);

        if (params.tags != null) {
            // Tag ids are sent as one comma-separated string, e.g. ["1","2"] becomes "1,2".
            String tags = TextUtils.join(",", params.tags);
            additional.put("tags", tags);
        }

        Message result;
        try {
            // The response is converted to a JsonObject, and the new check-in's id is the result.
            JsonObject ret = JsonValue.asObject(connection.requestPath("POST", "/me/checkins",
                    additional, session));
            String id = ret.getString("id");
            result = createResult(id);
        } catch (SphereException e) {
            result = e.toMessage();
        }
        return result;
    }

}
