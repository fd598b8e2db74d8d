package com.duowan.lolbox;

import java.io.File;

/** The media folders under another name; hands on to PathManager. */
public class StorageManager {

	private static StorageManager sInstance;

	public static synchronized StorageManager getInstance() {
		if (sInstance == null) {
			sInstance = new StorageManager();
		}
		return sInstance;
	}

	public File getMediaCacheDir() {
		return PathManager.getInstance().getMediaDir();
	}

	public File getAudioDir() {
		return PathManager.getInstance().getAudioDir();
	}
}
