package com.pack.oem.courier.label;

import org.json.JSONObject;

/** Reads values from a JSON object that may be null; nothing here throws. */
public class JsonUtil {

	/** The value as text, "" when the object or the key is missing. */
	public static String getString(JSONObject json, String key) {
		return json == null || json.isNull(key) ? "" : json.optString(key);
	}

	public static String optString(JSONObject json, String key) {
		return getString(json, key);
	}

	/** The nested object, null when missing. */
	public static JSONObject getJSONObject(JSONObject json, String key) {
		return json == null ? null : json.optJSONObject(key);
	}

	public static JSONObject getJsonObject(JSONObject json, String key) {
		return getJSONObject(json, key);
	}

	public static JSONObject getObject(JSONObject json, String key) {
		return getJSONObject(json, key);
	}

	public static int getInt(JSONObject json, String key) {
		return getInt(json, key, 0);
	}

	public static int getInt(JSONObject json, String key, int def) {
		return json == null ? def : json.optInt(key, def);
	}
}
