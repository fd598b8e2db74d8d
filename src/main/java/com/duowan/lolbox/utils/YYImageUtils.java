package com.duowan.lolbox.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.duowan.imbox.ImClient;
import com.duowan.lolbox.download.utils.ImageLoadUtil;

import java.io.File;

/** The SDK's picture helpers (com.yy.mobile.util.YYImageUtils) with decoding by size. */
public class YYImageUtils extends com.yy.mobile.util.YYImageUtils {

	/** True when the file decodes as a picture. */
	public static boolean isImage(String path) {
		Rect size = decodeBmpSize(path);
		return size.right > 0 && size.bottom > 0;
	}

	/** The picture's size (right is the width, bottom the height), read without decoding it. */
	public static Rect decodeBmpSize(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		return new Rect(0, 0, Math.max(opts.outWidth, 0), Math.max(opts.outHeight, 0));
	}

	/** The picture within width x height, keeping its proportions. */
	public static Bitmap decodeFile(String path, int width, int height) {
		return ImageLoadUtil.decodeFile(new File(path), width, height);
	}

	/** The picture within a square of the given side. */
	public static Bitmap decodeBySize(String path, int size) {
		return decodeFile(path, size, size);
	}

	public static Bitmap decodeResource(int resId) {
		return BitmapFactory.decodeResource(ImClient.getApplicationContext().getResources(), resId);
	}

	/** The drawable scaled to width x height. */
	public static Bitmap decodeResource(int resId, int width, int height) {
		Bitmap bitmap = decodeResource(resId);
		if (bitmap == null || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
			return bitmap;
		}
		return resize(bitmap, width, height);
	}

	/** A gray copy of the bitmap. */
	public static Bitmap getGrayBmp(Bitmap bitmap) {
		Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
		return gray;
	}

	/**
	 * Writes the picture at src to dst as a JPEG within width x height, turned by the matrix
	 * when one is given; false when it can't.
	 */
	public static boolean resizeAndRotateImage(String src, String dst, int width, int height, Matrix matrix) {
		Bitmap bitmap = decodeFile(src, width, height);
		if (bitmap == null) {
			return false;
		}
		if (matrix != null) {
			Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			if (turned != bitmap) {
				bitmap.recycle();
			}
			bitmap = turned;
		}
		boolean saved = BitmapUtil.saveBitmap(bitmap, dst, 90);
		bitmap.recycle();
		return saved;
	}
}
