package com.duowan.lolbox.chat;

/**
 * BoxImageLoadListener for the chat image viewer.
 */
class ImageLoadListener extends BoxImageLoadListener {

	ImageLoadListener(BoxChatImagesActivity activity) {
		super(activity.photoView, activity.loadingBar);
	}
}
