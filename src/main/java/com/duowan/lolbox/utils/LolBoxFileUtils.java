package com.duowan.lolbox.utils;

import android.content.Context;

import com.duowan.lolbox.LolboxFileCacheUtil;

import java.io.File;

/** Files of the pictures being taken, picked or cropped. */
public class LolBoxFileUtils {

	/** The named file in the box's temporary picture folder (the app's cache without storage). */
	public static File getTempImageFile(Context context, String name) {
		File dir = LolboxFileCacheUtil.getInstance().getCommonTempImageCache();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		return new File(dir, name);
	}
}
