/*
 * Gives the camera, album, crop and gallery steps of getting a picture other names, each handing
 * straight to TakePictureUitl, BitmapUtil or PhotoUtils. Pairs such as getPath and getPathFromUri,
 * prepareCropOutput and initCropUri, getCropOutputUri and getCropUri, and handleCapturedPhoto and
 * addToGallery make the same call. prepareCropOutput deletes the file that getCropUri names, so it
 * goes before startCrop when that uri is the out.
 */
package com.duowan.lolbox.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

/** Taking, picking and cropping a picture, under other names; hands on to TakePictureUitl. */
public class PhotoHelper {

	public static String createPhotoFileName() {
		return TakePictureUitl.getPictureName();
	}

	public static void startCamera(File out, Activity activity) {
		TakePictureUitl.takeAPicture(out, activity);
	}

	public static void saveBitmap(Bitmap bitmap, File file) {
		BitmapUtil.saveBitmap(bitmap, file.getPath());
	}

	public static void pickFromAlbum(Activity activity) {
		TakePictureUitl.pickAPicture(activity);
	}

	public static String getPath(Context context, Uri uri) {
		return TakePictureUitl.getPath(context, uri);
	}

	public static String getPathFromUri(Context context, Uri uri) {
		return TakePictureUitl.getPath(context, uri);
	}

	/**
	 * Deletes the file at PhotoUtils.getCropUri, so a new crop does not find the old picture
	 * there.
	 */
	public static void prepareCropOutput() {
		PhotoUtils.resetCrop();
	}

	public static void initCropUri() {
		PhotoUtils.resetCrop();
	}

	public static Uri getCropOutputUri() {
		return PhotoUtils.getCropUri();
	}

	public static Uri getCropUri() {
		return PhotoUtils.getCropUri();
	}

	public static void startCrop(Activity activity, Uri in, Uri out) {
		TakePictureUitl.startPhotoZoom(activity, in, out);
	}

	public static void handleCapturedPhoto(Context context, File photo) {
		TakePictureUitl.sendBroadcastScanner(context, photo);
	}

	public static void addToGallery(Context context, File photo) {
		TakePictureUitl.sendBroadcastScanner(context, photo);
	}
}
