/*
 * Formats the current time with the given pattern, using Chinese locale conventions;
 * getCurrentTime only forwards to formatNow.
 */
package com.xmq.mode.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	public static String formatNow(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	public static String getCurrentTime(String pattern) {
		return formatNow(pattern);
	}
}
