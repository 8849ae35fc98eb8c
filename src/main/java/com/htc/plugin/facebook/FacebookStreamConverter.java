/*
 * Turns a fetched Facebook stream result into a list of ContentValues rows, one per post, each
 * carrying poster, title, cover image URIs, timestamp, stream type and serialized click and
 * context actions. convertStream drives the work: it reads remote-config launch and block lists,
 * runs a first pass that marks posts to drop, then builds every row and keeps only those whose own
 * id and parent id were not marked. The helper builders turn each post or attachment into an
 * Intent, then into a URI string or a Gson-serialized IntentMenuItem. All of them share the single
 * Context held by the singleton.
 */
package com.htc.plugin.facebook;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.htc.sense.socialnetwork.facebook.R;
import com.htc.socialnetwork.facebook.DMHelper;
import com.htc.socialnetwork.facebook.FacebookAccount;
import com.htc.socialnetwork.facebook.FacebookConstants;
import com.htc.socialnetwork.facebook.FacebookUpdateVideoUrlActivity;
import com.htc.socialnetwork.facebook.session.SessionManager;
import com.htc.socialnetwork.facebook.method.GetDeepLink;
import com.htc.socialnetwork.facebook.method.GetStream;
import com.htc.socialnetwork.facebook.model.Album;
import com.htc.socialnetwork.facebook.model.MediaItem;
import com.htc.socialnetwork.facebook.model.Post;
import com.htc.socialnetwork.facebook.model.StreamAttachment;
import com.htc.socialnetwork.facebook.model.User;
import com.htc.sphere.error.SphereException;
import com.htc.sphere.json.GsonProvider;
import com.htc.sphere.json.MenuItemHolder.IntentMenuItem;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class FacebookStreamConverter implements FacebookConstants {

    /**
     * Lazily created shared instance; getInstance stores the first caller's context here for every
     * later use.
     */
    private static FacebookStreamConverter instance = null;
    /**
     * Used for PackageManager queries, string resources, the package name and session lookups
     * across all builders.
     */
    private Context context = null;

    private FacebookStreamConverter(Context con) {
        this.context = con;
    }

    /**
     * Returns the instance made on the first call; the context passed on any later call is
     * ignored.
     */
    public static FacebookStreamConverter getInstance(Context con) {
        if (instance == null) {
            instance = new FacebookStreamConverter(con);
        }

        return instance;
    }

    // 1: other, 2: photo, 4: playable video, 8: link or video that cannot be played
    private int getStreamType(Post post) {
        // Result codes follow the comment above; the only branch that needs any work is "video",
        // which checks whether the first media link can be played.
        int type;
        String type_str = post.type;
        boolean canPlay = true;
        if (type_str.equals("photo")){
            type = 2;
        } else if (type_str.equals("video")) {
            StreamAttachment attachment = post.attachment;

            // A video post with no attachment or media keeps canPlay at its initial true, so it is
            // classed 4.
            if (attachment != null && attachment.media != null && attachment.media.length !=0) {
                MediaItem item = attachment.media[0];
                if (item != null && item.link != null) {
                    Uri videoUri = Uri.parse(item.link);
                    // A link whose host cannot be read returns 8 at once, skipping the canPlay
                    // decision below.
                    if (videoUri != null && !TextUtils.isEmpty(videoUri.getHost())) {
                        String host = videoUri.getHost();
                        String strFbCdn = "fbcdn";
                        // Any host containing "fbcdn" counts as playable, e.g. a host like
                        // video.xx.fbcdn.net gives 4.
                        if (host.indexOf(strFbCdn) != -1) {
                            canPlay = true;
                        } else {
                            canPlay = false;
                            String strPackage = "";
                            Intent videoPlayer = new Intent();
                            videoPlayer.setData(videoUri);
                            PackageManager pm = context.getPackageManager();
                            // For other hosts the post is playable only if an activity from the
                            // com.google.android.youtube package resolves the link; with no such
                            // handler the result is 8.
                            List<ResolveInfo> videoPlayers = pm.queryIntentActivities(videoPlayer, PackageManager.MATCH_DEFAULT_ONLY);
                            if (videoPlayers != null && videoPlayers.size() > 0) {
                                Iterator<ResolveInfo> videoPlayersIT = videoPlayers.iterator();
                                while (videoPlayersIT.hasNext()) {
                                    ResolveInfo app = videoPlayersIT.next();
                                    strPackage = app.activityInfo.packageName;
                                    if("com.google.android.youtube".equals(strPackage)){
                                        canPlay = true;
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        return 8;
                    }
                }

            }

            if (canPlay) {
                type = 4;
            } else {
                type = 8;
            }
        } else if (type_str.equals("link")) {
            type = 8;
        } else {
            type = 1;
        }


        return type;
    }

    /**
     * Builds an explicit intent for FacebookUpdateVideoUrlActivity, passing the video link as data
     * and the id as the "video_id" extra.
     */
    private Intent createVideoUrlIntent(String videoId, Uri videoUri) {
        Intent intent = new Intent();
        intent.setClass(context, FacebookUpdateVideoUrlActivity.class);
        intent.setData(videoUri);
        intent.putExtra("video_id", videoId);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        return intent;
    }

    /**
     * Picks a player for a video link and returns an intent with no action set. An empty intent
     * comes back when the host is empty or parsing throws, since the exception is caught and only
     * printed.
     */
    private Intent createVideoIntent(String uri, String videoId) {

        boolean needHtc = false;
        Intent intent = new Intent();

        try {
            Uri videoUri = Uri.parse(uri);
            if (videoUri != null && !TextUtils.isEmpty(videoUri.getHost())) {
                String host = videoUri.getHost();
                String strFbCdn = "fbcdn";
                if (host.indexOf(strFbCdn) != -1) {
                    // For fbcdn links, a non-empty video id takes priority and routes through
                    // createVideoUrlIntent; otherwise a fixed VideoPlayerActivity class is
                    // targeted.
                    if (!TextUtils.isEmpty(videoId)) {
                        return createVideoUrlIntent(videoId, videoUri);
                    }

                    needHtc = true;
                    String strPackage = "com.htc.video";
                    String strClassName =  "com.htc.video.VideoPlayerActivity";
                    intent.setClassName(strPackage, strClassName);
                } else {
                    // needHtc starts true here and is cleared only when a
                    // com.google.android.youtube activity is found and bound as the explicit
                    // component; otherwise the intent stays implicit with just the data URI.
                    needHtc = true;
                    String strPackage = "";
                    String strClassName = "";
                    Intent videoPlayer = new Intent();
                    videoPlayer.setData(videoUri);
                    PackageManager pm = context.getPackageManager();
                    List<ResolveInfo> videoPlayers = pm.queryIntentActivities(videoPlayer, PackageManager.MATCH_DEFAULT_ONLY);
                    if (videoPlayers != null && videoPlayers.size() > 0) {
                        Iterator<ResolveInfo> videoPlayersIT = videoPlayers.iterator();
                        while (videoPlayersIT.hasNext()) {
                            ResolveInfo app = videoPlayersIT.next();
                            strPackage = app.activityInfo.packageName;
                            strClassName = app.activityInfo.name;
                            if("com.google.android.youtube".equals(strPackage)) {
                                intent.setClassName(strPackage, strClassName);
                                needHtc = false;
                                break;
                            }
                        }
                    }
                }

                intent.setData(videoUri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Exclude-from-recents is added only when no YouTube activity was chosen.
                if (needHtc) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return intent;
    }

    /**
     * Returns the Gson JSON of an IntentMenuItem wrapping the post's main click intent. Posts for
     * which hasNewPost is true open their permalink with ACTION_VIEW. When useWebDeeplink is on, a
     * deep link is requested first, and the permalink is used as a fallback.
     */
    private String buildClickAction(Post item, Map<String, Album> albums, ArrayList<String> launchList, boolean useWebDeeplink) {
        Intent intent = new Intent();
        String action;
        String url = null;
        if (this.hasNewPost(item)) {
            url = item.permalink;
            action = Intent.ACTION_VIEW;
            intent.setAction(action);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (useWebDeeplink) {
                SessionManager sessionManager = SessionManager.getInstance(context);

                GetDeepLink deepLinkGetter = null;

                if (sessionManager != null) {
                    // Requesting the deep link needs the session's auth credentials, so no getter
                    // is created without a session manager.
                    deepLinkGetter = new GetDeepLink(context, sessionManager.getAuthCredentials());
                }

                if (deepLinkGetter != null && sessionManager != null &&
                        sessionManager.getAccount() != null && context != null && context.getResources() != null) {
                    try {
                        // requestDeepLink is a blocking call that fills deepLinkGetter.deepLink;
                        // the app id comes from the facebook_applicationId string resource.
                        deepLinkGetter.requestDeepLink(url, sessionManager.getAccount().loginId, context.getResources().getString(R.string.facebook_applicationId));
                        Uri deeplinkUri = Uri.parse(deepLinkGetter.deepLink);
                        intent.setData(deeplinkUri);
                    } catch (SphereException e) {
                        Log.d("Facebook", "SocialException :", e);
                        if (!TextUtils.isEmpty(url)) {
                            intent.setData(Uri.parse(url)); // fallback to web url.
                        }
                    }
                } else {
                    Log.d("Facebook", "session ,account or getDeeplink is null");
                    if (!TextUtils.isEmpty(url)) {
                        intent.setData(Uri.parse(url)); // fallback to web url.
                    }
                }
            } else {
                // With an empty permalink the intent keeps ACTION_VIEW and NEW_TASK but has no
                // data.
                if (!TextUtils.isEmpty(url))
                    intent.setData(Uri.parse(url));
            }
        } else {
            // Other posts get an internal feedback URI, e.g. actorId 100 and postId 100_5 give
            // "facebook:/feedback?user=100&post=100_5"; no action or flags are set.
            String data = "facebook:/feedback?user=" + item.actorId + "&post=" + item.postId;
            intent.setData(Uri.parse(data));
        }

        IntentMenuItem menu = new IntentMenuItem(null, null, intent);
        // The invoke method is set to 0 for the main click item.
        menu.setInvokeMethod(0);

        return GsonProvider.getGson().toJson(menu);
    }

    /**
     * Chooses a target for one media item and returns it as an Intent URI string. The checks run
     * in a fixed order: a video link, then a place id, then a Facebook event link, then a plain
     * view of the item link. So a video with a pageId still opens as video, and a place id wins
     * over an event link.
     */
    private String buildItemAction(String placeId, MediaItem item, Map<String, Album> albums, String video_id, boolean forAttachment) {
        Intent intent = null;

        boolean isVideo = "video".equals(item.type);

        if (isVideo) {
            //Use video uri
            intent = createVideoIntent(item.link, video_id);
            return intent.toUri(0);
        } else {
            if (!TextUtils.isEmpty(placeId)) {
                return getPlaceAction(placeId, forAttachment);
            } else if (getEventId(item.link) != null) {
                return buildEventUri(getEventId(item.link), forAttachment);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                // An empty item link yields a bare ACTION_VIEW intent with no data or flags.
                if (!TextUtils.isEmpty(item.link)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setData(Uri.parse(item.link));
                }
            }
        }

        return intent.toUri(0);
    }

    /**
     * Same choice order as buildItemAction, but the non-video fallback views the attachment url
     * and sets no action. The video check looks only at the first media item, if any.
     */
    private String buildAttachmentAction(String url, String placeId, MediaItem[] media, Map<String, Album> albums, String video_id, boolean forAttachment) {
        Intent intent = null;
        MediaItem item = (media == null || media.length == 0) ? null : media[0];
        boolean isVideo = item != null && "video".equals(item.type);

        if (isVideo) {
            //Use video uri
            intent = createVideoIntent(item.link, video_id);
        } else {
            if (!TextUtils.isEmpty(placeId)) {
                return getPlaceAction(placeId, forAttachment);
            } else if ( getEventId(url) != null) {
                return buildEventUri(getEventId(url), forAttachment);
            } else {
                intent = new Intent();
                // The only caller passes a non-empty url here, since it checks attachment.link
                // before calling.
                intent.setData(Uri.parse(url));

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }

        return intent.toUri(0);
    }

    /**
     * Returns an Intent URI string whose data is the fixed event path with the id appended;
     * forAttachment does not change the result.
     */
    private String buildEventUri(String eventId, boolean forAttachment) {
        Intent intent = new Intent();
        Uri uri = Uri.parse("social_htc://com.facebook.auth.login/event/event/" + eventId);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent.toUri(0);
    }

    private String buildPlaceUri(String placeId, boolean forAttachment, String media_id) {
        Intent intent = new Intent();
        Uri uri = Uri.parse("fb://place/fw?pid=" + placeId);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent.toUri(0);
    }

    /**
     * Wall intent for the profile menu entry, e.g. user 100 gives "facebook:/wall?user=100".
     */
    private Intent buildWallIntent(String user_id) {
        Intent intent = new Intent();

        Uri uri = Uri.parse("facebook:/wall?user=" + user_id);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return intent;
    }

    /**
     * Returns the serialized IntentMenuItem for tapping the attachment, or null when there is no
     * attachment. The post's pageId is passed as the place id and the attachment's fbObjectId as
     * the video id.
     */
    private String getAttachmentClickAction(Post post, Map<String, Album> albums) {
        StreamAttachment attachment = post.attachment;
        if (attachment == null) {
            return null;
        }

        MediaItem[] media = attachment.media;

        if (media != null && media.length != 0) {
            String action = buildItemAction(post.pageId, media[0], albums, attachment.fbObjectId, true);
            try {
                // buildItemAction returns a URI string, so it is parsed back into an Intent to
                // wrap in the menu item; a parse failure gives null.
                Intent intent = Intent.parseUri(action, 0);
                IntentMenuItem menu = new IntentMenuItem(0, context.getPackageName(), 0, 0, intent);
                return GsonProvider.getGson().toJson(menu);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            return null;
        } else {
            // With no media, an action is built only when the attachment has both a link and a
            // name; otherwise the result is null.
            if (!TextUtils.isEmpty(attachment.link) && !TextUtils.isEmpty(attachment.name)) {
                try{
                    String url = buildAttachmentAction(attachment.link, post.pageId, attachment.media, albums, attachment.fbObjectId, true);
                    Intent intent = Intent.parseUri(url, 0);
                    IntentMenuItem menu = new IntentMenuItem(0, context.getPackageName(), 0, 0, intent);
                    return GsonProvider.getGson().toJson(menu);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    private String getPlaceAction(String placeId, boolean forAttachment) {
        return buildPlaceUri(placeId, forAttachment, null);
    }

    /**
     * Decides whether a post is clicked through its permalink rather than the feedback URI. That
     * holds for any group post, a "photo" post whose status type is "added_photos", or a "video"
     * post whose status type is "added_video". For example, a photo with status type
     * "mobile_status_update" returns false.
     */
    private boolean hasNewPost(Post post) {
        boolean isGroupPosted = false;
        boolean isPhotoPosted = false;
        boolean isVideoPosted = false;
        boolean hasNewPost = false;

        String statusType = post.statusType;
        String type = post.type;

        isGroupPosted = post.postInGroup;
        isPhotoPosted = "photo".equals(type) && "added_photos".equals(statusType);

        isVideoPosted = "video".equals(type) && "added_video".equals(statusType);

        Log.i("FacebookTagConverter",
                "isGroupPosted = " + isGroupPosted);
        Log.i("FacebookTagConverter",
                "isPhotoPosted = " + isPhotoPosted);
        Log.i("FacebookTagConverter",
                "isVideoPosted = " + isVideoPosted);

        if (isGroupPosted || isPhotoPosted || isVideoPosted) {
            hasNewPost = true;
        }

        return hasNewPost;
    }

    /**
     * The key_user_like extra carries the post's like state at build time, and key_post_id
     * identifies the post.
     */
    private Intent buildLikeIntent(String postId, boolean isLiked) {
        Intent intent = new Intent();
        intent.setAction("com.htc.opensense.facebook.ACTION_LIKE_STREAM");
        intent.putExtra("key_user_like", isLiked);
        intent.putExtra("key_post_id", postId);

        return intent;
    }

    /**
     * Returns a JSON array of menu items. A show-profile entry is always present. A like entry is
     * added only when the post can be liked.
     */
    private String buildContextActions(Post post) {
        List<IntentMenuItem> list = new ArrayList<IntentMenuItem>();

        //show user profile
        IntentMenuItem menuProfile = new IntentMenuItem(R.string.facebook_show_user_profile,
            context.getPackageName(),
            R.string.facebook_show_user_profile,
            0,
            buildWallIntent(post.actorId));
        list.add(menuProfile);

        if (post.canLike) {
            // When the user already likes the post, both the title and label resources switch to
            // Unlike.
            IntentMenuItem menuLike = new IntentMenuItem(post.userLikes ?
                    R.string.facebook_Unlike
                    : R.string.facebook_Like,
                    context.getPackageName(),
                    post.userLikes ?
                    R.string.facebook_Unlike
                    : R.string.facebook_Like,
                    1,
                    buildLikeIntent(post.postId, post.userLikes));

            list.add(menuLike);

        }

        return GsonProvider.getGson().toJson(list);
    }

    /**
     * Builds the one-line-plus-extras title text. The order is: target user's name, the message, a
     * " — " clause for tags and place, then the attachment description, name and caption on new
     * lines. A null post gives "". profiles must not be null when the post has a targetId or tags.
     */
    public String getDescription(Post item, Map<String, User> profiles) {
        StringBuilder builder = new StringBuilder();

        if (item == null)
            return "";

        if (!TextUtils.isEmpty(item.targetId)) {
            User targetUser = profiles.get(item.targetId);
            if (targetUser != null) {
                builder.append(targetUser.name);
                builder.append(" ");
            }
        }

        if (!TextUtils.isEmpty(item.message)) {
            // This writes the truncated text back into the Post, so the change is visible to later
            // callers. A 600-char message becomes its first 500 chars plus " ..." (504 chars). A
            // repeat call cuts that back to the same 500 chars plus " ...", so the result does not
            // change.
            if (item.message.length() > 500) {
                item.message = item.message.substring(0, 500);
                item.message = item.message + " ...";
            }

            builder.append(item.message.replace("\n", " "));
        }

        // && binds tighter than ||, so the clause is added when there is a named place with a
        // pageId, or when there is at least one tagged user.
        if (item.pageId != null && !TextUtils.isEmpty(item.placeName) || item.tagUids != null && !(item.tagUids.length == 0)) {
            builder.append(" — ");

            if (item.tagUids != null && !(item.tagUids.length == 0)) {
                builder.append(context.getString(R.string.facebook_with));
                builder.append(" ");
                User firstUser = profiles.get(item.tagUids[0]);
                if (firstUser != null) {
                    builder.append(firstUser.name);
                    builder.append(" ");
                }

                // Exactly two tags give "with A and B". Three or more give "with A and N others"
                // with N = length - 1, e.g. 4 tags give N = 3. Only the first user's name is
                // shown, and missing profiles are skipped silently.
                if (item.tagUids.length == 2) {
                    User secondUser = profiles.get(item.tagUids[1]);
                    if (secondUser != null) {
                        builder.append(" ");
                        builder.append(context.getString(R.string.facebook_st_and).toLowerCase());
                        builder.append(" ");
                        builder.append(secondUser.name);
                        builder.append(" ");
                    }
                } else if (item.tagUids.length > 2) {
                    builder.append(" ");
                    builder.append(context.getString(R.string.facebook_st_and).toLowerCase());
                    builder.append(" ");
                    String othersCount = String.format(context.getResources().getText(R.string.facebook_num_others).toString(), item.tagUids.length - 1);
                    builder.append(othersCount);
                    builder.append(" ");
                }
            }

            if (item.pageId != null && !TextUtils.isEmpty(item.placeName)) {
                builder.append(context.getString(R.string.facebook_at));
                builder.append(" ");
                builder.append(item.placeName);
            }

        }

        StreamAttachment attachment = item.attachment;
        if (attachment != null) {
            if (!TextUtils.isEmpty(item.description)) {
                // Length above 1, not 0, decides the separator, so a one-character prefix is
                // followed directly with no newline.
                if (builder.length() > 1)   // avoid '\n' at start.
                {
                    builder.append("\n");
                }

                builder.append(item.description);
            }

            if (!TextUtils.isEmpty(attachment.name)) {
                if (builder.length() > 1)   // avoid '\n' at start.
                {
                    builder.append("\n");
                }

                builder.append(attachment.name);
            }

            // The caption is shown only for posts without a pageId and only when it differs from
            // the attachment name, so the same text is not shown twice.
            if (!TextUtils.isEmpty(attachment.caption) && item.pageId == null && !attachment.caption.equals(attachment.name)) {

                if (builder.length() > 1)   // avoid '\n' at start.
                {
                    builder.append("\n");
                }

                builder.append(attachment.caption);
            }

        } else {
            // Without an attachment the description is appended with no separator.
            if (!TextUtils.isEmpty(item.description)) {
                builder.append(item.description);
            }
        }

        return builder.toString();
    }

    public String getEventId(String uri) {
        Uri linkUri = null;
        String event_id = null;

        try {
            linkUri = Uri.parse(uri);

            List<String> path = linkUri.getPathSegments();
            if ("www.facebook.com".equals(linkUri.getHost())
                    && path != null && path.get(0) != null && "events".equals(path.get(0)) && path.get(1) != null) {
                event_id = path.get(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return event_id;
    }

    /**
     * Passing null sync types makes every row's sync type "highlights".
     */
    public List<ContentValues> convertStream(GetStream getStream) {
        return convertStream(getStream, null);
    }

    /**
     * Returns an empty list when there is no signed-in account or no posts. Rows are built in post
     * order.
     */
    public List<ContentValues> convertStream(GetStream getStream, String[] stream_sync_types) {
        Post[] items = getStream.posts;
        Map<String, Album> albums = getStream.albumsById;
        Map<String, User> profiles = getStream.profilesById;
        ArrayList<ContentValues> list = new ArrayList<ContentValues>();

        FacebookAccount account = SessionManager.getInstance(context).getAccount();
        if (account == null || items == null) {
            return list;
        }

        String account_name = account.accountName;
        ArrayList<String> launchList = new ArrayList<String>();
        ArrayList<String> blockList = new ArrayList<String>();
        boolean useWebDeeplink = false;

        // Remote config supplies launchList, a block list of post types, and the deep-link switch.
        // On any error, such as malformed JSON, the lists keep whatever was added so far and the
        // switch keeps its last value.
        try {
            DMHelper dmHelper = DMHelper.getInstance(context.getApplicationContext());
            if (dmHelper != null) {

                String strLaunchList = dmHelper.getConfigString("key_dm_launch_web_list", "[]");
                useWebDeeplink = dmHelper.getConfigBoolean("key_dm_use_web_deeplink", false);
                JSONArray launchListArray = new JSONArray(strLaunchList);
                if (launchListArray != null){
                    for (int i = 0; i< launchListArray.length(); i++) {
                        launchList.add(String.valueOf(launchListArray.get(i)));
                    }
                }

                String strBlockList = dmHelper.getConfigString("key_dm_block_list", "[]");
                JSONArray blockListArray = new JSONArray(strBlockList);
                if (blockListArray != null){
                    for (int i = 0; i< blockListArray.length(); i++) {
                        blockList.add(String.valueOf(blockListArray.get(i)));
                    }
                }

            }

        } catch (Exception e) {
            Log.d("FacebookPlugin", "get DM value error! ", e);
        }

        Log.d("FacebookPlugin","Use web deeplink ? : " + useWebDeeplink
                + ", launch web : " + TextUtils.join(",",launchList)
                + ", block type : " + TextUtils.join(",", blockList));


        ArrayList<String> blockedIds = new ArrayList<String>();

        // First pass: collect ids of posts to drop, so the second pass can also drop replies whose
        // parent comes later in the array. A post is dropped when it has neither a title nor a
        // cover image, when its type is in the block list, or when it would open a permalink that
        // is empty.
        for (Post item : items) {
            boolean noContent = false;
            boolean shouldBlock = blockList.contains(item.type);
            boolean noUsableLink = false;

            // getDescription truncates item.message in place, so the title later built in
            // putValues sees the already-shortened message.
            boolean hasTitle = !TextUtils.isEmpty(getDescription(item, profiles));
            boolean hasCover = false;
            StreamAttachment attachment = item.attachment;
            MediaItem[] media = attachment != null ? attachment.media : null;
            if (media != null && media.length != 0) {
                hasCover = !TextUtils.isEmpty(media[0].srcHq) || !TextUtils.isEmpty(media[0].srcMq) || !TextUtils.isEmpty(media[0].src);
            }
            noContent = !(hasTitle || hasCover);

            if (hasNewPost(item) && TextUtils.isEmpty(item.permalink)) {
                noUsableLink = true;
            }

            if (noContent || shouldBlock || noUsableLink) {
                blockedIds.add(item.postId);
                Log.d("FacebookPlugin","Skip add feed id : " + item.postId + " since noContent:" + noContent + " or shouldBlock:" + shouldBlock + " or noUsableLink:" + noUsableLink + " or parentShouldBlock:" + shouldBlock);
            }
        }

        // Second pass: every post gets a full row built, but only posts whose own id and
        // parentPostId are both absent from blockedIds are returned.
        for (Post item : items) {
            ContentValues cv = new ContentValues();

            cv.put("stream_poster", item.actorId);
            cv.put("stream_post_id", item.postId);
            cv.put("stream_account_name", account_name);
            cv.put("stream_account_type", "com.facebook.auth.login");
            User poster = profiles.get(item.actorId);
            String avatarUrl = poster != null ? poster.picBig : null;
            cv.put("stream_avatar_url", avatarUrl);
            cv.put("stream_click_action_str", buildClickAction(item, albums, launchList, useWebDeeplink));
            // postTime is in seconds and the column is in milliseconds, e.g. 1500 gives 1500000;
            // the long literal keeps the product from overflowing int.
            cv.put("stream_timestamp", item.postTime * 1000L);
            cv.put("stream_context_action_str", buildContextActions(item));
            cv.put("stream_type", getStreamType(item));

            putValues(item, profiles, albums, cv, stream_sync_types);

            if (!blockedIds.contains(item.postId) && !blockedIds.contains(item.parentPostId)) {
                list.add(cv);
            }
        }

        return list;
    }

    /**
     * Adds the poster name, cover URIs, title, sync type and attachment action to the row. The
     * cover URIs come from the first media item in three qualities, any of which may be null.
     */
    public void putValues(Post item, Map<String, User> profiles, Map<String, Album> albums, ContentValues values, String[] stream_sync_types) {
        User poster = profiles.get(item.actorId);
        if (poster != null) {
            values.put("stream_poster_name_str", poster.name);
        }

        //prepare cover
        StreamAttachment attachment = item.attachment;
        if (attachment != null) {
            MediaItem[] media = attachment.media;
            if (media != null && media.length != 0) {
                values.put("stream_cover_uri_hq_str", media[0].srcHq);
                values.put("stream_cover_uri_mq_str", media[0].srcMq);
                values.put("stream_cover_uri_lq_str", media[0].src);
            }
        }

        // prepare title and sync type
        String streamTitle = getDescription(item, profiles);
        values.put("stream_title_str", streamTitle);
        // A null or empty array, or one whose first entry is "highlights", gives "highlights"; any
        // other array is joined, e.g. {"feed","photos"} gives "feed,photos".
        if (stream_sync_types == null || stream_sync_types.length == 0 || stream_sync_types[0].equals("highlights")) {
            values.put("stream_sync_type_str", "highlights");
        } else {
            values.put("stream_sync_type_str", TextUtils.join(",", stream_sync_types));
        }

        // prepare click action for attachment.
        values.put("stream_attachment_click_action_str", getAttachmentClickAction(item, albums));
    }
}
