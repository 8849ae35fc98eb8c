/*
 * Reads the user's default_stream_privacy setting with one FQL query sent as a one-request batch,
 * and reduces it to an integer level. parsePrivacyLevel maps the value column as SELF 0,
 * ALL_FRIENDS 1, FRIENDS_OF_FRIENDS 2, NETWORKS_FRIENDS 3 and EVERYONE 4. Any other value falls
 * back to the friends and deny columns.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;
import android.text.TextUtils;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.sphere.json2.JsonArray;
import com.htc.sphere.json2.JsonObject;
import com.htc.sphere.operation.StringParams;
import com.htc.socialnetwork.facebook.model.FacebookException2;

import java.util.HashMap;

public class PrivacySettingHandler extends AbstractOperation {

	private int parsePrivacyLevel(JsonArray result) {
		// Every branch below assigns privacy, so this starting value is never returned as is.
		int privacy = 3;
		// Only the first row of the result is read.
		JsonObject jo = result.getObject(0);
		String scope = jo.getString("value");
		if ("EVERYONE".equals(scope))
			privacy = 4;
		else if ("ALL_FRIENDS".equals(scope))
			privacy = 1;
		else if ("NETWORKS_FRIENDS".equals(scope))
			privacy = 3;
		else if ("FRIENDS_OF_FRIENDS".equals(scope))
			privacy = 2;
		else if ("SELF".equals(scope))
			privacy = 0;
		else {
			// For an unlisted value, a FRIENDS_OF_FRIENDS allow with an empty deny list still
			// counts as level 2 and a NETWORKS_FRIENDS one as level 3; other combinations give 5.
			String allow = jo.getString("friends");
			String deny = jo.getString("deny");
			if ("FRIENDS_OF_FRIENDS".equals(allow) && TextUtils.isEmpty(deny))
				privacy = 2;
			else if ("NETWORKS_FRIENDS".equals(allow) && TextUtils.isEmpty(deny))
				privacy = 3;
			else
				privacy = 5;
		}
		return privacy;
	}

	@Override
	protected Message execute(BasicConnection conn, HashMap<String, Object> inputMap, StringParams stringParams) {
		StringBuilder fql = new StringBuilder();
		fql.append("select ").append("value").append(",");
		fql.append("friends").append(",").append("deny");
		fql.append(" from ").append("privacy_setting");
		fql.append(" where ").append("name").append(" = ");
		fql.append("'default_stream_privacy'");
		BatchRequest request = FqlQuery.buildQuery(fql.toString());
		Message msg;
		try {
			// The single request sits at index 0 of the batch response, which is the body read
			// here.
			JsonArray result = FqlQuery.getBody(BatchOperation.executeBatch(conn, new BatchRequest[] { request }, stringParams), 0);
			msg = createResult(parsePrivacyLevel(result));
		} catch (FacebookException2 e) {
			msg = e.toMessage();
		}
		return msg;
	}
}
