/*
 * Names the steps of getting a picture and hands most of them to TakePictureUitl; only the crop
 * target is worked out here. getCropUri asks TakePictureUitl for the zoom file uri under the
 * ImClient application context, so callers need no context of their own. resetCrop deletes the
 * file at that uri, and PhotoHelper and PhotoUtil reach the crop target through these two.
 */
package com.duowan.lolbox.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.duowan.imbox.ImClient;

import java.io.File;

/** Taking, picking and cropping a picture, under other names; hands on to TakePictureUitl. */
public class PhotoUtils {

	public static String createPhotoName() {
		return TakePictureUitl.getPictureName();
	}

	public static String generateFileName() {
		return TakePictureUitl.getPictureName();
	}

	public static void takePhoto(File out, Activity activity) {
		TakePictureUitl.takeAPicture(out, activity);
	}

	public static void pickPhoto(Activity activity) {
		TakePictureUitl.pickAPicture(activity);
	}

	public static void pickFromGallery(Activity activity) {
		TakePictureUitl.pickAPicture(activity);
	}

	public static String getPath(Context context, Uri uri) {
		return TakePictureUitl.getPath(context, uri);
	}

	public static String getPathFromUri(Context context, Uri uri) {
		return TakePictureUitl.getPath(context, uri);
	}

	/** Where the crop writes its picture. */
	public static Uri getCropUri() {
		return TakePictureUitl.getPhotoZoomFileUri(ImClient.getApplicationContext());
	}

	/** Deletes the last crop's picture. */
	public static void resetCrop() {
		// Takes the uri's path as a file path, which holds for a file uri; the result of delete is
		// ignored, so a missing file is no error.
		new File(getCropUri().getPath()).delete();
	}

	public static void cropPhoto(Activity activity, Uri in, Uri out) {
		TakePictureUitl.startPhotoZoom(activity, in, out);
	}

	/** Lets the gallery find the taken picture. */
	public static void processPhoto(Context context, File photo) {
		TakePictureUitl.sendBroadcastScanner(context, photo);
	}

	/**
	 * Writes through TakePictureUitl and hands back its boolean, where PhotoHelper.saveBitmap uses
	 * BitmapUtil and returns nothing.
	 */
	public static boolean saveBitmap(Bitmap bitmap, File file) {
		return TakePictureUitl.saveBitmapToPicFile(bitmap, file);
	}
}
