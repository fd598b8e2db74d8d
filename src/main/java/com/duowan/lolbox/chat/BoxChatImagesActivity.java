/*
 * Shows one chat image full screen and lets the user save it to external storage. onCreate reads
 * the address from the "iamge" extra and looks up a bitmap under a key built from the screen size
 * and that address. For addresses that are not network URLs it then tries synchronous fallbacks;
 * otherwise it starts an asynchronous load with ImageLoadListener. A tap on the photo view calls
 * toggleBars. onClick uses imageUrl, set in onCreate, for both save buttons, and saveImage hands
 * the work to an ImageSaveTask thread.
 */
package com.duowan.lolbox.chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.R;
import com.duowan.lolbox.photoview.PhotoView;
import com.duowan.lolbox.utils.ChatImageUtils;
import com.duowan.lolbox.view.ToastHelper;
import com.duowan.mobile.im.text.ImTextUtils;
import com.calbero.universalimageloader.core.assist.c;
import com.calbero.universalimageloader.core.d;
import com.calbero.universalimageloader.core.f;

import java.io.File;

/**
 * Full-screen viewer for one chat image. toggleBars() shows or hides the top and bottom bars together.
 */
public class BoxChatImagesActivity extends Activity implements android.view.View.OnClickListener,
		com.duowan.lolbox.photoview.PhotoViewController.PhotoViewTapListener {
	protected View topBar;
	protected View bottomBar;
	protected ProgressBar loadingBar;

	protected ViewPager imagePager;
	protected TextView descriptionText;
	protected ImageView closeView;
	protected ImageButton moreButton;
	protected Button saveButton;
	protected Button saveWithCallbackButton;
	protected TextView titleText;

	Handler handler = new Handler();
	PhotoView photoView = null;
	/**
	 * Stays "" until onCreate runs and is null if the intent lacks the "iamge" extra. Both save
	 * buttons pass this same value.
	 */
	private String imageUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_images_activity);
		photoView = (PhotoView) findViewById(R.id.ImageView01);
		photoView.setPhotoViewTapListener(this);
		// FIT_CENTER scales the whole bitmap to fit inside the view while keeping its aspect
		// ratio, so nothing is cropped before the user zooms.
		photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		topBar = findViewById(R.id.TopBar);
		bottomBar = findViewById(R.id.BottomBar);
		loadingBar = (ProgressBar) findViewById(R.id.LoadingBar);
		loadingBar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progress_loading));
		imagePager = (ViewPager) findViewById(R.id.ImagePager);
		descriptionText = (TextView) findViewById(R.id.DescriptionText);
		descriptionText.setMovementMethod(ScrollingMovementMethod.getInstance());
		closeView = (ImageView) findViewById(R.id.DetailsDisplayCloseButton);
		moreButton = (ImageButton) findViewById(R.id.MoreButton);
		saveButton = (Button) findViewById(R.id.SaveButton);
		titleText = (TextView) findViewById(R.id.TitleText);
		saveWithCallbackButton = (Button) findViewById(R.id.SaveButtonWithCallback);
		closeView.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		saveWithCallbackButton.setOnClickListener(this);
		// The more button is hidden, and no listener is attached to it.
		moreButton.setVisibility(View.GONE);

		imageUrl = getIntent().getStringExtra("iamge");
		// The screen size in pixels is the target size for every load path below. A 1080 x 1920
		// display asks for a bitmap that fits 1080 x 1920.
		int w = getWindowManager().getDefaultDisplay().getWidth();
		int h = getWindowManager().getDefaultDisplay().getHeight();
		String uri = imageUrl;
		c targetSize = new c(w, h);
		String cacheKey = f.a().a(targetSize.a(), uri);
		Bitmap bitmap = f.a().b().a(cacheKey);
		// Each fallback runs only while the one before it returned null. The first bitmap found is
		// stored under cacheKey, so the next open of the same uri hits the cache. They run on the UI
		// thread, so a network address skips them and is fetched by the asynchronous load below.
		if (bitmap == null && !URLUtil.isNetworkUrl(uri)) {
			bitmap = f.a().a(uri, targetSize, d.c);
			if (bitmap == null)
				bitmap = f.a().a(
						ImTextUtils.isImUri(uri) ? ChatImageUtils.getImageCachePath(uri) : uri,
						targetSize, d.c);
			if (bitmap == null)
				bitmap = f.a()
						.a(f.a().c().a(d.c.n(), uri)
										.getPath(), targetSize, d.c);
			if (bitmap != null)
				f.a().b().a(cacheKey, bitmap);
		}
		if (bitmap != null) {
			photoView.setImageBitmap(bitmap);
			loadingBar.setVisibility(View.GONE);
		} else {
			// The asynchronous load starts when every synchronous attempt failed or the address is
			// on the network. loadingBar stays visible until then.
			f.a().a(
					uri,
					new c(w, h),
					d.c,
					new ImageLoadListener(this));
		}
	}

	/**
	 * A VISIBLE view becomes GONE, and a GONE or INVISIBLE view becomes VISIBLE. A null view is
	 * ignored.
	 */
	public void switchVisible(View view) {
		if (view != null) {
			view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * The photo view calls this on a tap because onCreate registers this activity as its tap
	 * listener. Each bar flips on its own, so if one bar starts hidden and the other shown, they
	 * stay opposite.
	 */
	@Override
	public final void toggleBars() {
		switchVisible(bottomBar);
		switchVisible(topBar);
	}

	/**
	 * Returns as soon as the directory is resolved and the task thread has started. The copy
	 * itself runs on ImageSaveTask, which receives the callback and may receive null from
	 * SaveButton. The catch covers only directory setup and thread start.
	 */
	private void saveImage(String url, ImageSaveCallback callback) {
		File imageSaveDir = null;
		try {
			boolean sdCardExist = (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())); // 判断sd卡是否存在
			// The storage root must be both mounted and writable. If either check fails,
			// imageSaveDir stays null and the toast below is shown instead of starting a task.
			if (sdCardExist && Environment.getExternalStorageDirectory().canWrite()) {
				File sdCardDir = Environment.getExternalStorageDirectory();// 获取SD卡根目录
				imageSaveDir = new File(sdCardDir, "Pictures");
				if (!imageSaveDir.exists()) {
					imageSaveDir.mkdirs();
				}
			}
			if (imageSaveDir == null) {
				ToastHelper.makeText("亲，你的sd卡不可用，图片无法保存", Toast.LENGTH_LONG).show();
			} else {
				new ImageSaveTask(this, url, imageSaveDir, callback).start();
			}
		} catch (Exception e) {
			ToastHelper.makeText("图片下载异常", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		// Views are matched by id, so any other clicked view falls through to default and does
		// nothing.
		switch (v.getId()) {
		case R.id.DetailsDisplayCloseButton:
			this.finish();
			break;
		case R.id.SaveButton:
			saveImage(this.imageUrl, null);
			break;
		case R.id.SaveButtonWithCallback:
			saveImage(this.imageUrl, new ImageSaveResultCallback(this));
			break;
		default:
			break;
		}
	}
}
