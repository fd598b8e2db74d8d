package com.duowan.mobile.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * File helpers of the SDK.
 */
public class YYFileUtils {

	public static boolean isFileExisted(String fileName) {
		return fileName != null && new File(fileName).exists();
	}

	/**
	 * A file of the given name in the application's external cache folder, or in its cache folder
	 * when there is no external storage; the file itself is not created.
	 */
	public static File getTempFile(Context context, String fileName) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = context.getExternalCacheDir();
		}
		if (dir == null) {
			dir = context.getCacheDir();
		}
		dir.mkdirs();
		return new File(dir, fileName);
	}
}
