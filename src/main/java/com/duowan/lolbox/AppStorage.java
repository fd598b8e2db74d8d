/*
 * A singleton subclass of the file-cache helper that renames some of its folder getters; the
 * record and per-user video folders come from PathManager instead.
 */
package com.duowan.lolbox;

import MDW.UserId;

import java.io.File;

/** The box's storage folders under another name; hands on to LolboxFileCacheUtil and PathManager. */
public class AppStorage extends LolboxFileCacheUtil {

	private static AppStorage sInstance;

	public static synchronized AppStorage getInstance() {
		if (sInstance == null) {
			sInstance = new AppStorage();
		}
		return sInstance;
	}

	public boolean hasEnoughSpace() {
		return hasEnoughFreeSpace();
	}

	public File getStorageDir() {
		return getRootCache();
	}

	public File getRecordDir() {
		return PathManager.getInstance().getRecordDir();
	}

	public File getVideoDir(UserId userId) {
		return PathManager.getInstance().getUserDir(userId);
	}

	public File getOfflineDir() {
		// Made under lolBoxCache/offline when missing, like the inherited folders; null when it
		// can't be created.
		return dir("offline");
	}
}
