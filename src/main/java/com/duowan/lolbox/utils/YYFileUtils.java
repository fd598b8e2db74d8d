package com.duowan.lolbox.utils;

import com.duowan.lolbox.LolboxFileCacheUtil;

import java.io.File;

/** The SDK's file helpers (com.duowan.mobile.utils.YYFileUtils) with the box's folders. */
public class YYFileUtils extends com.duowan.mobile.utils.YYFileUtils {

	/** Makes the box's folders on the storage card. */
	public static void setupFolders() {
		LolboxFileCacheUtil cache = LolboxFileCacheUtil.getInstance();
		cache.getRootCache();
		cache.getCommonTempImageCache();
		cache.getCommonTempDataCache();
		cache.getCommonTempAudioCache();
		cache.getCommonTempVideoCache();
	}

	/** The name after the last separator of the path. */
	public static String getFileName(String path) {
		return path.substring(path.lastIndexOf(File.separatorChar) + 1);
	}

	/** The folder of the logged-in user's voice messages, as a path (null without storage). */
	public static String getYYImVoiceDir() {
		File dir = LolboxFileCacheUtil.getInstance().getVoiceCacheByYyuid();
		return dir == null ? null : dir.getAbsolutePath();
	}
}
