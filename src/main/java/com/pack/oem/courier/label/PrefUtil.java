/*
 * Wraps one private SharedPreferences file named "courier" behind a single shared instance, so
 * every caller with any Context reads and writes the same keys. Several methods only forward to
 * another (getValue to getString, putValue to putString, put with an int to putInt), so a key
 * written under one name is read back under its twin. Each write goes through apply(), which
 * updates memory at once and stores to disk in the background.
 */
package com.pack.oem.courier.label;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/** The app's settings, kept in one SharedPreferences file. */
public class PrefUtil {
	/**
	 * Holds no state: every call asks the given Context for the file again.
	 */
	private static final PrefUtil INSTANCE = new PrefUtil();

	public static PrefUtil getInstance() {
		return INSTANCE;
	}

	private SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("courier", Context.MODE_PRIVATE);
	}

	public String getString(Context context, String key, String def) {
		return prefs(context).getString(key, def);
	}

	public void putString(Context context, String key, String value) {
		// apply() returns before the disk write, yet a getString right after already sees the new
		// value.
		prefs(context).edit().putString(key, value).apply();
	}

	public String getValue(Context context, String key, String def) {
		return getString(context, key, def);
	}

	public void putValue(Context context, String key, String value) {
		putString(context, key, value);
	}

	public int getInt(Context context, String key, int def) {
		return prefs(context).getInt(key, def);
	}

	public void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).apply();
	}

	public void put(Context context, String key, int value) {
		putInt(context, key, value);
	}

	public void put(Context context, String key, float value) {
		prefs(context).edit().putFloat(key, value).apply();
	}

	/**
	 * The boolean default is what selects this overload over the String getValue.
	 */
	public boolean getValue(Context context, String key, boolean def) {
		return prefs(context).getBoolean(key, def);
	}

	public void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).apply();
	}

	/** The value of key in a JSON text, "" when the text is no JSON object or lacks the key. */
	public String getValue(String json, String key) {
		try {
			return JsonUtil.getString(new JSONObject(json), key);
		} catch (JSONException e) {
			return "";
		}
	}
}
