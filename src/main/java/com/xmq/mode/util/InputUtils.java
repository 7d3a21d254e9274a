/*
 * Makes an EditText focusable by both key and touch, then asks for focus.
 */
package com.xmq.mode.util;

import android.widget.EditText;

public class InputUtils {

	public static void focus(EditText edit) {
		edit.setFocusable(true);
		edit.setFocusableInTouchMode(true);
		edit.requestFocus();
	}
}
