/*
 * Carries a photo id, an object id and a liked flag to and from a HashMap under pid, id and like,
 * and drops whatever result the operation returns.
 */
package com.htc.socialnetwork.facebook.method;

import com.htc.engine.facebook.params.FacebookParams;

import java.util.HashMap;

public class LikePhoto extends FacebookOperationAdapter {
    public static class LikePhotoParams extends FacebookParams {

        public String photoId;
        public String objectId;
        public boolean liked;

        public LikePhotoParams() {
            super(null);
        }

        /**
         * A key missing from the map leaves photoId or objectId null and liked false, and a
         * non-Boolean like value fails its cast.
         */
        public LikePhotoParams(HashMap<String, Object> hashMap) {
            super(hashMap);

            Object pid = hashMap.get("pid");
            if(pid != null) {
                photoId = (String)pid;
            }

            Object id = hashMap.get("id");
            if(id != null) {
                objectId = (String)id;
            }

            Object like = hashMap.get("like");
            if(like != null) {
                liked = (Boolean)like;
            }
        }

        @Override
        protected void fillMap(HashMap<String, Object> hashMap) {
            hashMap.put("pid", photoId);
            hashMap.put("id", objectId);
            hashMap.put("like", liked);
        }
    }

    protected LikePhoto() {
        super(null, null, null);
    }

    /**
     * Empty, so no result field is kept.
     */
    @Override
    protected void handleResult(Object r) {
    }

}
