package com.duowan.mobile.utils;

import java.io.File;

/**
 * File helpers of the SDK.
 */
public class FileUtils {

	/** Deletes what the directory holds, keeping the directory. */
	public static void clearDirectory(String path) {
		File[] files = path == null ? null : new File(path).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				clearDirectory(f.getPath());
			}
			f.delete();
		}
	}

	/** The MD5 of the file's content, in hex; null when it cannot be read. */
	public static String getDigest(String path) {
		return com.duowan.mobile.media.utils.Md5.fileMd5(path);
	}
}
