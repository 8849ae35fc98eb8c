/*
 * Sends DELETE, with no body, to the path built from the comment id and wraps the reply. A reply
 * string of "true" is passed back as the result; every other reply, null included, is reported as
 * a FacebookException2 message with code 3.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;

import com.htc.engine.facebook.params.CommentsParams;
import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;

/**
 * Delete a comment on social network
 *
 */
public class CommentRemove extends AbstractOperation {


	@Override
	public Message execute(BasicConnection connection,
			HashMap<String, Object> params, StringParams stringParams) {
		CommentsParams param = new CommentsParams(params);

		Message msg;
		try {
			String result = (String) connection.requestPath("DELETE", "/" + param.commentId, null,
                    stringParams);
			if ("true".equals(result))
				msg = createResult(result);
			else 
				throw new FacebookException2(3, "comment not exist");
		} catch (FacebookException2 e) {
			msg = e.toMessage();
		}
		return msg;
	}

}
