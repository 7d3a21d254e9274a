/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (the obfuscated a(boolean) kept as the app
 * calls it): no analytics service is reached; the events are recorded in EVENTS, where a run can
 * read them.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MobclickAgent {
	public static final List<String> EVENTS = new ArrayList<String>();
	private static boolean enabled;

	/** Turns the recording on or off. */
	public static void a(boolean enable) {
		enabled = enable;
	}

	public static void onEventValue(Context context, String eventId, HashMap<String, String> map, int value) {
		if (enabled) {
			EVENTS.add(eventId + map + value);
		}
	}
}
