package com.duowan.lolbox.image;

import android.widget.ImageView;

/** The box screens' image loader under another name, with the group avatars. */
public class BoxImageLoader extends ImageLoader {

	private static final BoxImageLoader sInstance = new BoxImageLoader();

	public static BoxImageLoader getInstance() {
		return sInstance;
	}

	public void displayGroupAvatar(String url, ImageView imageView) {
		displayAvatar(url, imageView);
	}
}
