/*
 * Creates a place through the REST method facebook.places.create, sending name, description,
 * coordinates as a JSON object and, when given, a comma-joined OverrideIDs list. The raw REST
 * reply is wrapped as the result message, and a FacebookException2 becomes an error message.
 */
package com.htc.engine.facebook.operation;

import android.location.Location;
import android.os.Message;
import android.text.TextUtils;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.method.CreatePlace;
import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;

public class PlaceCreate extends AbstractOperation{

	@Override
	public Message execute(BasicConnection connection,
			HashMap<String, Object> params, StringParams stringParams) {
		CreatePlace.CreatePlaceParams param = new CreatePlace.CreatePlaceParams(params);
		Message msg;
		HashMap<String, String> args = new HashMap<String, String>();
		args.put("method", "facebook.places.create");
		args.put("name", param.name);
		Location loc = param.location;
		// Coordinates use Java's double formatting, e.g. latitude 25.03 and longitude 121.56 give
		// {"latitude":25.03,"longitude":121.56}.
		args.put("coords", "{\"latitude\":" + loc.getLatitude() + ","
				+ "\"longitude\":" + loc.getLongitude() + "}");
		args.put("description", param.description);
		// An empty array is treated like null, so no OverrideIDs key is sent.
		if(param.overrideIds != null&&param.overrideIds.length>0)
			args.put("OverrideIDs", TextUtils.join(",", param.overrideIds));
		try {
			msg = createResult(connection.requestRest("POST", args, stringParams));
		} catch (FacebookException2 e) {
			msg = e.toMessage();
		}
		return msg;
	}

}
