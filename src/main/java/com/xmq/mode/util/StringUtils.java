/*
 * Text checks for form input: blank tests for strings and text views, ID-card and digit patterns,
 * and a lenient integer parse.
 */
package com.xmq.mode.util;

import android.text.Editable;
import android.widget.TextView;

public class StringUtils {

	public static boolean isEmpty(String s) {
		// Text made only of whitespace also counts as empty, so "  " is empty.
		return s == null || s.trim().length() == 0;
	}

	public static boolean isEmpty(TextView view) {
		return isEmpty(view.getText().toString());
	}

	public static boolean isTextEmpty(TextView view) {
		return isEmpty(view);
	}

	public static boolean isEmptyView(TextView view) {
		return isEmpty(view);
	}

	public static boolean isEmptyInput(TextView view, Editable text) {
		return text == null || isEmpty(text.toString());
	}

	/** 15 digits, or 17 digits and a digit or X. */
	public static boolean isIdCard(String s) {
		return s != null && s.matches("\\d{15}|\\d{17}[\\dXx]");
	}

	public static boolean isNumeric(String s) {
		return s != null && s.matches("\\d+");
	}

	/** The integer in s, or 0 when it holds none. */
	public static int toInt(String s) {
		try {
			// A null s fails on trim and ends in the catch, as do "12a" and values beyond int
			// range, so all of these give 0, while " 12 " gives 12.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
