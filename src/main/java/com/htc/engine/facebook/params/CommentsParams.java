/*
 * Moves the object, comment, page and group ids of an operation between a parameter map and public
 * fields. The map constructor reads them under snake_case keys, and fillMap writes them back under
 * the same keys, so a round trip keeps each id.
 */
package com.htc.engine.facebook.params;

import java.util.HashMap;

/**
 * Engine-side parameters of the comment, page and group operations.
 */
public class CommentsParams extends FacebookParams {
	public String objectId;
	public String commentId;
	public String pageId;
	public String groupId;

	public CommentsParams(HashMap<String, Object> map) {
		super(map);
		// A null map leaves all four ids null. A missing key also gives null, but a value that is
		// not a String throws ClassCastException at its cast.
		if (map != null) {
			objectId = (String) map.get("object_id");
			commentId = (String) map.get("comment_id");
			pageId = (String) map.get("page_id");
			groupId = (String) map.get("group_id");
		}
	}

	@Override
	protected void fillMap(HashMap<String, Object> map) {
		map.put("object_id", objectId);
		map.put("comment_id", commentId);
		map.put("page_id", pageId);
		map.put("group_id", groupId);
	}
}
