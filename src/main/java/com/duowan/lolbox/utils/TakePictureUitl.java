package com.duowan.lolbox.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Taking, picking and cropping a picture. The results come back to the activity's
 * onActivityResult with request code 1 (taken), 2 (picked) or 3 (cropped); a crop writes the
 * temporary picture_crop_temp.jpg.
 */
public class TakePictureUitl {

	private static final int REQUEST_TAKE = 1;
	private static final int REQUEST_PICK = 2;
	private static final int REQUEST_CROP = 3;
	private static final String CROP_FILE = "picture_crop_temp.jpg";

	/** A new file name for a picture taken now. */
	public static String getPictureName() {
		return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
	}

	/** Opens the camera, which writes its picture to out. */
	public static void takeAPicture(File out, Activity activity) {
		takeAPicture(Uri.fromFile(out), activity);
	}

	static void takeAPicture(Uri out, Activity activity) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
		activity.startActivityForResult(intent, REQUEST_TAKE);
	}

	/** Opens the gallery to pick one picture. */
	public static void pickAPicture(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_PICK);
	}

	/** The square crop of the picture at in, written to out. */
	public static void startPhotoZoom(Activity activity, Uri in, Uri out) {
		startPhotoZoom(activity, in, out, 1, 1);
	}

	/** The crop of the picture at in in the given aspect, written to out. */
	public static void startPhotoZoom(Activity activity, Uri in, Uri out, int aspectX, int aspectY) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(in, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("return-data", false);
		activity.startActivityForResult(intent, REQUEST_CROP);
	}

	/** Where the crop writes its picture. */
	public static Uri getPhotoZoomFileUri(Context context) {
		return Uri.fromFile(LolBoxFileUtils.getTempImageFile(context, CROP_FILE));
	}

	/** Deletes the named temporary picture. */
	public static void deleteTepmPicFile(Context context, String name) {
		LolBoxFileUtils.getTempImageFile(context, name).delete();
	}

	/** Lets the gallery find the new picture. */
	public static void sendBroadcastScanner(Context context, File file) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
	}

	/** Writes the bitmap as a JPEG; false when it can't. */
	public static boolean saveBitmapToPicFile(Bitmap bitmap, File file) {
		return saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, file, 100);
	}

	static boolean saveBitmap(Bitmap bitmap, Bitmap.CompressFormat format, File file, int quality) {
		try {
			File parent = file.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			OutputStream out = new FileOutputStream(file);
			try {
				return bitmap.compress(format, quality, out);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The file path of a picked picture: a file uri's path, a document of the external storage,
	 * media or downloads providers, or the data column of a content uri; null when unknown.
	 */
	public static String getPath(Context context, Uri uri) {
		if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		}
		if (DocumentsContract.isDocumentUri(context, uri)) {
			String docId = DocumentsContract.getDocumentId(uri);
			String authority = uri.getAuthority();
			if ("com.android.externalstorage.documents".equals(authority)) {
				String[] split = docId.split(":");
				if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
					return Environment.getExternalStorageDirectory() + "/" + split[1];
				}
			} else if ("com.android.providers.downloads.documents".equals(authority)) {
				Uri contentUri;
				try {
					contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
							Long.parseLong(docId));
				} catch (NumberFormatException e) {
					return null;
				}
				return getDataColumn(context, contentUri, null, null);
			} else if ("com.android.providers.media.documents".equals(authority)) {
				String[] split = docId.split(":");
				Uri contentUri = null;
				if ("image".equals(split[0])) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(split[0])) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(split[0])) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}
				return contentUri == null ? null
						: getDataColumn(context, contentUri, "_id=?", new String[] { split[1] });
			}
			return null;
		}
		if ("content".equalsIgnoreCase(uri.getScheme())) {
			return getDataColumn(context, uri, null, null);
		}
		return null;
	}

	private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA },
					selection, args, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}
}
