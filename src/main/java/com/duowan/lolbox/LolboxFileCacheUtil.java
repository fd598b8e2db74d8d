package com.duowan.lolbox;

import android.os.Environment;
import android.os.StatFs;

import com.duowan.imbox.ImClient;

import java.io.File;

/**
 * The box's folders on external storage, under lolBoxCache. Each getter makes its folder when
 * missing and returns null when it can't be made (no storage).
 */
public class LolboxFileCacheUtil {

	/** Below this much free room on the storage no more media is written. */
	private static final long MIN_FREE_BYTES = 50L * 1024 * 1024;

	private static LolboxFileCacheUtil sInstance;

	public static synchronized LolboxFileCacheUtil getInstance() {
		if (sInstance == null) {
			sInstance = new LolboxFileCacheUtil();
		}
		return sInstance;
	}

	protected LolboxFileCacheUtil() {
	}

	/** The folder at the given path under lolBoxCache, made when missing; null if it can't be. */
	protected File dir(String path) {
		File dir = new File(Environment.getExternalStorageDirectory(), "lolBoxCache" + File.separator + path);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return null;
		}
		return dir;
	}

	private File userDir(String path) {
		return dir(path + File.separator + ImClient.getYYuid());
	}

	public File getRootCache() {
		return dir("");
	}

	public boolean hasEnoughFreeSpace() {
		File root = getRootCache();
		return root != null && new StatFs(root.getPath()).getAvailableBytes() > MIN_FREE_BYTES;
	}

	public File getCommonTempImageCache() {
		return dir("temp/image");
	}

	public File getCommonTempDataCache() {
		return dir("temp/data");
	}

	public File getCommonTempAudioCache() {
		return dir("temp/audio");
	}

	public File getCommonTempVideoCache() {
		return dir("temp/video");
	}

	/** The logged-in user's voice messages. */
	public File getVoiceCacheByYyuid() {
		return userDir("voice");
	}

	/** The logged-in user's chat pictures, as a path. */
	public String getImageCacheByYyuid() {
		File dir = userDir("image");
		return dir == null ? null : dir.getAbsolutePath();
	}

	/** The logged-in user's cached server data. */
	public File getUserDataCache() {
		return userDir("data");
	}

	public File getDanmuZipPacket() {
		return dir("danmu/zip");
	}

	public File getDanmuUnZipPacket() {
		return dir("danmu/unzip");
	}

	public File getVideoAlbumDir() {
		return dir("videoalbum");
	}

	public File getChartletCache() {
		return dir("chartlet");
	}

	public File getYYCache() {
		return dir("yy");
	}

	public File getPluginDir() {
		return dir("plugin");
	}

	public File getLogDir() {
		return dir("log");
	}

	public File getGiftAnimationFile() {
		return dir("giftanim");
	}

	public File getBoxQuickcamDir() {
		return dir("quickcam");
	}

	public File getBoxAudio() {
		return dir("audio");
	}
}
