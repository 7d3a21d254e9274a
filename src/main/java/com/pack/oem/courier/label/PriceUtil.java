package com.pack.oem.courier.label;

public class PriceUtil {

	/** The amount in text, or 0 when it holds none. */
	public static float parsePrice(String text) {
		try {
			return Float.parseFloat(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static float toFloat(String text) {
		return parsePrice(text);
	}
}
