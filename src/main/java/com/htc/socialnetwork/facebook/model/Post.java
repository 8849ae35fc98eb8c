/*
 * Holds one stream post, built from a string-keyed map of field values and converted back by
 * toMap. The map constructor reads each key on its own and leaves absent ones at null, zero or
 * false. It hands nested data on: each element of comment_array becomes a Comment and attachment
 * becomes a StreamAttachment, and toMap turns these back into maps through their own toMap. Value
 * handling differs by key: some fields are cast directly and need exact boxed types, others are
 * parsed from their string form, and privacy accepts either a JSON object or a string array.
 */
package com.htc.socialnetwork.facebook.model;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Post {
    public long postTime;
    public String message;
    public boolean canLike;
    public boolean canComment;
    public Comment[] comments;
    public String actorId;
    public boolean userLikes;
    public int likerCount;
    public String[] likers;
    public String description;
    public String targetId;
    public String postId;
    public int commentCount;
    public String type;
    public String pageId;
    public String placeName;
    public long updatedTime;
    public boolean canRemove;
    public String[] tagUids;
    public String[] privacy;
    public String permalink;
    public StreamAttachment attachment;
    public String latitude;
    public String longitude;
    public int streamType;
    public int parentStreamType;
    public String parentPostId;
    public String statusType;
    public String objectId;
    public boolean postInGroup;
    
    public String attribution;
    
    /**
     * Constructs a Post object.
     */
    public Post() {
    }
    
    /**
     * The suppression covers the unchecked cast of comment_array to an array of maps and the raw
     * HashMap passed to StreamAttachment.
     */
    @SuppressWarnings("unchecked")
    public Post(Map<String, Object> post) {
        Object fqlResult = post.get("likers"); //$NON-NLS-0$
        if (fqlResult != null) {
            // The array reference is stored as given, so later changes to that array through the
            // input map are seen by this post.
            String[] likers = (String[]) fqlResult;
            this.likers = likers;
        }
        
        fqlResult = post.get("liker_count"); //$NON-NLS-0$
        if (fqlResult != null) {
            // Parsing the string form lets liker_count arrive as an Integer, a Long or a numeric
            // String, so "12" gives 12.
            int likerCount = Integer.valueOf(fqlResult.toString());
            this.likerCount = likerCount;
        }
        
        fqlResult = post.get("post_time"); //$NON-NLS-0$
        if (fqlResult != null) {
            // Unlike liker_count, post_time is cast directly and must be a Long; an Integer value
            // throws ClassCastException.
            this.postTime = (Long) fqlResult;
        }
        
        fqlResult = post.get("attribution"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.attribution = (String) fqlResult;
        }
        
        fqlResult = post.get("message"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.message = (String) fqlResult;
        }
        
        fqlResult = post.get("can_like"); //$NON-NLS-0$
        if (fqlResult != null) {
            // Boolean.valueOf on the string form gives true only for "true" in any letter case. A
            // value such as 1 or "yes" becomes false instead of failing.
            this.canLike = Boolean.valueOf(fqlResult.toString());
        }
        
        fqlResult = post.get("comment_count"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.commentCount = Integer.valueOf(fqlResult.toString());
        }
        
        fqlResult = post.get("actor_id"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.actorId = (String) fqlResult;
        }
        
        fqlResult = post.get("type"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.type = (String) fqlResult;
        }

        fqlResult = post.get("page_id"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.pageId = (String) fqlResult;
        }

        fqlResult = post.get("place_name"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.placeName = (String) fqlResult;
        }

        fqlResult = post.get("user_likes"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.userLikes = Boolean.valueOf(fqlResult.toString());
        }
        
        fqlResult = post.get("description"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.description = (String) fqlResult;
        }
        
        fqlResult = post.get("targetid"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.targetId = (String) fqlResult;
        }
        
        fqlResult = post.get("comment_array"); //$NON-NLS-0$
        if (fqlResult != null) {
            // The value must be an actual array of maps, which is what toMap produces. Each entry
            // becomes one Comment at the same index, and an empty array leaves an empty comments
            // array rather than null.
            Map<String, Object>[] comments = (Map<String, Object>[]) fqlResult;
            int length = comments.length;
            this.comments = new Comment[length];
            for (int i = 0; i < length; i++) {
                this.comments[i] = new Comment(comments[i]);
            }
        }
        
        fqlResult = post.get("post_id"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.postId = (String) fqlResult;
        }

        fqlResult = post.get("parent_post_id"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.parentPostId = (String) fqlResult;
        }

        fqlResult = post.get("updated_time"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.updatedTime = (Long) fqlResult;
        }
        
        fqlResult = post.get("can_remove"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.canRemove = Boolean.valueOf(fqlResult.toString());
        }
        
        fqlResult = post.get("can_comment"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.canComment = Boolean.valueOf(fqlResult.toString());
        }
        
        fqlResult = post.get("tag_uids"); //$NON-NLS-0$
        if (fqlResult != null) {
            String[] tagUids = (String[]) fqlResult;
            this.tagUids = tagUids;
        }
        
        fqlResult = post.get("privacy"); //$NON-NLS-0$
        if (fqlResult != null) {
            // A JSON object yields a one-element array holding its value string.
            if (fqlResult instanceof JSONObject) {
                privacy = new String[1];
                try {
                    JSONObject json = (JSONObject) fqlResult;
                    privacy[0] = json.getString("value");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Any other value must be a String array, which is the form toMap writes back.
                String[] privacy = (String[]) fqlResult;
                this.privacy = privacy;
            }
        }
        
        fqlResult = post.get("permalink"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.permalink = (String) fqlResult;
        }
        
        fqlResult = post.get("attachment"); //$NON-NLS-0$
        if (fqlResult != null) {
            // The raw HashMap cast means any other Map implementation here throws
            // ClassCastException.
            this.attachment = new StreamAttachment((HashMap) fqlResult);
        }        
        
        fqlResult = post.get("latitude"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.latitude = (String) fqlResult;
        }
        
        fqlResult = post.get("longitude"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.longitude = (String) fqlResult;
        }

        fqlResult = post.get("stream_type"); //$NON-NLS-0$
        if (fqlResult != null) {
            // stream_type, parent_stream_type and post_in_group are cast directly, so they need
            // Integer and Boolean values. Unlike can_like, a post_in_group given as the string
            // "true" throws ClassCastException.
            this.streamType = (Integer) fqlResult;
        }

        fqlResult = post.get("parent_stream_type"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.parentStreamType = (Integer) fqlResult;
        }

        fqlResult = post.get("status_type"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.statusType = (String) fqlResult;
        }

        fqlResult = post.get("object_id"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.objectId = (String) fqlResult;
        }

        fqlResult = post.get("post_in_group"); //$NON-NLS-0$
        if (fqlResult != null) {
            this.postInGroup = (Boolean) fqlResult;
        }
    }
    
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("post_time", postTime);
        map.put("message", message);
        map.put("can_like", canLike);
        map.put("can_comment", canComment);
        // comment_array is the only key this method leaves out when its field is null; every other
        // key it writes is always present, even with a null value.
        if (comments != null) {
            int length = comments.length;
            // Each Comment is converted, in order, into an entry of a plain Map array, which the
            // map constructor's cast accepts on the way back.
            Map<String, Object>[] comment = (Map<String, Object>[]) new Map[length];
            for (int i = 0; i < length; i++) {
                comment[i] = comments[i].toMap();
            }
            map.put("comment_array", comment);
        }
        map.put("actor_id", actorId);
        map.put("user_likes", userLikes);
        map.put("liker_count", likerCount);
        map.put("likers", likers);
        map.put("description", description);
        map.put("targetid", targetId);
        map.put("post_id", postId);
        map.put("comment_count", commentCount);
        map.put("type", type);
        map.put("page_id", pageId);
        map.put("place_name", placeName);
        map.put("updated_time", updatedTime);
        map.put("can_remove", canRemove);
        // A missing attachment is written as a null value under the key rather than omitted.
        map.put("attachment", attachment != null ? attachment.toMap() : null);
        map.put("privacy", privacy);
        map.put("permalink", permalink);
        map.put("tag_uids", tagUids);
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        map.put("stream_type", streamType);
        map.put("parent_stream_type", parentStreamType);
        map.put("parent_post_id", parentPostId);
        map.put("status_type", statusType);
        map.put("object_id", objectId);
        map.put("post_in_group", postInGroup);
        return map;
    }
}
