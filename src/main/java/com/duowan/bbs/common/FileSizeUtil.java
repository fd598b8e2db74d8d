package com.duowan.bbs.common;

import java.io.File;

public class FileSizeUtil {

	/** Bytes of the file, or of everything under the folder; 0 for none. */
	public static long getFileSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFileSize(child);
			}
		}
		return size;
	}

	/** A value fit to be kept as one line of the settings file: trimmed, line breaks made spaces. */
	public static String format(String value) {
		return value.trim().replaceAll("[\r\n]+", " ");
	}
}
