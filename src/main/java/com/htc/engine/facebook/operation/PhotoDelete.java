/*
 * Deletes a photo, sending DELETE to its object id path when one is present and otherwise calling
 * the REST method facebook.photos.deletePhoto with the photo id. Both replies are checked alike:
 * "true" or "1" gives a success message, and anything else is logged and reported as an error with
 * code 3.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.method.DeletePhoto;
import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;

public class PhotoDelete extends AbstractOperation {

	@Override
	public Message execute(BasicConnection connection,
			HashMap<String, Object> params, StringParams stringParams) {
		DeletePhoto.DeletePhotoParams param = new DeletePhoto.DeletePhotoParams(params);
		
		Message msg;
		try {
            String result;
            if (!TextUtils.isEmpty(param.objectId)) {
				result = (String) connection.requestPath("DELETE", "/" + param.objectId, null, stringParams);
            } else {
                // no object id: fall back to the REST api with the photo id
				HashMap<String, String> args = new HashMap<String, String>(3);
				args.put("method", "facebook.photos.deletePhoto");
				args.put("pid", param.photoId);

				// Reached only when objectId is null or empty.
				result = (String) connection.requestRest("POST", args, stringParams);
            }
			if ("true".equals(result) || "1".equals(result))
				msg = createResult(true);
			else {
				Log.d("DeletePhotoImpl", "result " + result);
				throw new FacebookException2(3, "delete error");
			}
		} catch (FacebookException2 e) {
			msg = e.toMessage();
		}
		return msg;
	
	}

}
