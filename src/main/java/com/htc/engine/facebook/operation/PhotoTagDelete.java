/*
 * Removes a user's tag from a photo by sending DELETE to /{objectId}/tags/{userId}. With no object
 * id, a batch first runs an FQL lookup of the object id by photo id, named "oid", and the second
 * request builds the same tags path from a reference to that lookup's first row. A reply of
 * exactly "true" is a success; anything else becomes an error message with code 3.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;
import android.text.TextUtils;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.method.DeletePhotoTag;
import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.sphere.json2.JsonArray;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;

public class PhotoTagDelete extends AbstractOperation {

    @Override
    public Message execute(BasicConnection connection, HashMap<String, Object> params,
            StringParams stringParams) {
        DeletePhotoTag.DeletePhotoTagParams param = new DeletePhotoTag.DeletePhotoTagParams(params);
        Message msg;
        try {
            JsonArray resultOfBatch;
            StringBuilder url = new StringBuilder();
            String result;
            if (!TextUtils.isEmpty(param.objectId)) {
                url.append("/").append(param.objectId).append("/tags/").append(param.userId);
                result = (String) connection.requestPath("DELETE", url.toString(), null, stringParams);
            } else {
                BatchRequest q1 = FqlQuery.buildQuery("select object_id from photo where pid='" + param.photoId + "'");
                q1.name = "oid";
                q1.omitResponseOnSuccess = true;

                BatchRequest req2 = new BatchRequest();
                req2.method = "DELETE";
                // The builder is still empty on this branch, so the relative URL begins with the
                // reference, e.g. {result=oid:$.0.object_id}/tags/42 for user 42.
                url.append("{result=oid:$.0.object_id}/tags/").append(param.userId);
                req2.relativeUrl = url.toString();

                resultOfBatch = BatchOperation.executeBatch(connection, new BatchRequest[] {q1, req2}, stringParams);
                // Index 1 is the DELETE's response.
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
