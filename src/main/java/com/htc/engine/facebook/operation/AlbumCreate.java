/*
 * Creates an album by posting its name, optional description and location, and a privacy JSON to
 * /me/albums, then looks up the new album's aid next to its object id with a batched FQL query.
 * buildPrivacyJson turns the integer visibility into the privacy object sent with the create call.
 * toPrivacyValue maps the same codes to the lowercase strings AlbumEdit sends as "visible". The
 * FQL lookup gets up to two attempts, and the pair from parseResult becomes the result message; a
 * SphereException anywhere on the way becomes an error message instead.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;
import android.text.TextUtils;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.shared.json.JsonBuilder;
import com.htc.socialnetwork.facebook.method.CreateAlbum;
import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.sphere.error.SphereException;
import com.htc.sphere.json2.JsonArray;
import com.htc.sphere.json2.JsonObject;
import com.htc.sphere.json2.JsonValue;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;

public class AlbumCreate extends AbstractOperation{

    /**
     * Codes 1, 2, 0 and 4 each pick a named privacy value; any other code except -1, such as 3,
     * puts no key in the builder. For -1 the allow and deny ids are joined with commas, e.g.
     * {"a","b"} becomes "a,b", and a null array leaves its key out.
     */
    public static String buildPrivacyJson(int visibility, String[] allowUids, String[] denyUids) {
        JsonBuilder ob = new JsonBuilder();
        // -1 selects a custom allow/deny list
        if (visibility != -1) {
            String privacyRaw = null;
            switch (visibility) {
                case 1:
                    privacyRaw = "ALL_FRIENDS";
                    break;
                case 2:
                    privacyRaw = "FRIENDS_OF_FRIENDS";
                    break;
                case 0:
                    privacyRaw = "SELF";
                    break;
                case 4:
                    privacyRaw = "EVERYONE";
                    break;
            }
            if (privacyRaw != null) {
                ob.put("value", privacyRaw);
            }
        } else {
            ob.put("value", "CUSTOM");
            ob.put("friends", "SOME_FRIENDS");
            if (allowUids != null)
                ob.put("allow", TextUtils.join(",", allowUids));
            if (denyUids != null)
                ob.put("deny", TextUtils.join(",", denyUids));
        }
        return ob.toString();
    }

    /**
     * Every code not listed, including 0 and -1, falls through default to "friends"; code 3 gives
     * "networks", which buildPrivacyJson has no case for.
     */
    public static String toPrivacyValue(int visibility) {
        switch (visibility) {
        default:
        case 1:
            return "friends";
        case 3:
            return "networks";
        case 4:
            return "everyone";
        case 2:
            return "friends-of-friends";
        }

    }

	@Override
	public Message execute(BasicConnection connection,
			HashMap<String, Object> params, StringParams stringParams) {
		CreateAlbum.CreateAlbumParams param = new CreateAlbum.CreateAlbumParams(params);
		Object albumIds = null;
		Message msg;
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("name", param.name);
        if (!TextUtils.isEmpty(param.description))
            args.put("description", param.description);
        if (!TextUtils.isEmpty(param.location))
            args.put("location", param.location);
        args.put("privacy", buildPrivacyJson(param.visibility, param.allowUids, param.denyUids));


        try {
			// The create call answers with a JSON object whose "id" is the new album's object id;
			// an empty or missing id ends in a FacebookException2.
			Object resultRs = connection.requestPath("POST", "/me/albums", args, stringParams);
			String oid = JsonValue.asObject(resultRs).getString("id");
            if (!TextUtils.isEmpty(oid)) {
                // for standard compatibility
                // we return both aid and object id
                int retry = 0;
                // At most two attempts: a SphereException from the batch only counts a retry, and
                // a successful parse breaks out, so after two failures albumIds stays null and the
                // lookup error below is thrown.
                while (retry < 2) {
                    try {
                        JsonArray queryResult = BatchOperation.executeBatch(
                                connection, new BatchRequest[] {
                                    FqlQuery.buildQuery("select aid,object_id from album where object_id in(" + oid + ")")
                                }, stringParams);
                        albumIds = parseResult(queryResult);
                        break;
                    } catch (SphereException e) {
                        retry++;
                    }
                }
                if (albumIds == null)
                    throw new SphereException(0, "Can't get aid");
            }
            else
                throw new FacebookException2(0, "Can't get create album object id");
            
			msg = createResult(albumIds);
		} catch (SphereException e) {
			msg = e.toMessage();
		}
		return msg;
	}

    
	/**
	 * Reads the "body" array of the first batch response and its first row, returning {aid,
	 * object_id} in that order; the query filters on one object id, so only that row is used.
	 */
	public Object parseResult(JsonArray body) {
		JsonArray result = body.getObject(0).getArray("body");
		JsonObject v = result.getObject(0);
		return new String[] { v.getString("aid"), v.getString("object_id") }; 
	}
	
}
