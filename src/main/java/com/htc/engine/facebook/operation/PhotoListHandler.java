/*
 * Lists photos through a two-query FQL multi-query and attaches a high-resolution source to each.
 * The first query, "photos", selects PHOTO_FIELDS filtered by the first non-null selector among
 * album object id, album id, owner, tagged uids, pids and object ids, newest first and optionally
 * limited. The second, "srcs", reads photo sources wider or taller than 960 pixels for the object
 * ids in #photos. mergePhotos keeps the largest source for each photo id and copies it into the
 * matching parsed Photo. It returns an array of maps in the photos query's order.
 */
package com.htc.engine.facebook.operation;

import android.os.Message;
import android.text.TextUtils;

import com.htc.engine.facebook.operation.base.BasicConnection;
import com.htc.sphere.json2.JsonArray;
import com.htc.sphere.json2.JsonObject;
import com.htc.sphere.operation.StringParams;
import com.htc.socialnetwork.facebook.method.GetPhotos;
import com.htc.socialnetwork.facebook.model.FacebookException2;
import com.htc.socialnetwork.facebook.model.Photo;

import java.util.HashMap;
import java.util.Map;

public class PhotoListHandler extends AbstractOperation {
	/**
	 * The select list is built from these columns, and parsePhoto reads these keys from each row.
	 */
	public static final String[] PHOTO_FIELDS = { "pid", "owner", "src", "src_width", "src_height", "src_small", "src_small_width", "src_small_height", "src_big", "src_big_width", "src_big_height", "object_id", "link", "aid", "created", "modified", "caption", "album_object_id", "position", "like_info" };

	@Override
	public Message execute(BasicConnection conn, HashMap<String, Object> inputMap, StringParams stringParams) {
		GetPhotos.PhotosParams params = new GetPhotos.PhotosParams(inputMap);
		FqlMulti.FqlRequestItem request[] = new FqlMulti.FqlRequestItem[2];
		StringBuilder fql = new StringBuilder();
		fql.append("Select ").append(TextUtils.join(",", PHOTO_FIELDS)).append(" FROM photo where ");
		// Only the first non-null selector in this chain filters the query; for example, if both
		// aid and owner are set, only aid is used.
		if (params.albumObjectId != null)
			fql.append("album_object_id = ").append(quote(params.albumObjectId));
		else if (params.aid != null)
			fql.append("aid = ").append(quote(params.aid));
		else if (params.owner != null)
			fql.append("aid in ( SELECT aid from album WHERE owner=").append(quote(params.owner)).append(")");
		else if (params.taggedUids != null) {
			// Builds one subquery per uid and joins them with AND, so a photo must be tagged with
			// every given user; two uids give two "object_id in (...)" clauses.
			String[] taggedUids = params.taggedUids;
			String[] sqls = new String[taggedUids.length];
			for (int i = 0, len = taggedUids.length; i < len; i++)
				sqls[i] = " object_id in (Select object_id from photo_tag where subject =" + quote(taggedUids[i]) + ")";
			fql.append(TextUtils.join(" AND ", sqls));
		} else if (params.pids != null)
			fql.append("pid in (").append(quoteAll(params.pids)).append(")");
		else if (params.objectIds != null)
			fql.append("object_id in (").append(quoteAll(params.objectIds)).append(")");

		fql.append(" ORDER BY created DESC");
		// A limit of zero or less adds no LIMIT clause.
		if (params.limit > 0) {
			fql.append(" LIMIT ").append(params.limit);
		}

		request[0] = new FqlMulti.FqlRequestItem("photos");
		request[0].sql = fql.toString();

		// The builder is reused, so it is cleared to keep the first query's text out of the
		// second.
		fql.delete(0, fql.length());
		// #photos refers to request[0] by its name "photos", so the two names must stay in step.
		fql.append("select ").append("src").append(",").append("photo_id").append(",").append("width").append(",").append("height").append(" from photo_src where photo_id in (select ").append("object_id").append(" from #photos) and (width > 960 or height > 960)");
		request[1] = new FqlMulti.FqlRequestItem("srcs");
		request[1].sql = fql.toString();
		Message msg;
		try {
			// mergePhotos reads the photos rows at index 0 and the source rows at index 1,
			// matching the order of the request array.
			msg = createResult(mergePhotos(FqlMulti.executeAll(request, conn, stringParams)));
		} catch (FacebookException2 e) {
			msg = e.toMessage();
		}
		return msg;
	}

	private static String quote(Object value) {
		return "'" + String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'") + "'";
	}

	/**
	 * For example, {"1","2"} becomes '1','2'; an empty array joins to an empty string.
	 */
	private static String quoteAll(Object[] values) {
		String[] quoted = new String[values.length];
		for (int i = 0; i < values.length; i++)
			quoted[i] = quote(values[i]);
		return TextUtils.join(",", quoted);
	}

	/**
	 * Holds one photo_src row; maxSide is the longer edge and is used to compare sources of the
	 * same photo.
	 */
	public static class PhotoSource {
		public String photoId;
		public int width;
		public int height;
		public int maxSide;
		public String src;

		public PhotoSource(JsonObject jObject) {
			src = jObject.getString("src");
			width = jObject.getInt("width");
			height = jObject.getInt("height");
			photoId = jObject.getString("photo_id");
			maxSide = Math.max(width, height);
		}

	}

	/**
	 * like_info fields are set only when that object is present; otherwise the Photo keeps its
	 * defaults. album_object_id is stored twice, as a number and as a string.
	 */
	public Photo parsePhoto(JsonObject o) {
		Photo pi = new Photo();
		JsonObject likeInfo = o.getObject("like_info");
		if (likeInfo != null) {
			pi.canLike = likeInfo.optBoolean("can_like");
			pi.likerCount = likeInfo.getInt("like_count");
			pi.userLikes = likeInfo.optBoolean("user_likes");
		}
		pi.srcSmallWidth = o.getInt("src_small_width");
		pi.pid = o.getString("pid");
		pi.owner = o.getString("owner");
		pi.srcBigHeight = o.getInt("src_big_height");
		pi.objectId = o.getString("object_id");
		pi.srcBig = o.getString("src_big");
		pi.srcSmall = o.getString("src_small");
		pi.srcBigWidth = o.getInt("src_big_width");
		pi.srcSmallHeight = o.getInt("src_small_height");
		pi.srcWidth = o.getInt("src_width");
		pi.link = o.getString("link");
		pi.aid = o.getString("aid");
		pi.src = o.getString("src");
		pi.srcHeight = o.getInt("src_height");
		pi.created = o.getInt("created");
		pi.modified = o.getInt("modified");
		pi.caption = o.getString("caption");
		pi.albumObjectId = o.getInt("album_object_id");
		pi.aObjectId = o.getString("album_object_id");
		pi.position = o.getInt("position");
		return pi;
	}

	/**
	 * srcTable is keyed by photo_id, and the lookup below uses each photo's objectId, because the
	 * srcs query selected photo_id from the photos' object_id values.
	 */
	public Object mergePhotos(JsonArray[] jArrays) {
		JsonArray jPhotos = jArrays[0];
		int size = jPhotos.size();
		HashMap<String, PhotoSource> srcTable = new HashMap<String, PhotoListHandler.PhotoSource>(size);
		PhotoSource photoSrc;
		JsonArray jSrcs = jArrays[1];
		int i = 0;

		// keep only the largest source for each photo
		for (; i < jSrcs.size(); ++i) {
			photoSrc = new PhotoSource(jSrcs.getObject(i));
			if (srcTable.containsKey(photoSrc.photoId)) {
				PhotoSource p2 = srcTable.get(photoSrc.photoId);
				// Only a strictly longer side replaces the kept source: a 2048x1152 row (maxSide
				// 2048) replaces a 1280x720 one, but an equal maxSide keeps the earlier row.
				if (photoSrc.maxSide <= p2.maxSide) {
					continue;
				}
			}
			srcTable.put(photoSrc.photoId, photoSrc);
		}

		Photo photo;
		Map<String, Object> photoMaps[] = new Map[size];
		for (i = 0; i < size; ++i) {
			photo = parsePhoto(jPhotos.getObject(i));
			// Photos with no source above 960 pixels keep srcHq and its size unset.
			if (srcTable.containsKey(photo.objectId)) {
				photoSrc = srcTable.get(photo.objectId);
				photo.srcHq = photoSrc.src;
				photo.srcHqWidth = photoSrc.width;
				photo.srcHqHeight = photoSrc.height;
			}
			photoMaps[i] = photo.toMap();
		}
		return photoMaps;
	}

}
