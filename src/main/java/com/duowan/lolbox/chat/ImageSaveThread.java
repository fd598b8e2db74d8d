package com.duowan.lolbox.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.duowan.lolbox.utils.MD5;
import com.duowan.lolbox.view.BoxToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Saves the image at url (a web address or a local file) into dir as a .jpg on its own thread, then
 * on the screen's thread tells the user where it went, lets the gallery know and hands the file to
 * the callback (when there is one).
 */
public class ImageSaveThread extends Thread {
	private final Activity activity;
	private final String url;
	private final File dir;
	private final BoxImImagesActivity.ImageSaveCallback callback;

	public ImageSaveThread(Activity activity, String url, File dir, BoxImImagesActivity.ImageSaveCallback callback) {
		this.activity = activity;
		this.url = url;
		this.dir = dir;
		this.callback = callback;
	}

	@Override
	public void run() {
		File saved = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			File target = new File(dir, MD5.getInstance().encode(url) + ".jpg");
			File local = new File(url.startsWith("file://") ? url.substring(7) : url);
			in = local.exists() ? new FileInputStream(local) : new URL(url).openStream();
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			saved = target;
		} catch (Exception e) {
			saved = null;
		} finally {
			close(in);
			close(out);
		}
		final File file = saved;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (file == null) {
					BoxToast.makeText("图片保存失败", Toast.LENGTH_LONG).show();
					return;
				}
				activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
				if (callback != null) {
					callback.onImageSaved(file);
				} else {
					BoxToast.makeText("图片已保存到" + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	private static void close(java.io.Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (Exception e) {
			// nothing more to do
		}
	}
}
