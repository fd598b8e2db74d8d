package com.duowan.lolbox.chat.richtext;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RichTextUtils {
	/**
	 * Scales a bitmap by the smaller of the two ratios so it fits inside the target box with its
	 * aspect kept; for example 200x100 into 50x50 uses 0.25 and gives 50x25. Returns null for null
	 * input or when memory runs out.
	 */
	public static Bitmap resize(Bitmap oriBitmap, int targetWidth, int targetHeight) {
		Bitmap bitmap = null;
		if (oriBitmap != null) {
			int width = oriBitmap.getWidth();
			int height = oriBitmap.getHeight();
			float scaleWidth = (float) targetWidth / width;
			float scaleHeight = (float) targetHeight / height;
			float scale = scaleWidth > scaleHeight ? scaleHeight : scaleWidth;
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			try {
				bitmap = Bitmap.createBitmap(oriBitmap, 0, 0, width, height, matrix, true);
			} catch (OutOfMemoryError e) {
			}
		}
		return bitmap;
	}

}
