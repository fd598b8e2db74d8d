package com.duowan.mobile.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * File helpers of the SDK (the YY base layer's, and these).
 */
public class YYFileUtils extends com.yy.mobile.util.YYFileUtils {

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
