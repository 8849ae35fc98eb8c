package com.htc.socialnetwork.facebook.method;

import android.content.Context;

import com.htc.engine.facebook.params.FacebookParams;
import com.htc.sphere.error.SphereException;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;

public class LikeStream extends FacebookOperationAdapter {
    public static class LikeStreamParams extends FacebookParams {

        public String postId;
        public boolean liked;

        /**
         * Relies on the implicit super() call, while the map constructor passes its map on.
         */
        public LikeStreamParams() {

        }

        public LikeStreamParams(HashMap<String, Object> hashMap) {
            super(hashMap);

            Object postId = hashMap.get("post_id");
            if(postId != null) {
                this.postId = (String)postId;
            }

            Object like = hashMap.get("like");
            if(like != null) {
                liked = (Boolean)like;
            }
        }

        @Override
        protected void fillMap(HashMap<String, Object> hashMap) {
            hashMap.put("post_id", postId);
            hashMap.put("like", liked);
        }
    }

    LikeStreamParams request;

    /**
     * The cast assumes getParams() returns the LikeStreamParams handed to super. request is then
     * an alias used to set fields before each execute.
     */
    public LikeStream(Context context, StringParams property) {
        super(context, property, new LikeStreamParams());
        request = (LikeStreamParams)getParams();
    }

    @Override
    protected void handleResult(Object r) {
    }

    /* Like or unlike a post.
    * Params for this session:
    * postID : post id.
    * liked : true to like a post, false to unlike.
    */
    public void likePost(String postId, boolean like) throws SphereException {
        request.postId = postId;
        request.liked = like;
        super.execute();
    }

}
