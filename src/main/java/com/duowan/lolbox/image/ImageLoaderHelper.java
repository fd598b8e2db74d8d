package com.duowan.lolbox.image;

/** The box screens' image loader under another name. */
public class ImageLoaderHelper extends ImageLoader {

	private static final ImageLoaderHelper sInstance = new ImageLoaderHelper();

	public static ImageLoaderHelper getInstance() {
		return sInstance;
	}
}
