package com.xmq.mode.util;

public class AppUtil {

	/** A local path as a file:// address for the image loader; an address with a scheme stays. */
	public static String toImageUri(String path) {
		return path.contains("://") ? path : "file://" + path;
	}

	public static String toFileUri(String path) {
		return toImageUri(path);
	}
}
