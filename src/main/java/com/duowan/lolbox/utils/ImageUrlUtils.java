package com.duowan.lolbox.utils;

import com.nostra13.universalimageloader.core.download.ImageDownloader;

/** Image addresses for the image loader. */
public class ImageUrlUtils {

	/** A plain file path as the file URI the image loader reads. */
	public static String convertUrl(String path) {
		return ImageDownloader.Scheme.FILE.wrap(path);
	}
}
