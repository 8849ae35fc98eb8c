/*
 * Describes an album like request. The album id, user id and liked flag travel through a HashMap
 * under the keys aid, id and like, and the response is ignored.
 */
package com.htc.socialnetwork.facebook.method;

import com.htc.engine.facebook.params.FacebookParams;

import java.util.HashMap;

public class LikeAlbum extends FacebookOperationAdapter {

    public static class LikeAlbumParams extends FacebookParams {
        public String albumId;
        public String userId;
        public boolean liked;

        public LikeAlbumParams() {
            super();
        }

        /**
         * A key absent from the map leaves albumId or userId null and liked false.
         */
        public LikeAlbumParams(HashMap<String, Object> hashMap) {
            super(hashMap);

            Object aid = hashMap.get("aid");
            if(aid != null) {
                albumId = (String)aid;
            }

            Object id = hashMap.get("id");
            if(id != null) {
                userId = (String)id;
            }

            Object like = hashMap.get("like");
            if(like != null) {
                liked = (Boolean)like;
            }
        }

        @Override
        protected void fillMap(HashMap<String, Object> hashMap) {
            hashMap.put("aid", albumId);
            hashMap.put("id", userId);
            hashMap.put("like", liked);
        }
    }

    protected LikeAlbum() {
        super(null, null, null);
    }

    /**
     * The call hands back nothing that is kept, so the result object is dropped.
     */
    @Override
    protected void handleResult(Object r) {

    }

}
