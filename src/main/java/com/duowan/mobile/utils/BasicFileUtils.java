package com.duowan.mobile.utils;

import android.os.Environment;

import java.io.File;

/**
 * The YY base layer's file helpers (com.yy.mobile.util.BasicFileUtils) under the SDK's package.
 */
public class BasicFileUtils extends com.yy.mobile.util.BasicFileUtils {

	/** Makes the directory and its parents; false when it is not there afterwards. */
	public static boolean ensureDirExists(String path) {
		if (path == null) {
			return false;
		}
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean externalStorageExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
