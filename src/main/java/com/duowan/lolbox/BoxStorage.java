package com.duowan.lolbox;

import java.io.File;

/** The box's storage root under another name; hands on to LolboxFileCacheUtil. */
public class BoxStorage {

	private static BoxStorage sInstance;

	public static synchronized BoxStorage getInstance() {
		if (sInstance == null) {
			sInstance = new BoxStorage();
		}
		return sInstance;
	}

	public File getStorageDir() {
		return LolboxFileCacheUtil.getInstance().getRootCache();
	}
}
