/*
 * Renames a photo by posting its new name as the only argument. The post goes straight to the
 * photo's object id, or, when only the photo id is known, through a two-request batch that first
 * looks the object id up by FQL and then posts to it. A reply body of exactly "true" gives a
 * success message; anything else is an error with code 3.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;
import android.text.TextUtils;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.method.EditPhoto;
import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.sphere.json2.JsonArray;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;

public class PhotoEdit extends AbstractOperation {

    @Override
    public Message execute(BasicConnection connection, HashMap<String, Object> params, StringParams stringParams) {
        EditPhoto.EditPhotoParams param = new EditPhoto.EditPhotoParams(params);
        Message msg;
        try {
            HashMap<String, String> args = new HashMap<String, String>(1);
            args.put("name", param.name);
            String result;
            if (!TextUtils.isEmpty(param.objectId)) {
                StringBuilder url = new StringBuilder();
                url.append("/").append(param.objectId);
                result = (String) connection.requestPath("POST", url.toString(), args, stringParams);
            } else {
                BatchRequest q1 = FqlQuery.buildQuery("select object_id from photo where pid='" + param.photoId + "'");
                q1.name = "oid";
                // The POST's reply is still read at index 1 below, the position of req2 in the
                // batch.
                q1.omitResponseOnSuccess = true;

                BatchRequest req2 = new BatchRequest();
                req2.method = "POST";
                // Resolved from the "oid" lookup: the object_id of its first row.
                req2.relativeUrl = "{result=oid:$.0.object_id}";
                req2.body = args;

                JsonArray resultOfBatch = BatchOperation.executeBatch(connection, new BatchRequest[] {q1, req2}, stringParams);
                result = resultOfBatch.getObject(1).getString("body");
            }
            if ("true".equals(result))
                msg = createResult(true);
            else
                throw new FacebookException2(3, "tag not exist");
        } catch (FacebookException2 e) {
            msg = e.toMessage();
        }
        return msg;
    }

}
