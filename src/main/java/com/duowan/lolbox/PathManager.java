/*
 * Resolves each of the quick camera's folders as a named subfolder under "quickcam" through the
 * inherited dir, using one lazily made shared instance. The space check and the root quickcam
 * folder are passed straight on to the inherited methods.
 */
package com.duowan.lolbox;

import MDW.UserId;

import java.io.File;

/** The quick camera's folders, kept under the box's quickcam folder (see LolboxFileCacheUtil). */
public class PathManager extends LolboxFileCacheUtil {

	private static PathManager sInstance;

	/**
	 * Synchronized so that two threads calling this for the first time at once cannot each build
	 * an instance.
	 */
	public static synchronized PathManager getInstance() {
		if (sInstance == null) {
			sInstance = new PathManager();
		}
		return sInstance;
	}

	/**
	 * Joins the names with File.separator, so "temp" becomes "quickcam/temp" before dir resolves
	 * it.
	 */
	private File quickcam(String path) {
		return dir("quickcam" + File.separator + path);
	}

	public boolean hasEnoughSpace() {
		return hasEnoughFreeSpace();
	}

	public File getQuickcamDir() {
		return getBoxQuickcamDir();
	}

	public File getTempDir() {
		return quickcam("temp");
	}

	public File getResourceDir() {
		return quickcam("resource");
	}

	public File getRecordDir() {
		return quickcam("record");
	}

	public File getMediaDir() {
		return quickcam("media");
	}

	public File getLyricDir() {
		return quickcam("lyric");
	}

	public File getAudioDir() {
		return quickcam("audio");
	}

	public File getDubbingDir() {
		return quickcam("dubbing");
	}

	public File getClipAudioDir() {
		return quickcam("clipaudio");
	}

	/** The user's own made videos. */
	public File getUserDir(UserId userId) {
		// Each user gets a folder named by their yyuid; a yyuid of 123 gives "quickcam/user/123".
		// A null userId throws here.
		return quickcam("user" + File.separator + userId.yyuid);
	}
}
