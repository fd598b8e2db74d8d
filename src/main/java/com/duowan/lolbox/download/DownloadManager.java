package com.duowan.lolbox.download;

import android.content.Context;

/**
 * A downloaded video's file and its playback under the name some video screens use; hands on to
 * VideoPlayHandler.
 */
public class DownloadManager extends VideoPlayHandler {

	public DownloadManager(Context context) {
		super(context);
	}

	/**
	 * The video's local file when its download is done; null otherwise.
	 */
	public String getLocalVideoPath(String videoId) {
		return checkDownFile(videoId);
	}
}
