package com.duowan.lolbox.user;

import android.app.Activity;

import com.duowan.lolbox.chat.ImageSaveThread;

import java.io.File;

/**
 * Saves an album photo into dir (ImageSaveThread, no callback).
 */
class ImageDownloadingThread extends ImageSaveThread {

	ImageDownloadingThread(Activity activity, File dir, String url) {
		super(activity, url, dir, null);
	}
}
