package com.duowan.lolbox.utils;

import com.duowan.lolbox.LolboxFileCacheUtil;

/** The box's folders as paths; hands on to LolboxFileCacheUtil. */
public class PathUtil {

	/** The temporary folder of recorded voices. */
	public static String getAudioCacheDir() {
		return LolboxFileCacheUtil.getInstance().getCommonTempAudioCache().getAbsolutePath();
	}
}
