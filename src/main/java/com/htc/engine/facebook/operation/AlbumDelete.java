/*
 * Deletes an album through the REST method facebook.photos.deleteAlbum, keyed by the album's aid.
 * A request with an empty album id gets a message with what 0 carrying an IllegalAccessException,
 * and no call is made. The REST reply counts as success only when it is the string "true" or "1";
 * anything else is logged and turned into an error message with code 3.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.method.DeleteAlbum;
import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;

public class AlbumDelete extends AbstractOperation {

	@Override
	public Message execute(BasicConnection connection,
			HashMap<String, Object> params, StringParams stringParams) {
		DeleteAlbum.DeleteAlbumParams param = new DeleteAlbum.DeleteAlbumParams(params);
		
		Message msg;
		try {
			if(TextUtils.isEmpty(param.albumId)) {
				msg = new Message();
				msg.what = 0;
				msg.obj = new IllegalAccessException("delete album using object id is not supported");
			} else {

				HashMap<String, String> args = new HashMap<String, String>(3);
				args.put("method", "facebook.photos.deleteAlbum");
				args.put("aid", param.albumId);
				
				String result = (String) connection.requestRest("POST", args, stringParams);
				if ("true".equals(result) || "1".equals(result))
					msg = createResult(true);
				else {
					Log.d("DeleteAlbumImpl", "result " + result);
					throw new FacebookException2(3, "delete error");
				}
			}
		} catch (FacebookException2 e) {
			msg = e.toMessage();
		}
		return msg;
	
	}

}
