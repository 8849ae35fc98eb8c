/*
 * Posts a link with an optional comment and image. PostLinkParams moves url, comment and image
 * through a HashMap under keys of the same names, and handleResult keeps the returned id string in
 * postId.
 */
package com.htc.socialnetwork.facebook.method;

import com.htc.engine.facebook.params.FacebookParams;

import java.util.HashMap;

public class PostLink extends FacebookOperationAdapter {
    public String postId;

    public static class PostLinkParams extends FacebookParams {
        /** the link to be posted. */
        public String url;
        public String comment;
        public String image;

        public PostLinkParams() {
        }

        /**
         * Each field is set only when its key is present, so an absent key leaves that field null.
         */
        public PostLinkParams(HashMap<String, Object> hashMap) {
            super(hashMap);

            Object url = hashMap.get("url");
            if(url != null) {
                this.url = (String)url;
            }

            Object comment = hashMap.get("comment");
            if(comment != null) {
                this.comment = (String)comment;
            }

            Object image = hashMap.get("image");
            if(image != null) {
                this.image = (String)image;
            }
        }

        @Override
        protected void fillMap(HashMap<String, Object> hashMap) {
            hashMap.put("url", url);
            hashMap.put("comment", comment);
            hashMap.put("image", image);
        }
    }

    protected PostLink() {
        super(null, null, null);
    }

    @Override
    protected void handleResult(Object r) {
        // A null result leaves postId null, and a non-String result throws ClassCastException.
        postId = (String)r;
    }
}
