/*
 * Builds a wall post request. PostToWallParams moves a target id, message, link, picture, caption,
 * description and photo id through a HashMap, and handleResult stores the returned id string in
 * postId. The targetId key is camelCase while photo_id uses an underscore, so a change to either
 * key must be made in both the map constructor and fillMap.
 */
package com.htc.socialnetwork.facebook.method;

import com.htc.engine.facebook.params.FacebookParams;

import java.util.HashMap;

public class PostToWall extends FacebookOperationAdapter {
    public String postId;

    public static class PostToWallParams extends FacebookParams {
        public String targetId;
        public String message;
        public String link;
        public String picture;
        public String caption;
        public String description;
        public String photoId;

        public PostToWallParams() {

        }

        /**
         * Keys are read in a different order than fillMap writes them. This does no harm because
         * each key is looked up on its own, and a missing key leaves its field null.
         */
        public PostToWallParams(HashMap<String, Object> hashMap) {
            super(hashMap);

            Object pictur = hashMap.get("picture");
            if(pictur != null) {
                picture = (String)pictur;
            }

            Object targetId = hashMap.get("targetId");
            if(targetId != null) {
                this.targetId = (String)targetId;
            }

            Object caption = hashMap.get("caption");
            if(caption != null) {
                this.caption = (String)caption;
            }

            Object link = hashMap.get("link");
            if(link != null) {
                this.link = (String)link;
            }

            Object message = hashMap.get("message");
            if(message != null) {
                this.message = (String)message;
            }

            Object description = hashMap.get("description");
            if(description != null) {
                this.description = (String)description;
            }

            Object photoId = hashMap.get("photo_id");
            if(photoId != null) {
                this.photoId = (String)photoId;
            }
        }

        @Override
        protected void fillMap(HashMap<String, Object> hashMap) {
            hashMap.put("message", message);
            hashMap.put("targetId", targetId);
            hashMap.put("link", link);
            hashMap.put("picture", picture);
            hashMap.put("caption", caption);
            hashMap.put("description", description);
            hashMap.put("photo_id", photoId);
        }
    }

    protected PostToWall() {
        super(null, null, null);
    }

    @Override
    protected void handleResult(Object r) {
        // A null result gives a null postId, and any other non-String type throws
        // ClassCastException.
        postId = (String)r;
    }
}
