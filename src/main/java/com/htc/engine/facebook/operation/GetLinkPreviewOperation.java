/*
 * Requests a preview of one URL through the REST method facebook.links.preview, parses the reply
 * with StreamMethod.parseFeedItem and returns its map via createResult.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.socialnetwork.facebook.method.GetLinkPreview;
import com.htc.sphere.json2.JsonObject;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;

public class GetLinkPreviewOperation extends AbstractOperation {

	@Override
	public Message execute(BasicConnection connection,
			HashMap<String, Object> params, StringParams session) {
		Message result = Message.obtain();
        try {
        	GetLinkPreview.LinkPreviewParams p = new GetLinkPreview.LinkPreviewParams(params);
            HashMap<String, String> prms = new HashMap<String, String>(2);
            prms.put("method", "facebook.links.preview");
            prms.put("url", p.url);
            JsonObject obj = (JsonObject)connection.requestRest("GET", prms, session);
            return createResult(StreamMethod.parseFeedItem(obj).toMap());
        } catch(FacebookException2 e) {
            result = e.toMessage();
        } catch(Exception e) {
        	result.what = 0;
            result.obj = e;
        }
        return result;
	}

}
