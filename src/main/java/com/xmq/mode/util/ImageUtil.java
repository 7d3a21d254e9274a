package com.xmq.mode.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;

public class ImageUtil {

	/**
	 * Writes src as a JPEG to dst, scaled down so that its longer side is at most maxSide pixels.
	 * False when src is no readable image or dst cannot be written.
	 */
	public static boolean compress(String src, String dst, float maxSide) {
		Bitmap bitmap = BitmapFactory.decodeFile(src);
		if (bitmap == null) {
			return false;
		}
		float scale = Math.min(1f, maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight()));
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
				Math.max(1, (int) (bitmap.getHeight() * scale)), true);
		try (FileOutputStream out = new FileOutputStream(dst)) {
			return scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
