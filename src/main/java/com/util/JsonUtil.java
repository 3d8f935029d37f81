package com.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON helpers.
 */
public class JsonUtil {

	/** The objects of the array, in order; entries that are not objects are left out. */
	public static List<JSONObject> jsonArrayToList(JSONArray array) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		// A null array gives an empty list rather than null.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			if (obj != null) {
				list.add(obj);
			}
		}
		return list;
	}
}
