/*
 * Wraps a video query. GetVideosParams carries a user id, a limit, a tagged user id and a video id
 * to and from a HashMap under fixed keys, and handleResult turns the returned map array into Video
 * objects in p_videos. The constructor keeps the params object as request, so fetchVideo and any
 * caller that sets request fields decide what the next execute sends.
 */
package com.htc.socialnetwork.facebook.method;

import android.content.Context;

import com.htc.engine.facebook.params.FacebookParams;
import com.htc.socialnetwork.facebook.model.Video;
import com.htc.sphere.error.SphereException;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;
import java.util.Map;

public class GetVideos extends FacebookOperationAdapter {
    public static class GetVideosParams extends FacebookParams {

        public String userId;
        public int limit;
        public String tagUserId;
        public String videoId;

        public GetVideosParams() {
            super(null);
        }

        /**
         * Each key is read only when present, so a missing key leaves its field at null or 0, and
         * a value of another type fails its cast with ClassCastException.
         */
        public GetVideosParams(HashMap<String, Object> hashMap) {
            super(hashMap);
            Object limit = hashMap.get("limit");
            if(limit != null) {
                this.limit = (Integer)limit;
            }

            Object uid = hashMap.get("uid");
            if(uid != null) {
                userId = (String)uid;
            }

            Object tagUserId = hashMap.get("tag_uid");
            if(tagUserId != null) {
                this.tagUserId = (String)tagUserId;
            }

            Object videoId = hashMap.get("vid");
            if(videoId != null) {
                this.videoId = (String)videoId;
            }

        }

        @Override
        protected void fillMap(HashMap<String, Object> hashMap) {
            hashMap.put("uid", userId);
            // limit is boxed to an Integer here, which is the type the map constructor casts it
            // back to.
            hashMap.put("limit", limit);
            hashMap.put("tag_uid", tagUserId);
            hashMap.put("vid", videoId);
        }

    }

    public Video[] p_videos;
    GetVideosParams request;

    public GetVideos(Context context, StringParams property) {
        super(context, property, new GetVideosParams());
        request = (GetVideosParams)getParams();
    }

    @Override
    protected void handleResult(Object r) {
        Map[] result = (Map[])r;
        p_videos = new Video[result.length];

        for (int i = 0; i < p_videos.length; ++i) {
            p_videos[i] = new Video(result[i]);
        }
    }

    /**
     * Only videoId is set here; userId, limit and tagUserId keep whatever an earlier caller left
     * in request.
     */
    public void fetchVideo(String videoId) throws SphereException {
        request.videoId = videoId;
        super.execute();
    }

}
