/*
 * Decodes the file BoxImImagesActivity saved and hands the bitmap to WallpaperManager, then shows
 * a short toast saying whether that worked.
 */
package com.duowan.lolbox.chat;

import android.app.WallpaperManager;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.duowan.lolbox.view.BoxToast;

import java.io.File;

/**
 * The saved image becomes the wallpaper.
 */
class WallpaperSaveCallback implements BoxImImagesActivity.ImageSaveCallback {
	private final BoxImImagesActivity activity;

	WallpaperSaveCallback(BoxImImagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onImageSaved(File file) {
		// Any exception while decoding or setting the wallpaper skips the success toast and shows
		// the failure toast instead.
		try {
			WallpaperManager.getInstance(activity).setBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
			BoxToast.makeText("壁纸设置成功", Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			BoxToast.makeText("壁纸设置失败", Toast.LENGTH_SHORT).show();
		}
	}
}
