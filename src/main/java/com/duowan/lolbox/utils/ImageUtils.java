package com.duowan.lolbox.utils;

/** Compressing pictures for upload, under another name; hands on to BitmapUtil. */
public class ImageUtils {

	public static String compressImage(String path) {
		return BitmapUtil.getDefaultCompressBitmap(path);
	}

	public static boolean isGif(String path) {
		return BitmapUtil.isImgGif(path);
	}
}
