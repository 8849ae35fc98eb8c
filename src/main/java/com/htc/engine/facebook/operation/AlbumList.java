/*
 * Fetches albums with one FQL multiquery holding two named queries. "albums" selects every field
 * in ALBUM_FIELDS filtered by object ids or aids and optionally by owner, and "cover" reads the
 * big and small source URLs of each album's cover photo by referencing #albums. FqlMulti returns
 * the two result sets in request order, and buildAlbums joins them on aid into three parallel
 * arrays: album maps, big cover URLs and small cover URLs. The "visible" strings are turned back
 * into integer codes through privacyCode.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;
import android.text.TextUtils;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.socialnetwork.facebook.method.GetAlbums;
import com.htc.socialnetwork.facebook.model.Album;
import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.sphere.json2.JsonArray;
import com.htc.sphere.json2.JsonObject;
import com.htc.sphere.operation.StringParams;

import java.util.HashMap;
import java.util.Map;

public class AlbumList extends AbstractOperation {

    public final static String[] ALBUM_FIELDS = {
        "video_count",
        "edit_link",
        "can_upload",
        "name",
        "created",
        "modified",
        "object_id",
        "visible",
        "photo_count",
        "location",
        "owner",
        "aid",
        "cover_pid",
        "cover_object_id",
        "size",
        "type",
        "link",
        "description"
    };

    /**
     * Maps AlbumCreate.toPrivacyValue's four strings back to their codes, plus "custom" as 5.
     */
    public final static Map<String,Integer> PRIVACY_CODES = new HashMap<String,Integer>(5);
    static {
        PRIVACY_CODES.put("everyone", 4);
        PRIVACY_CODES.put("friends", 1);
        PRIVACY_CODES.put("friends-of-friends", 2);
        PRIVACY_CODES.put("networks", 3);
        PRIVACY_CODES.put("custom", 5);
    }

	/**
	 * Any string not in the table, including null, yields 5, the same code as "custom"; e.g.
	 * "self" gives 5.
	 */
	public static int privacyCode(String value) {
        return !PRIVACY_CODES.containsKey(value) ? 5 : PRIVACY_CODES.get(value);
    }

	/**
	 * array[0] is the albums result set and array[1] the covers result set, following the item
	 * order passed to FqlMulti.executeAll.
	 */
	private Object[] buildAlbums(JsonArray[] array) {
        // covers indexed by album id
        int coverLength;
        JsonArray covers = array[1];
        coverLength = covers.size();
        JsonObject cover;
        Map<String,JsonObject> coverMap = new HashMap<String,JsonObject>();

        // If two cover rows share an aid, the later one replaces the earlier in the map.
        for (int i = 0; i < coverLength; i++) {
            cover = covers.getObject(i);
            coverMap.put(cover.getString("aid"), cover);
        }

        // album details
        JsonArray details = array[0];
        int length = details.size();
        // Cover arrays line up with albums by index; an album with no cover row, such as one with
        // photo_count 0 that the cover query skips, keeps null in its slot.
        String[] bigCovers = new String[length];
        String[] smallCovers = new String[length];
        Map<String, Object>[] albums = new Map[length];
        for (int i = 0; i < length; i++) {
            JsonObject item = details.getObject(i);
            Album album = new Album();
            album.canUpload = item.optBoolean("can_upload");
            album.name = item.getString("name");
            album.created = item.getInt("created");
            album.modified = item.getInt("modified");
            album.objectId = item.getInt("object_id");
            // The object id is stored twice: as an int in objectId and as its string form in id.
            album.id = item.getString("object_id");
            album.visible = privacyCode(item.getString("visible"));
            album.photoCount = item.getInt("photo_count");
            album.location = item.getString("location");
            album.owner = item.getString("owner");
            album.aid = item.getString("aid");
            album.coverPid = item.getString("cover_pid");
            album.coverObjectId = item.getString("cover_object_id");
            album.size = item.getInt("size");
            album.type = item.getString("type");
            album.link = item.getString("link");
            album.description = item.getString("description");
            albums[i] = album.toMap();
            if (coverMap.containsKey(album.aid)) {
                cover = coverMap.get(album.aid);
                bigCovers[i] = cover.getString("src_big");
                smallCovers[i] = cover.getString("src_small");
            }
        }
        return new Object[] {albums, bigCovers, smallCovers};
	}

	@Override
	public Message execute(BasicConnection connection,
                           HashMap<String, Object> params, StringParams stringParams) {
		GetAlbums.GetAlbumsParams param = new GetAlbums.GetAlbumsParams(params);

        Message msg;
		try {
			JsonArray[] batchResults = FqlMulti.executeAll(new FqlMulti.FqlRequestItem[] {
            new FqlMulti.FqlRequestItem("albums") {{
                StringBuilder sb = new StringBuilder();
                sb.append("Select ").append(TextUtils.join(",", ALBUM_FIELDS)).append(" from album where ");

                StringBuilder condition = new StringBuilder();
                // Object ids win over aids, so only one of them becomes the filter. Aids are
                // quoted, e.g. {"1","2"} gives aid in ('1','2'), while object ids and user ids
                // stay bare.
                if (param.objectIds != null)
                    condition.append("object_id in (").append(TextUtils.join(",", param.objectIds)).append(")");
                else if (param.albumIds != null)
                    condition.append("aid in ('").append(TextUtils.join("','", param.albumIds)).append("')");
                if (param.userIds != null) {
                	// AND is added only after an id filter; with only user ids the condition is
                	// just the owner clause, and with nothing set the WHERE clause is empty.
                	if(condition.length() > 0) condition.append(" AND ");
                    condition.append("owner in (").append(TextUtils.join(",", param.userIds)).append(")");
                }

                sb.append(condition.toString());
                this.sql = sb.toString();
            }},
            new FqlMulti.FqlRequestItem("cover") {{
                // #albums names the result of the "albums" item in the same multiquery, so the two
                // names must stay paired.
                this.sql = "Select aid, src_big, src_small from photo where pid in (select cover_pid from #albums where photo_count > 0)";
            }}
        }, connection, stringParams);
			Object[] retVal = buildAlbums(batchResults);
			msg = createResult(retVal);

		} catch (FacebookException2 e) {
			msg = e.toMessage();
		}
		return msg;
	}

}
