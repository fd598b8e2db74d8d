/*
 * Renames TakePictureUitl's picture helpers for callers, and each method passes its arguments
 * straight through.
 */
package com.duowan.lolbox.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import java.io.File;

/** Taking and picking a picture, under other names; hands on to TakePictureUitl. */
public class PictureHelper {

	public static void pickPicture(Activity activity) {
		TakePictureUitl.pickAPicture(activity);
	}

	/**
	 * The camera writes into out, and the result comes back with request code 1.
	 */
	public static void takePicture(File out, Activity activity) {
		TakePictureUitl.takeAPicture(out, activity);
	}

	public static String getPathFromUri(Context context, Uri uri) {
		return TakePictureUitl.getPath(context, uri);
	}

	/**
	 * Sends a media-scan broadcast for the file so the gallery lists it.
	 */
	public static void handleCapturedPicture(Context context, File picture) {
		TakePictureUitl.sendBroadcastScanner(context, picture);
	}
}
