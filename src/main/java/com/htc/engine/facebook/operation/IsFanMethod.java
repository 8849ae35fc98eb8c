/*
 * Asks the REST method facebook.pages.isFan whether a user is a fan of a page and turns the text
 * reply into a boolean result message. Only the exact replies "true" and "false" count. Any other
 * reply becomes error code 3, which goes through the same catch that handles request failures.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.method.IsFan;
import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;

public class IsFanMethod extends AbstractOperation {
    @Override
    public Message execute(BasicConnection connection, HashMap<String, Object> params,
            StringParams headers) {
        IsFan.IsFanParams isFanParams = new IsFan.IsFanParams(params);

        Message msg = null;
        try {
            HashMap<String, String> paramsMap = new HashMap<String, String>(3);
            paramsMap.put("method", "facebook.pages.isFan");
            paramsMap.put("page_id", isFanParams.pageId);
            paramsMap.put("uid", isFanParams.userId);
            String result = (String) connection.requestRest("GET", paramsMap, headers);
            if ("true".equals(result)) {
                msg = createResult(true);
            } else if ("false".equals(result)) {
                msg = createResult(false);
            } else {
                // Thrown inside the try, so the catch below turns it into the returned message
                // like any request error.
                throw new FacebookException2(3, "page not exist");
            }
        } catch (FacebookException2 e) {
            msg = e.toMessage();
        }

        return msg;
    }
}
