/*
 * Moves a photo's object id and pid between a parameter map and fields, under the keys "object_id"
 * and "pid". Callers may set either one, and the other stays null.
 */
package com.htc.engine.facebook.params;

import java.util.HashMap;

/**
 * Engine-side parameters of the photo tag and photo comment reads: the photo's object id, or its pid.
 */
public class PhotoTagsParams extends FacebookParams {
	public String objectId;
	public String pid;

	public PhotoTagsParams(HashMap<String, Object> map) {
		super(map);
		// A null map leaves both ids null. A value that is not a String throws ClassCastException.
		if (map != null) {
			objectId = (String) map.get("object_id");
			pid = (String) map.get("pid");
		}
	}

	@Override
	protected void fillMap(HashMap<String, Object> map) {
		map.put("object_id", objectId);
		map.put("pid", pid);
	}
}
