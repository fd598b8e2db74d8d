package com.duowan.lolbox.download;

import android.content.Context;

/**
 * DownloadManager under the name the video rank screen uses.
 */
public class VideoDownloader extends DownloadManager {

	public VideoDownloader(Context context) {
		super(context);
	}
}
