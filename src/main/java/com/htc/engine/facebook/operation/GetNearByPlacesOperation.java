/*
 * Searches for places near a point through the Graph /search endpoint with type=place and returns
 * them as page maps. Parameters come from GetNearByPlaces.NearByPlacesParams, while the field list
 * and the parsing are shared with GetPagesOperation. Only one page of results is fetched.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;
import android.text.TextUtils;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.method.GetNearByPlaces;
import com.htc.sphere.error.SphereException;
import com.htc.sphere.json2.JsonArray;
import com.htc.sphere.json2.JsonObject;
import com.htc.sphere.json2.JsonValue;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;

public class GetNearByPlacesOperation extends AbstractOperation {

	private Object parsePlaces(JsonArray arr) {
		return GetPagesOperation.parsePageMaps(arr);
	}

	@Override
	public Message execute(BasicConnection connection,
			HashMap<String, Object> params, StringParams session) {
		GetNearByPlaces.NearByPlacesParams p = new GetNearByPlaces.NearByPlacesParams(params);
        StringBuilder buffer = new StringBuilder();

        buffer.append("/search");
        HashMap<String, String> parameters = new HashMap<String, String>();
        // An empty query leaves out q, so center, distance and type are the only criteria sent.
        if(!TextUtils.isEmpty(p.query))
            parameters.put("q", p.query);
        parameters.put("type", "place");
        // center is sent as "latitude,longitude"; a point at 25.03 and 121.56, for example,
        // becomes 25.03,121.56.
        parameters.put("center", p.center.getLatitude() + "," + p.center.getLongitude());
        parameters.put("fields", TextUtils.join(",", GetPagesOperation.FIELDS));
        parameters.put("distance", String.valueOf(p.distance));
        // limit and offset are sent only when positive, so a value of 0 leaves them out.
        if(p.limit > 0)
            parameters.put("limit", String.valueOf(p.limit));
        if(p.offset > 0)
            parameters.put("offset", String.valueOf(p.offset));
        try {
        	JsonObject obj = JsonValue.asObject(connection.requestPath("GET", buffer.toString(), parameters, session));
            return createResult(parsePlaces(obj.getArray("data")));
        } catch(SphereException e) {
            return e.toMessage();
        }
	}

}
