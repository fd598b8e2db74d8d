package com.duowan.lolbox.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;

/** Taking, picking and cropping a picture, under other names; hands on to TakePictureUitl. */
public class PhotoUtil {

	public static String createPhotoPath() {
		return TakePictureUitl.getPictureName();
	}

	public static String newPhotoPath() {
		return TakePictureUitl.getPictureName();
	}

	public static void startCamera(Uri out, Activity activity) {
		TakePictureUitl.takeAPicture(out, activity);
	}

	public static void takePhoto(File out, Activity activity) {
		TakePictureUitl.takeAPicture(out, activity);
	}

	public static void startGallery(Activity activity) {
		TakePictureUitl.pickAPicture(activity);
	}

	public static void pickFromGallery(Activity activity) {
		TakePictureUitl.pickAPicture(activity);
	}

	public static String getPathFromUri(Context context, Uri uri) {
		return TakePictureUitl.getPath(context, uri);
	}

	public static Uri getCropOutput() {
		return PhotoUtils.getCropUri();
	}

	/** Deletes the last crop's picture before a new crop. */
	public static void prepare() {
		PhotoUtils.resetCrop();
	}

	public static void cropImage(Activity activity, Uri in, Uri out) {
		TakePictureUitl.startPhotoZoom(activity, in, out);
	}

	/** Rewrites the taken picture upright by its EXIF orientation and lets the gallery find it. */
	public static void fixOrientation(Context context, File photo) {
		Bitmap bitmap = BitmapFactory.decodeFile(photo.getAbsolutePath());
		if (bitmap != null) {
			Bitmap upright = BitmapUtil.rotateByExif(photo.getAbsolutePath(), bitmap);
			if (upright != bitmap) {
				TakePictureUitl.saveBitmapToPicFile(upright, photo);
			}
			upright.recycle();
		}
		TakePictureUitl.sendBroadcastScanner(context, photo);
	}
}
