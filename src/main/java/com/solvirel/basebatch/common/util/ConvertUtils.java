/*
 * Thin static wrappers that convert between a Map and a Unirest JSONObject in both directions.
 */
package com.solvirel.basebatch.common.util;

import java.util.Map;

import kong.unirest.json.JSONObject;

public class ConvertUtils {

	/** Map 을 JSONObject 로 변환 */
	public static JSONObject getJsonFromMap(Map<String, Object> map) {
		return new JSONObject(map);
	}

	/** JSONObject 를 Map 으로 변환 */
	public static Map<String, Object> getMapFromJSONObject(JSONObject jsonObj) {
		// A null argument throws NullPointerException.
		return jsonObj.toMap();
	}
}
