/*
 * Builds an FQL query over the video table and runs it as a one-request batch, returning each row
 * as a Video map. The where clause filters by video id, owner or tagged user, and an optional
 * limit is appended. A missing or empty body gives a message whose what is 0 and that carries no
 * result. A FacebookException2 from the batch becomes an error message.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;
import android.text.TextUtils;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.method.GetVideos;
import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.socialnetwork.facebook.model.Video;
import com.htc.sphere.json2.JsonArray;
import com.htc.sphere.json2.JsonObject;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;
import java.util.Map;

public class VideosMethod extends AbstractOperation {
    /**
     * parseVideo reads these same names from each row, so a field added here needs a matching read
     * there before it reaches the result.
     */
    static final String[] VIDEO_QUERY_FIELDS = {
        "vid", "owner", "title", "description",
        "src", "src_hq", "thumbnail_link",
        "created_time", "updated_time"
    };

    @Override
    public Message execute(BasicConnection connection, HashMap<String, Object> params,
            StringParams headers) {
        GetVideos.GetVideosParams vParams = new GetVideos.GetVideosParams(params);

        StringBuilder videoFql = new StringBuilder()
                .append("Select ").append(TextUtils.join(",", VIDEO_QUERY_FIELDS))
                .append(" from ").append("video")
                .append(" where ");
        // A video id goes first, then userId, then tagUserId. The id and owner values are quoted and
        // the tag subject is not.
        if (vParams.videoId != null) {
            // For example, videoId "42" with limit 10 gives "Select vid,owner,... from video where
            // vid = '42' limit 10".
            videoFql.append("vid = '").append(vParams.videoId).append("'");
        } else if (vParams.userId != null) {
            videoFql.append("owner = '")
                    .append(vParams.userId).append("'");
        } else {
            // Used only when both videoId and userId are null. It selects videos whose vid appears
            // in video_tag rows for that subject.
            videoFql.append("vid in (select vid from video_tag where subject=")
                    .append(vParams.tagUserId).append(")");
        }
        if (vParams.limit > 0) {
            videoFql.append(" limit ")
                    .append(vParams.limit);
        }

        final BatchRequest[] batchRequests = new BatchRequest[] {
                FqlQuery.buildQuery(videoFql.toString()),
        };
        Message msg = null;
        try {
            final JsonArray result = BatchOperation.executeBatch(connection, batchRequests, headers);

            // A null batch result, first response or body all count as "no videos" rather than as
            // an error.
            if (result == null || result.getObject(0) == null
                    || result.getObject(0).getArray("body") == null) {
                // This is the same what-0 message sent for an empty body below.
                msg = Message.obtain(null, 0);
                return msg;
            }
            JsonArray body = result.getObject(0).getArray("body");
            int count = body.size();
            if (count > 0) {
                Map<String, Object>[] results = new Map[count];
                for (int i = 0; i < count; i++) {
                    Video video = parseVideo(body.getObject(i));
                    results[i] = video.toMap();
                }
                msg = createResult(results);
            } else {
                msg = Message.obtain(null, 0);
            }

            return msg;
        } catch (FacebookException2 e) {
            return e.toMessage();
        }
    }

    /**
     * A null row gives an empty Video rather than null, so toMap in execute is never called on
     * null. The two times are read with getLong, so they are expected as numbers.
     */
    public Video parseVideo(JsonObject json) {
        Video video = new Video();
        if (json != null) {
            video.vid = json.getString("vid");
            video.owner = json.getString("owner");
            video.title = json.getString("title");
            video.description = json.getString("description");
            video.src = json.getString("src");
            video.srcHq = json.getString("src_hq");
            video.thumbnailLink = json.getString("thumbnail_link");
            video.postTime = json.getLong("created_time");
            video.updatedTime = json.getLong("updated_time");
        }

        return video;
    }
}
