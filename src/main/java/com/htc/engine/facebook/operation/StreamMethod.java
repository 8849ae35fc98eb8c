/*
 * Reads the home feed, or the feed of one source, through the Graph API and turns each post into a
 * map, along with profiles of the people it names. execute gets the raw post array from
 * fetchStream and hands it to parseStream. parseStream collects the object ids of photo and video
 * posts, looks those objects up in at most two extra requests, and runs each post through
 * parsePost. parsePost fills a Post from the JSON, adds authors and tagged users to a shared
 * profiles map, and drops posts whose media link points to an app page. The result is an array of
 * that profiles map, the post maps and an extended-profiles map that stays empty here.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.FacebookUtils;
import com.htc.socialnetwork.facebook.method.GetStream;
import com.htc.socialnetwork.facebook.model.MediaItem;
import com.htc.socialnetwork.facebook.model.Post;
import com.htc.socialnetwork.facebook.model.StreamAttachment;
import com.htc.sphere.error.SphereException;
import com.htc.sphere.json2.JsonArray;
import com.htc.sphere.json2.JsonObject;
import com.htc.sphere.json2.JsonValue;
import com.htc.sphere.operation.StringParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StreamMethod extends AbstractOperation {
    /**
     * Fields asked for on each photo object. "images" is the list of sized versions that
     * applySizedImages scans, each entry holding a "width" and a "source" URL.
     */
    private static final String[] PHOTO_FIELDS = {
        "id", "images"
    };

    /**
     * For videos the "format" list plays the role that "images" plays for photos, its entries
     * carrying a "picture" URL instead of "source".
     */
    private static final String[] VIDEO_FIELDS = {
        "id", "format"
    };

    /**
     * Joined with commas into the feed request's "fields" parameter. The likes.summary(true) entry
     * is what supplies the summary object that parsePost reads can_like and has_liked from.
     */
    private static final String[] STREAM_FIELDS = {"id", "actions", "created_time", "description",
            "full_picture", "message", "object_id", "parent_id", "picture", "name", "link",
            "place", "updated_time", "status_type", "type", "with_tags", "caption", "from", "source",
            "story", "likes.summary(true)"};

    /**
     * The three size keys are compared with == in applySizedImages. That works only because
     * pickSizeKey returns these same String objects.
     */
    private static String LQ_SIZE_KEY = "PHOTO_SIZE_LQ";

    private static String MQ_SIZE_KEY = "PHOTO_SIZE_MQ";

    private static String HQ_SIZE_KEY = "PHOTO_SIZE_HQ";

    /**
     * Single shared marker that buildFeedItem returns for posts to drop. parsePost tests for it
     * with !=, so it must stay this one instance.
     */
    public static final EmptyFeedItem EMPTY_RESULT = new EmptyFeedItem();

    /**
     * Subclassed only so toMap returns null. Callers must compare against EMPTY_RESULT rather than
     * read its fields.
     */
    public static class EmptyFeedItem extends StreamAttachment {

        @Override
        public HashMap<String, Object> toMap() {
            return null;
        }

    };

    @Override
    public Message execute(BasicConnection conn, HashMap<String, Object> params, StringParams headers) {
        GetStream.StreamParams sParams = new GetStream.StreamParams(params);
        Log.d("GetStreamImpl", "Facebook getStream (Graph API version)");
        Message msg = null;
        // fetch Facebook stream via Graph API
        JsonArray streamArray = null;
        try {
            // A SphereException keeps its own message. Any other failure becomes a bare message
            // whose what is -1.
            streamArray = fetchStream(sParams, conn, headers);
        } catch (SphereException sErr) {
            sErr.printStackTrace();
            return sErr.toMessage();
        } catch (Exception e) {
            e.printStackTrace();
            return Message.obtain(null, -1);
        }

        // A feed response without a data array yields the same -1 message as a failed request.
        if(streamArray == null) {
            return Message.obtain(null, -1);
        }

        // parse posts from streamArray
        HashMap<String, Map<String, Object>> profiles = new HashMap<String, Map<String, Object>>();
        // Passed to packResult untouched, so the third slot of the result is always an empty map.
        HashMap<String, Map<String, Object>> extended_profiles = new HashMap<String, Map<String, Object>>();
        try {
            // profiles is filled inside parseStream, and because packResult gets the same map
            // object, it receives the filled map even though profiles comes first in the argument
            // list.
            msg = createResult(packResult(profiles, parseStream(streamArray, profiles, conn, headers, sParams), extended_profiles));
        } catch (Exception e) {
            e.printStackTrace();
            msg = Message.obtain(null, -1);
        }

        return msg;
    }

    /**
     * Entry point with no photo or video lookups. Photo and video posts then take their image from
     * full_picture or picture, because applySizedImages falls back when its lookup object is null.
     */
    public static StreamAttachment parseFeedItem(JsonObject feed) {
        return buildFeedItem(feed, null, null);
    }

    /**
     * Copies the post's link, name, caption and description and adds at most one media item. If
     * that item's link contains "/apps.facebook.com" or ".applatform.com/", EMPTY_RESULT is
     * returned instead so the caller drops the post. When buildAttachment returns null, the
     * attachment keeps no media array.
     */
    private static StreamAttachment buildFeedItem(JsonObject feed, JsonObject photos, JsonObject videos) {
        // build the attachment
        StreamAttachment result = new StreamAttachment();
        result.link = feed.getString("link");
        result.name = feed.getString("name");
        result.caption = feed.getString("caption");
        result.description = feed.getString("description");

        final MediaItem item = buildAttachment(feed, photos, videos);
        if(item != null) {
            if(item.link != null && (item.link.contains("/apps.facebook.com") || item.link.contains(".applatform.com/"))) {
                result = EMPTY_RESULT;
            } else {
                result.media = new MediaItem[] { item };
            }
        }

        return result;
    }

    /**
     * Returns null for a null input or when the attachment comes back as EMPTY_RESULT. applyFrom
     * and applyTags run before that check, so a dropped post's author and tagged users still end
     * up in the profiles map.
     */
    private static Post parsePost(JsonObject graph_stream_post, Map<String, Map<String, Object>> graphProfiles, JsonObject photos, JsonObject videos, String groupId) {
        // build the item
        Post item = null;

        if(graph_stream_post != null) {
            item = new Post();
            item.postId = graph_stream_post.getString("id");
            item.message = graph_stream_post.getString("message");
            item.postTime = FacebookUtils.parseDateToSeconds(graph_stream_post.getString("created_time"));
            item.updatedTime = FacebookUtils.parseDateToSeconds(graph_stream_post.getString("updated_time"));
            item.type = graph_stream_post.getString("type");
            item.statusType = graph_stream_post.getString("status_type");
            item.objectId = graph_stream_post.getString("object_id");
            item.parentPostId = graph_stream_post.getString("parent_id");
            // A non-empty story takes the place of the description. The post's own description is
            // used only when story is null or empty.
            String story = graph_stream_post.getString("story");
            if (!TextUtils.isEmpty(story)) {
                item.description = story;
            } else {
                item.description = graph_stream_post.getString("description");
            }

            // The likes summary tells whether the viewer can like the post and already does.
            JsonObject likes = graph_stream_post.getObject("likes");
            // With no likes object or no summary in it, canLike and userLikes keep Post's
            // defaults.
            JsonObject likesSummary = likes != null ? likes.getObject("summary") : null;
            if (likesSummary != null) {
                item.canLike = likesSummary.optBoolean("can_like");
                item.userLikes = likesSummary.optBoolean("has_liked");
            }
            // applyActionLink must run before applyGroupLink, because the group step rewrites the
            // permalink the action step chose.
            applyFrom(item, graph_stream_post, graphProfiles);
            applyTags(item, graph_stream_post, graphProfiles);
            applyPlace(item, graph_stream_post);
            applyActionLink(item, graph_stream_post);
            applyGroupLink(item, graph_stream_post, groupId);

            // build the attachment
            final StreamAttachment attachment = buildFeedItem(graph_stream_post, photos, videos);
            if(attachment != EMPTY_RESULT) {
                item.attachment = attachment;
            } else {
                item = null;
            }
        }

        return item;
    }

    /**
     * Returns null for posts with no type, for "status" posts, and for other types that have
     * neither a link nor a picture. Photo and video posts always get an item, even if no image URL
     * was found.
     */
    private static MediaItem buildAttachment(JsonObject graph_stream_post, JsonObject photos, JsonObject videos) {
        MediaItem result = null;

        // a new media item
        String postType = graph_stream_post.getString("type");
        if(!TextUtils.isEmpty(postType) && !postType.equals("status")) {
            MediaItem item = new MediaItem();
            item.link = graph_stream_post.getString("link");
            item.type = graph_stream_post.getString("type");
            if (postType.equals("photo")) {
                applyImages(item, graph_stream_post, photos);
            } else if (postType.equals("video")) {
                applyVideo(item, graph_stream_post, videos);
            } else {
                applyPicture(item, graph_stream_post);
                // For example, a "link" post with an empty link and no full_picture or picture
                // yields null here, so buildFeedItem sets no media.
                if(TextUtils.isEmpty(item.link) && TextUtils.isEmpty(item.src))
                    return result;
            }

            result = item;
        }

        return result;
    }

    /**
     * The "fields" parameter is always sent. filter, since, until and limit are added only when
     * set, meaning non-empty or positive. The path is /me/home unless sourceIds has entries, in
     * which case only the first id's /feed is read.
     */
    private static JsonArray fetchStream(GetStream.StreamParams params, BasicConnection conn, StringParams headers) throws SphereException {
        Log.d("GetStreamImpl", "filter_key = " + params.filterKey);
        Log.d("GetStreamImpl", "filter_type = " + params.filterType);
        if (params.sourceIds != null && params.sourceIds.length > 0) {
            Log.d("GetStreamImpl", "source_ids = " + TextUtils.join(",", params.sourceIds));
        } else {
            Log.d("GetStreamImpl", "source_ids = ");
        }
        if (params.filterNames != null && params.filterNames.length > 0) {
            Log.d("GetStreamImpl", "filter_names = " + TextUtils.join(",", params.filterNames));
        } else {
            Log.d("GetStreamImpl", "filter_names = ");
        }
        Log.d("GetStreamImpl", "start_time = " + params.startTime);
        Log.d("GetStreamImpl", "end_time = " + params.endTime);
        Log.d("GetStreamImpl", "limit = " + params.limit);

        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("fields", TextUtils.join(",", STREAM_FIELDS));

        if (!TextUtils.isEmpty(params.filterKey)) {
            paramsMap.put("filter", params.filterKey);
        }
        if (params.startTime > 0) {
            paramsMap.put("since", String.valueOf(params.startTime));
        }
        if (params.endTime > 0) {
            paramsMap.put("until", String.valueOf(params.endTime));
        }
        if (params.limit > 0) {
            if (params.limit > 150) {
                // The cap is written back into params, so the caller's StreamParams holds the
                // reduced value afterwards. A limit of 500 is sent, and left, as 150.
                params.limit = 150;
            }
            paramsMap.put("limit", String.valueOf(params.limit));
        }

        JsonObject result = null;
        String queryPath = "/me/home";
        if(params.sourceIds != null && params.sourceIds.length > 0)
            queryPath = "/" + params.sourceIds[0] + "/feed";
        Object requestResult = conn.requestPath("GET", queryPath, paramsMap, headers);
        result = JsonValue.asObject(requestResult);

        return result.getArray("data");
    }

    /**
     * Asks for all photo objects at once through "/" with an ids list. The reply is read as an
     * object keyed by photo id. Returns null for an empty set or on any failure, which
     * applySizedImages treats like a missing lookup and falls back to the post's picture fields.
     */
    private static JsonObject fetchPhotos(Set<String> pids, BasicConnection connection, StringParams headers) {
        Log.i("GetStreamImpl", "photoObjectIds.size() = " + pids.size());

        JsonObject result = null;
        if (pids.size() == 0) {
            return result;
        }
        HashMap<String, String> parameters = new HashMap<String, String>();

        parameters.put("fields", TextUtils.join(",", PHOTO_FIELDS));
        parameters.put("ids", TextUtils.join(",", pids.toArray(new String[] {})));

        try {
            result = JsonValue.asObject(connection.requestPath("GET", "/", parameters, headers));
        } catch (SphereException sErr) {
            sErr.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Works the same way as fetchPhotos, using VIDEO_FIELDS. Errors are only printed, so a failed
     * lookup leaves video posts with the picture fallback instead of failing the whole feed.
     */
    private static JsonObject fetchVideos(Set<String> object_ids, BasicConnection connection, StringParams headers) {
        Log.i("GetStreamImpl", "videoObjectIds.size() = " + object_ids.size());

        JsonObject result = null;
        if (object_ids.size() == 0) {
            return result;
        }
        HashMap<String, String> parameters = new HashMap<String, String>();

        parameters.put("fields", TextUtils.join(",", VIDEO_FIELDS));
        parameters.put("ids", TextUtils.join(",", object_ids.toArray(new String[] {})));

        try {
            result = JsonValue.asObject(connection.requestPath("GET", "/", parameters, headers));

        } catch (SphereException sErr) {
            sErr.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Widths below 480 map to LQ, 480 to 719 to MQ, and 720 and above to HQ. For example, 640
     * gives MQ and 720 gives HQ.
     */
    private static String pickSizeKey(int width) {
        if(width < 480)
            return LQ_SIZE_KEY;
        else if(width < 720 && width >= 480)
            return MQ_SIZE_KEY;
        else
            return HQ_SIZE_KEY;
    }

    private static void applyImages(final MediaItem item, JsonObject graph_stream_post, JsonObject photos) {
        applySizedImages(item, graph_stream_post, photos, "images", "source");
    }

    /**
     * Used for both photos and videos: imagesFieldName names the array of sizes and jsonSource the
     * URL key inside each entry. applyPicture runs only when the lookup is null, the post's
     * object_id is missing from it, or the array is absent. Once the array exists, useFullPic is
     * false even if no entry qualifies, and src can stay unset.
     */
    private static void applySizedImages(final MediaItem item, JsonObject graph_stream_post, JsonObject photos, String imagesFieldName, String jsonSource) {
        boolean useFullPic = true;
        // Starting at MIN_VALUE means the first qualifying image in each size class always
        // replaces the empty value.
        int maxWidth_LQ = Integer.MIN_VALUE;
        int maxWidth_MQ = Integer.MIN_VALUE;
        int maxWidth_HQ = Integer.MIN_VALUE;

        if(photos != null) {
            String object_id = graph_stream_post.getString("object_id");
            if(!TextUtils.isEmpty(object_id) && photos.has(object_id)) {
                final JsonObject json_picture = photos.getObject(object_id);
                JsonArray json_array = json_picture.getArray(imagesFieldName);
                if(json_array != null) {
                    String currentSizeKey = null;
                    useFullPic = false;
                    int picWidth = 0;
                    String url = null;
                    // keep the widest image of each size class
                    for(int idx = 0; idx < json_array.size(); ++idx) {
                        final JsonObject json_picture_image = json_array.getObject(idx);
                        // Entries without both a width and the URL key are skipped without notice.
                        if(json_picture_image != null && json_picture_image.has("width") && json_picture_image.has(jsonSource)) {
                            url = json_picture_image.getString(jsonSource);
                            picWidth = json_picture_image.getInt("width");

                            // Trace: entries of width 320, 960 and 600 set src to the 320 URL,
                            // srcHq to the 960 URL and srcMq to the 600 URL. A later 400-wide
                            // entry would replace src, since 400 is above 320 and still below 480.
                            currentSizeKey = pickSizeKey(picWidth);
                            if(currentSizeKey == LQ_SIZE_KEY) {
                                if(picWidth > maxWidth_LQ) {
                                    maxWidth_LQ = picWidth;
                                    item.src = url;
                                }
                            } else if(currentSizeKey == MQ_SIZE_KEY) {
                                if(picWidth > maxWidth_MQ) {
                                    maxWidth_MQ = picWidth;
                                    item.srcMq = url;
                                }
                            } else if(currentSizeKey == HQ_SIZE_KEY) {
                                if(picWidth > maxWidth_HQ) {
                                    maxWidth_HQ = picWidth;
                                    item.srcHq = url;
                                }
                            }
                        }
                    }
                }
            }
        }

        if(useFullPic) {
            applyPicture(item, graph_stream_post);
        }
    }

    private static void applyVideo(final MediaItem item, JsonObject graph_stream_post, JsonObject videos) {
        applySizedImages(item, graph_stream_post, videos, "format", "picture");
        // Replaces the "link" value that buildAttachment set with the post's "source".
        // buildFeedItem's app-link check therefore looks at this value for video posts.
        item.link = graph_stream_post.getString("source");
    }

    private static void applyPicture(final MediaItem item, JsonObject graph_stream_post) {
        // The has check alone decides, so a present but empty full_picture is used instead of
        // "picture".
        if(graph_stream_post.has("full_picture"))
            item.src = graph_stream_post.getString("full_picture");
        else {
            item.src = graph_stream_post.getString("picture");
        }
    }

    /**
     * Sets actorId from from.id and adds a profile for that id only the first time it appears. An
     * entry made earlier from another post's author or tag is never overwritten. A post without
     * "from" leaves actorId unset.
     */
    private static void applyFrom(Post item, JsonObject graph_stream_post, Map<String, Map<String, Object>> graphProfiles) {
        JsonObject json_from = graph_stream_post.getObject("from");
        if(json_from == null)
            return;
        String fromUid = json_from.getString("id");
        item.actorId = fromUid;
        if(!graphProfiles.containsKey(fromUid)) {
            Map<String, Object> fromProfile = ProfilesHandler.parseProfile(json_from).toMap();
            graphProfiles.put(fromUid, fromProfile);
        }

        return;
    }

    private static void applyPlace(Post item, JsonObject graph_stream_post) {
        JsonObject json_place = graph_stream_post.getObject("place");
        if (json_place != null) {
            item.pageId = json_place.getString("id");
            item.placeName = json_place.getString("name");
        }
    }

    /**
     * The permalink becomes the link of the first action named "Comment" or "Like" that has both a
     * name and a link. If none qualifies and the permalink is still empty, the post's own link is
     * used.
     */
    private static void applyActionLink(Post item, JsonObject graph_stream_post) {
        JsonArray actionArray = graph_stream_post.getArray("actions");
        int nAction = 0;
        if (actionArray != null) {
            for (; nAction < actionArray.size(); nAction++) {
                JsonObject action = actionArray.getObject(nAction);
                if (action == null)
                    continue;
                String postName = action.getString("name");
                String linkName = action.getString("link");
                if (TextUtils.isEmpty(postName) || TextUtils.isEmpty(linkName))
                    continue;
                if (postName.equals("Comment") || postName.equals("Like")) {
                    item.permalink = linkName;
                    break;
                }
            }
        }

        if (TextUtils.isEmpty(item.permalink)) {
            item.permalink = graph_stream_post.getString("link");
        }
    }

    /**
     * Does nothing without a source id. The post counts as in the group only when some action link
     * equals "/groups/<sourceId>/" exactly. Otherwise postInGroup is explicitly set false.
     */
    private static void applyGroupLink(Post item, JsonObject graph_stream_post, String sourceId) {
        if (!TextUtils.isEmpty(sourceId)) {
            item.postInGroup = false;
            String groupName = "/groups/" + sourceId + "/";
            JsonArray actionArray = graph_stream_post.getArray("actions");
            int nAction = 0;
            if (actionArray != null) {
                for (; nAction < actionArray.size(); nAction++) {
                    JsonObject action = actionArray.getObject(nAction);
                    if (action == null)
                        continue;
                    String linkName = action.getString("link");
                    if (TextUtils.isEmpty(linkName))
                        continue;
                    if (linkName.equals(groupName)) {
                        item.postInGroup = true;
                        break;
                    }
                }
            }
            // turn a group post link into the group's permalink form
            if (item.postInGroup && !TextUtils.isEmpty(item.permalink)) {
                String permalink = item.permalink;
                int srcpos = permalink.indexOf("posts/");
                if (srcpos != -1) {
                    final int destpos = srcpos + 6;
                    permalink = permalink.substring(destpos);
                    item.permalink = String.format("https://www.facebook.com/groups/%s/permalink/%s",
                            sourceId, permalink);
                }
            }
        }
    }

    /**
     * Makes tagUids one slot per entry in with_tags.data. A null entry leaves its slot null. A
     * tagged id gets a profile only if the map has none for it yet.
     */
    private static void applyTags(Post item, JsonObject graph_stream_post, Map<String, Map<String, Object>> graphProfiles) {
        JsonObject json_tags = graph_stream_post.getObject("with_tags");
        if(json_tags != null) {
            JsonArray json_tagsData = json_tags.getArray("data");
            if(json_tagsData != null) {
                item.tagUids = new String[json_tagsData.size()];
                for(int idx = 0; idx < json_tagsData.size(); ++idx) {
                    JsonObject json_tag = json_tagsData.getObject(idx);
                    if(json_tag != null) {
                        final String tagUid = json_tag.getString("id");
                        item.tagUids[idx] = tagUid;
                        if(!graphProfiles.containsKey(tagUid)) {
                            Map<String, Object> tagProfile = ProfilesHandler.parseProfile(json_tag).toMap();
                            graphProfiles.put(tagUid, tagProfile);
                        }
                    }
                }
            }
        }
    }

    // build the result
    public static Object[] packResult(Map<String, Map<String, Object>> profiles, Map<String, Object>[] posts, Map<String, Map<String, Object>> extended_profiles) {
        // The positions are fixed: 0 holds the profiles keyed by id, 1 the post maps in feed
        // order, and 2 the extended-profiles map.
        return new Object[] { profiles, posts, extended_profiles };
    }

    /**
     * Makes two passes over the feed. The first gathers photo and video object ids into sets, so
     * duplicates collapse and each media type needs at most one extra request. The second parses
     * posts in feed order and skips those parsePost drops. The first source id is passed on as
     * groupId, the same id fetchStream used for the feed path.
     */
    private static Map<String, Object>[] parseStream(JsonArray streamArray, Map<String, Map<String, Object>> profiles, BasicConnection conn, StringParams headers, GetStream.StreamParams sParams) {
        Log.i("GetStreamImpl", "streamArray.size() = " + streamArray.size());

        Set<String> photoObjectIds = new HashSet<String>();
        Set<String> videoObjectIds = new HashSet<String>();
        for (int idx = 0; idx < streamArray.size(); ++idx) {
            JsonObject rawdata = streamArray.getObject(idx);
            String type = rawdata.getString("type");
            String objectId = rawdata.getString("object_id");
            if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(objectId)) {
                if (type.equals("photo")) {
                    photoObjectIds.add(objectId);
                } else if (type.equals("video")) {
                    videoObjectIds.add(objectId);
                }
            }
        }
        // batch query photos
        JsonObject pictures = fetchPhotos(photoObjectIds, conn, headers);
        // batch query videos format images
        JsonObject videos_format_images = fetchVideos(videoObjectIds, conn, headers);

        String groupId = null;
        if (sParams.sourceIds != null && sParams.sourceIds.length > 0) {
            groupId = sParams.sourceIds[0];
        }
        List<Map<String, Object>> posts = new ArrayList<Map<String, Object>>();
        for (int idx = 0; idx < streamArray.size(); ++idx) {
            JsonObject rawdata = streamArray.getObject(idx);

            Post post = parsePost(rawdata, profiles, pictures, videos_format_images, groupId); // parse a post
            if (post != null)
                posts.add(post.toMap());
        }

        // An empty feed, or one where every post was dropped, gives a zero-length array rather
        // than null.
        return posts.toArray(new Map[] {});
    }
}
