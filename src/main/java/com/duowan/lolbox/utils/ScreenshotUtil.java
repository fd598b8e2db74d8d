/*
 * Gives CommonUtil's screenshot, cache folder, image loading, count and url helpers further names.
 * Several names share one call: capture, captureScreen and takeScreenshot all call getScreenHot,
 * and the storage, image and data folders all come from getCacheFile, so a change in CommonUtil
 * reaches all of them.
 */
package com.duowan.lolbox.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/** CommonUtil under other names: screenshots, the cache folders, counts and urls. */
public class ScreenshotUtil extends CommonUtil {

	/**
	 * Callers compare results against these names, which are CommonUtil's RESULT_OK and
	 * RESULT_CAPTURE_OK.
	 */
	public static final int resultCodeExit = RESULT_OK;
	public static final int resultCodeScanned = RESULT_CAPTURE_OK;

	public static File capture(View view) {
		return getScreenHot(view);
	}

	public static File captureScreen(View view) {
		return getScreenHot(view);
	}

	public static File takeScreenshot(View view) {
		return getScreenHot(view);
	}

	public static File getStorageDir(Context context) {
		return getCacheFile(context);
	}

	public static File getImageDir(Context context) {
		return getCacheFile(context);
	}

	public static File getDataDir(Context context) {
		return getCacheFile(context);
	}

	public static File getVoiceDir(Context context) {
		return getSoundCacheFile(context);
	}

	public static void loadImage(ImageView imageView, String url, File cache) {
		asyncImageLoad(imageView, url, cache);
	}

	public static String formatCount(int count) {
		return getTenThousandCount(count);
	}

	public static String format(String[] params, String url) {
		return getUrl(params, url);
	}
}
