package com.duowan.lolbox.image;

import android.widget.ImageView;

import com.calbero.universalimageloader.core.assist.ImageLoadingListener;
import com.duowan.lolbox.imageloader.DWImageloader;

/**
 * The box screens' image loader: shows a picture by its url in an ImageView, handing on to the
 * image loader the Application set up (com.calbero.universalimageloader.core.ImageLoader).
 */
public class ImageLoader {

	private static final ImageLoader sInstance = new ImageLoader();

	public static ImageLoader getInstance() {
		return sInstance;
	}

	protected ImageLoader() {
	}

	protected com.calbero.universalimageloader.core.ImageLoader loader() {
		return com.calbero.universalimageloader.core.ImageLoader.getInstance();
	}

	public void displayImage(String url, ImageView imageView) {
		loader().displayImage(url, imageView);
	}

	public void displayImage(String url, ImageView imageView, ImageLoadingListener listener) {
		loader().displayImage(url, imageView, listener);
	}

	public void display(String url, ImageView imageView) {
		displayImage(url, imageView);
	}

	/** Loads the picture into the view and tells the listener how it went. */
	public void loadImage(String url, ImageView imageView, ImageLoadingListener listener) {
		displayImage(url, imageView, listener);
	}

	/** A file on this device, by its path or its file:// url. */
	public void displayLocalImage(String path, ImageView imageView) {
		displayImage(path.startsWith("/") ? "file://" + path : path, imageView);
	}

	public void displayAvatar(String url, ImageView imageView) {
		loader().displayAvatar(url, imageView);
	}

	/** A user's verification badge, kept with the other badges (DWImageloader's auth icons). */
	public void displayAuthIcon(String url, ImageView imageView) {
		DWImageloader.getInstance().displayAuthIconImage(url, imageView);
	}

	public void displayIcon(String url, ImageView imageView) {
		displayAvatar(url, imageView);
	}

	public void displayThumb(String url, ImageView imageView) {
		loader().displayThumb(url, imageView);
	}

	public void displayThumbnail(String url, ImageView imageView) {
		displayThumb(url, imageView);
	}

	public void displayCover(String url, ImageView imageView) {
		displayImage(url, imageView);
	}
}
