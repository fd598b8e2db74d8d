package com.duowan.lolbox.chat;

import java.io.File;

/**
 * ImageSaveThread for the chat image viewer.
 */
class ImageSaveTask extends ImageSaveThread {

	ImageSaveTask(BoxChatImagesActivity activity, String url, File dir, ImageSaveCallback callback) {
		super(activity, url, dir, callback);
	}
}
