package com.duowan.lolbox.utils;

import android.content.Context;

import com.duowan.lolbox.LolboxFileCacheUtil;

import java.io.File;

/** Where the chat keeps its pictures and voices. */
public class ChatImageUtils {

	/** The cache file of a chat picture: the MD5 of its source in the user's picture folder. */
	public static String getImageCachePath(String source) {
		String dir = LolboxFileCacheUtil.getInstance().getImageCacheByYyuid();
		if (dir == null) {
			dir = LolboxFileCacheUtil.getInstance().getCommonTempImageCache().getAbsolutePath();
		}
		return dir + File.separator + MD5.getInstance().encode(source);
	}

	/** The cache file of a chat voice: the MD5 of its uri in the user's voice folder. */
	public static String getVoiceCachePath(String uri) {
		return new File(voiceDir(),
				MD5.getInstance().encode(uri)).getAbsolutePath();
	}

	private static File voiceDir() {
		File dir = LolboxFileCacheUtil.getInstance().getVoiceCacheByYyuid();
		return dir != null ? dir : LolboxFileCacheUtil.getInstance().getCommonTempAudioCache();
	}

	/** Copies the picture; false when it can't. */
	public static boolean copyImage(String src, String dst) {
		File target = new File(dst);
		target.getParentFile().mkdirs();
		FileUtils.copySingleFile(new File(src), target);
		return target.exists() && target.length() == new File(src).length();
	}

	public static String getParentDir(String path) {
		return new File(path).getParent();
	}

	/** The extension with its dot (".jpg"), or "" when the name has none. */
	public static String getExtension(String path) {
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(dot) : "";
	}

	/** True for a picture in the temporary picture folder (one the camera wrote for the chat). */
	public static boolean isTempFile(Context context, String path) {
		File tempDir = LolBoxFileUtils.getTempImageFile(context, "x").getParentFile();
		return tempDir.equals(new File(path).getParentFile());
	}
}
