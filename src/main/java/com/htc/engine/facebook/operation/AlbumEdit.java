/*
 * Updates an album's name, description, location and visibility, posting them to the album's
 * object id when one is given. Without an object id it sends a two-step batch: an FQL query named
 * "oid" finds the object id for the aid, and the second request's URL takes that id from the first
 * result by reference. Either way the reply body must be exactly "true" for a success message.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.method.EditAlbum;
import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.sphere.json2.JsonArray;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;

public class AlbumEdit extends AbstractOperation {

    @Override
    public Message execute(BasicConnection connection, HashMap<String, Object> params, StringParams stringParams) {
        EditAlbum.EditAlbumParams param = new EditAlbum.EditAlbumParams(params);
        Message msg;
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("name", param.name);
        args.put("description", param.description);
        args.put("location", param.location);
        // Visibility goes through AlbumCreate.toPrivacyValue, so codes it does not list are sent
        // as "friends".
        args.put("visible", AlbumCreate.toPrivacyValue(param.visibility));
        try {
            String result;
            if (param.objectId != null) {
                result = (String) connection.requestPath("POST", "/" + param.objectId, args, stringParams);
            } else {
                BatchRequest q1 = FqlQuery.buildQuery("select object_id from album where aid='" + param.albumId + "'");
                q1.name = "oid";

                BatchRequest req2 = new BatchRequest();
                req2.method = "POST";
                // Reference into the "oid" result: element 0's object_id, which fills the URL the
                // POST goes to.
                req2.relativeUrl = "{result=oid:$.0.object_id}";
                req2.body = args;

                JsonArray resultOfBatch = BatchOperation.executeBatch(connection, new BatchRequest[] {q1, req2}, stringParams);
                // Index 1 is req2's response, and its body holds the reply to the update.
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
