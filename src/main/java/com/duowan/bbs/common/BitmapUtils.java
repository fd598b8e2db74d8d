package com.duowan.bbs.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Pictures read from files at about the size they are shown.
 */
public class BitmapUtils {

	/** The picture at path, sampled down by powers of two to no less than width x height; null if unreadable. */
	public static Bitmap decodeSampledBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** The picture at path scaled to fit within width x height, keeping its shape; null if unreadable. */
	public static Bitmap loadBitmap(String path, int width, int height) {
		Bitmap bitmap = decodeSampledBitmap(path, width, height);
		if (bitmap == null) {
			return null;
		}
		float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		if (scale >= 1) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
				Math.max(1, (int) (bitmap.getHeight() * scale)), true);
	}
}
