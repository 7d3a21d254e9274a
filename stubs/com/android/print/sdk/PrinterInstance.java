/*
 * Device stand-in for the label printer SDK's PrinterInstance (obfuscated member names kept as the
 * app calls them). No printer is attached: every command the app sends is recorded, in order, in
 * COMMANDS, where a run can read it.
 */
package com.android.print.sdk;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrinterInstance {
	/** What was sent to any printer: raw command text as it is, other calls as name(arguments). */
	public static final List<String> COMMANDS = new ArrayList<String>();
	public final a_2 address;

	public PrinterInstance(a_2 address) {
		this.address = address;
	}

	private static void record(String name, Object... args) {
		String text = Arrays.deepToString(args);
		COMMANDS.add(name + "(" + text.substring(1, text.length() - 1) + ")");
	}

	/** Connected: the stand-in always is. */
	public boolean a() {
		return true;
	}

	/** Data the printer sent back: none. */
	public byte[] d() {
		return null;
	}

	public void a(int value) {
		record("a", value);
	}

	public void a(int x, int y) {
		record("a", x, y);
	}

	public void a(int origin, int x0, int y0, int x1, int y1) {
		record("a", origin, x0, y0, x1, y1);
	}

	public void a(int x, int y, String content, int type, int rotation, int ratio, int height) {
		record("a", x, y, content, type, rotation, ratio, height);
	}

	/** A raw command line. */
	public void a(String command) {
		COMMANDS.add(command);
	}

	/** Raw command bytes, GBK as the labels encode them. */
	public void a(byte[] command) {
		COMMANDS.add(new String(command, Charset.forName("GBK")));
	}
}
