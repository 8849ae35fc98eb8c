/*
 * Sends several Graph API requests in one POST and returns the server's answers as one array. Each
 * BatchRequest becomes a JSON object with its method, relative URL, optional name, form-encoded
 * body and omit flag. The whole array is sent as the "batch" form field to an empty path. A JSON
 * array reply is returned unchanged, so callers can index it by request position. An object reply
 * or any other shape becomes a FacebookException2.
 */
package com.htc.engine.facebook.operation;

import android.text.TextUtils;
import android.util.Log;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.sphere.json2.JsonArray;
import com.htc.sphere.json2.JsonObject;
import com.htc.sphere.json2.JsonValue;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Common logic for sending a batch of Graph API requests.
 */
public class BatchOperation {
    /**
     * Throws FacebookException2 in several cases: building the JSON fails, the server answers with
     * an object, the reply has an unknown shape, or the reply is not a JsonValue at all.
     */
    public static JsonArray executeBatch(BasicConnection connection, BatchRequest[] requests,
            StringParams session) throws FacebookException2 {
        JSONArray batch = new JSONArray();
        try {
            for (BatchRequest request : requests) {
                JSONObject obj = new JSONObject();
                obj.put("method", request.method);
                obj.put("relative_url", request.relativeUrl);

                // A name is added only when non-empty, so unnamed requests cannot be referenced by
                // later entries.
                if (!TextUtils.isEmpty(request.name)) {
                    obj.put("name", request.name);
                }

                if (request.body != null) {
                    StringBuilder builder = new StringBuilder();
                    // The body map is form-encoded with the connection's query helper and stored
                    // as a single string field.
                    BasicConnection.appendQuery(builder, request.body);
                    obj.put("body", builder.toString());
                }

                obj.put("omit_response_on_success", request.omitResponseOnSuccess);
                batch.put(obj);
            }
        } catch (JSONException e) {
            throw new FacebookException2(-1, e);
        }

        HashMap<String, String> additional = new HashMap<String, String>();
        additional.put("batch", batch.toString());

        if (BasicConnection.debugEnabled)
            Log.d("BatchOperationImpl", "Facebook batch " + batch.toString());

        try {
            JsonValue ret = (JsonValue) connection.requestPath("POST", "", additional, session);
            if (ret instanceof JsonObject) {
                JsonObject error = (JsonObject) ret;
                // An object reply is treated as an error. A positive error_code carries its code
                // and message into the exception; any other code is reported as an unknown format.
                int code = error.getInt("error_code");
                if (code > 0) {
                    String msg = error.getString("error_msg");
                    throw new FacebookException2(1,
                            "code: " + code + " msg " + msg);
                } else
                    throw new FacebookException2(1,
                            "unknow return format");
            } else if (ret instanceof JsonArray) {
                return (JsonArray) ret;
            } else
                throw new FacebookException2(1,
                        "unknow return format");
        } catch (ClassCastException e) {
            // A reply that is not a JsonValue fails the cast and is wrapped as a
            // FacebookException2 too.
            throw new FacebookException2(1,
                    e);
        }
    }
}
