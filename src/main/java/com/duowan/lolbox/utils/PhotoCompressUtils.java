package com.duowan.lolbox.utils;

import java.io.File;

/** Compressing pictures for upload, under another name; hands on to BitmapUtil. */
public class PhotoCompressUtils {

	/** The compressed copy, or the file itself when it can't be compressed. */
	public static File compress(File file) {
		String path = BitmapUtil.getDefaultCompressBitmap(file.getAbsolutePath());
		return path == null ? file : new File(path);
	}
}
