package com.zalmedor.HangshangSchool.utils;

import org.json.JSONObject;

public class JSONUtil {

	// The value as text (arrays and objects as their JSON text); the default when absent or null.
	public static String getValue(JSONObject json, String key, String defaultValue) {
		if (json.isNull(key)) {
			return defaultValue;
		}
		return json.opt(key).toString();
	}
}
