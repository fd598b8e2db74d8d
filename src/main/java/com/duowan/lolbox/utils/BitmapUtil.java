package com.duowan.lolbox.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.duowan.imbox.ImClient;
import com.duowan.lolbox.download.utils.ImageLoadUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Saving, compressing and loading pictures. */
public class BitmapUtil {

	/** The longest side a picture keeps when it is compressed for upload. */
	private static final int MAX_SIDE = 1280;
	private static final int COMPRESS_QUALITY = 80;

	public static boolean saveBitmap(Bitmap bitmap, String path) {
		return saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, path, 100);
	}

	public static boolean saveBitmap(Bitmap bitmap, String path, int quality) {
		return saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, path, quality);
	}

	public static boolean saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, String path, int quality) {
		return TakePictureUitl.saveBitmap(bitmap, format, new File(path), quality);
	}

	/** True when the file is a GIF (by its first bytes, or its name when it can't be read). */
	public static boolean isImgGif(String path) {
		try {
			InputStream in = new FileInputStream(path);
			try {
				byte[] head = new byte[4];
				return in.read(head) == 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8';
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return path != null && path.toLowerCase().endsWith(".gif");
		}
	}

	/**
	 * A copy of the picture for upload: turned upright, at most 1280 pixels a side, JPEG at 80 in
	 * the temporary picture folder. Its path, or null when the picture can't be read or written.
	 */
	public static String getDefaultCompressBitmap(String path) {
		File source = new File(path);
		Bitmap bitmap = ImageLoadUtil.decodeFile(source, MAX_SIDE, MAX_SIDE);
		if (bitmap == null) {
			return null;
		}
		bitmap = rotateByExif(path, bitmap);
		File out = LolBoxFileUtils.getTempImageFile(ImClient.getApplicationContext(),
				"compress_" + System.currentTimeMillis() + "_" + source.getName());
		boolean saved = saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, out.getAbsolutePath(), COMPRESS_QUALITY);
		bitmap.recycle();
		return saved ? out.getAbsolutePath() : null;
	}

	/** The bitmap turned by the EXIF orientation of the file it was read from. */
	static Bitmap rotateByExif(String path, Bitmap bitmap) {
		int degrees;
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
					: orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
							: orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
		} catch (Exception e) {
			degrees = 0;
		}
		if (degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		bitmap.recycle();
		return rotated;
	}

	public static Bitmap loadResourceBitmap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/** The picture at url, downloaded now (off the main thread); null when it fails. */
	public static Bitmap getHttpBitmap(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
