package com.duowan.bbs.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The picture a post or reply attaches: taken with the camera (request 1) into a file of the app's
 * picture folder, or chosen from the album (request 2), copied there.
 */
class ImagePickHelper {

	static final CharSequence[] SOURCES = { "拍照", "从相册选择" };
	static final int REQUEST_CAMERA = 1;
	static final int REQUEST_ALBUM = 2;
	/** Where the camera was last asked to put its picture. */
	private static String cameraPath;

	private static File folder() {
		File dir = new File(Environment.getExternalStorageDirectory(), "DuowanBBS/Images");
		dir.mkdirs();
		return dir;
	}

	/** Starts the source chosen: 0 the camera, 1 the album. */
	static void pick(Activity activity, int source) {
		if (source == 0) {
			File file = new File(folder(), "camera_" + System.currentTimeMillis() + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
			cameraPath = file.getAbsolutePath();
			activity.getSharedPreferences("image_pick", Activity.MODE_PRIVATE).edit().putString("camera_path", cameraPath).commit();
			activity.startActivityForResult(intent, REQUEST_CAMERA);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		activity.startActivityForResult(intent, REQUEST_ALBUM);
	}

	/** The file of the picture a request returned; null if there is none. */
	static File resolve(Activity activity, int requestCode, Intent data) {
		if (requestCode == REQUEST_CAMERA) {
			String path = cameraPath != null ? cameraPath
					: activity.getSharedPreferences("image_pick", Activity.MODE_PRIVATE).getString("camera_path", null);
			return path != null && new File(path).exists() ? new File(path) : null;
		}
		if (data == null || data.getData() == null) {
			return null;
		}
		File file = new File(folder(), "album_" + System.currentTimeMillis() + ".jpg");
		try {
			InputStream in = activity.getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
