/*
 * Device stand-in for HPRT's TSPL printer helper (obfuscated member names kept as the app calls
 * them). No printer is attached: every call is recorded, in order, in COMMANDS as name(arguments),
 * where a run can read it.
 */
package tspl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HPRTPrinterHelper {
	public static final List<String> COMMANDS = new ArrayList<String>();

	private static void record(String name, Object... args) {
		String text = Arrays.deepToString(args);
		COMMANDS.add(name + "(" + text.substring(1, text.length() - 1) + ")");
	}

	public static void a() throws Exception {
		record("a");
	}

	public static void a(int bold) throws Exception {
		record("a", bold);
	}

	public static void a(String width, String height) throws Exception {
		record("a", width, height);
	}

	public static void a(String x, String y, String width, String height) throws Exception {
		record("a", x, y, width, height);
	}

	public static void a(String x, String y, String xEnd, String yEnd, String thickness) throws Exception {
		record("a", x, y, xEnd, yEnd, thickness);
	}

	public static void a(String x, String y, String font, String rotation, String xScale, String yScale, String text)
			throws Exception {
		record("a", x, y, font, rotation, xScale, yScale, text);
	}

	public static void a(String x, String y, String type, String height, String readable, String rotation, String narrow,
			String wide, String content) throws Exception {
		record("a", x, y, type, height, readable, rotation, narrow, wide, content);
	}

	/** Prints; answers "1", printed. */
	public static String b(String sets, String copies) throws Exception {
		record("b", sets, copies);
		return "1";
	}
}
