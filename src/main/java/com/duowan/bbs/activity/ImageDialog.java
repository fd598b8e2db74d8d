/*
 * Shows one picture from the img_url extra. A background thread loads it through the image loader
 * and posts the result to a handler, which swaps the loading text for the picture or reports
 * failure and closes. Closing by the button or by a tap first clears the shared handler field, so
 * a load that finishes afterwards posts nothing. The handler is created before the thread starts,
 * because the thread reads the field only when it is done.
 */
package com.duowan.bbs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.duowan.bbs.LayoutIds;
import com.duowan.bbs.StringIds;
import com.duowan.bbs.ViewIds;
import com.umeng.analytics.a_2;

public class ImageDialog extends BaseActivity {
	ImageView imageView;

	ViewSwitcher viewSwitcher;

	private Button closeButton;

	Thread loadThread;

	Handler handler;

	private View.OnTouchListener touchListener = new ImageTouchListener(this);

	/**
	 * A null handler is the signal the load thread checks before posting.
	 */
	static void clearHandler(ImageDialog dialog) {
		dialog.handler = null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(LayoutIds.image_dialog);

		viewSwitcher = (ViewSwitcher) this.findViewById(ViewIds.image_switcher);
		viewSwitcher.setOnTouchListener(touchListener);

		closeButton = (Button) this.findViewById(ViewIds.image_close);

		closeButton.setOnClickListener(new ImageCloseClickListener(this));

		imageView = (ImageView) this.findViewById(ViewIds.image_view);
		imageView.setOnTouchListener(touchListener);

		Intent intent = this.getIntent();
		String url = intent.getStringExtra("img_url");

		String messageLoading = this.getString(StringIds.loading);
		// Created on the UI thread so its messages run there, and set before the load thread
		// starts.
		handler = new ImageHandler(this, messageLoading);

		loadThread = new ImageLoadThread(this, url);
		loadThread.start();
	}

	/***
	 * 该方法需要在每一个要跟踪的activity重写
	 */
	@Override
	public void onResume(){
		super.onResume();
		a_2.b(this);
	}
	
	/***
	 * 该方法需要在每一个要跟踪的activity重写
	 */
	
	@Override
	public void onPause(){
		super.onPause();
		a_2.a(this);
	}

	/** A tap on the picture closes it. */
	static class ImageTouchListener implements View.OnTouchListener {
		private final ImageDialog dialog;

		ImageTouchListener(ImageDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public boolean onTouch(View v, android.view.MotionEvent event) {
			// Only lifting the finger closes the dialog. Returning true for every event keeps the
			// rest of the touch stream coming here.
			if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
				clearHandler(dialog);
				dialog.finish();
			}
			return true;
		}
	}

	static class ImageCloseClickListener implements View.OnClickListener {
		private final ImageDialog dialog;

		ImageCloseClickListener(ImageDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			clearHandler(dialog);
			dialog.finish();
		}
	}

	/** Shows the loaded picture in place of the loading text, or tells that it failed. */
	static class ImageHandler extends Handler {
		private final ImageDialog dialog;

		ImageHandler(ImageDialog dialog, String loadingMessage) {
			this.dialog = dialog;
			// Puts the loading text into the switcher's current child when that child is a
			// TextView.
			View loading = dialog.viewSwitcher.getCurrentView();
			if (loading instanceof android.widget.TextView) {
				((android.widget.TextView) loading).setText(loadingMessage);
			}
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// what 1 carries the bitmap, and showNext flips from the loading view to the image
			// view.
			if (msg.what == 1) {
				dialog.imageView.setImageBitmap((android.graphics.Bitmap) msg.obj);
				dialog.viewSwitcher.showNext();
			} else {
				com.duowan.bbs.common.ActivityFinishListener.showMessage(dialog, "图片加载失败");
				dialog.finish();
			}
		}
	}

	static class ImageLoadThread extends Thread {
		private final ImageDialog dialog;
		private final String url;

		ImageLoadThread(ImageDialog dialog, String url) {
			this.dialog = dialog;
			this.url = url;
		}

		@Override
		public void run() {
			android.graphics.Bitmap bitmap = null;
			try {
				// Any exception is logged and treated the same as a null bitmap.
				bitmap = com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImageSync(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The field is read once into a local, so a close that happens after the check cannot
			// null it mid-use. A null field means the dialog closed, and nothing is sent.
			Handler handler = dialog.handler;
			if (handler != null) {
				handler.obtainMessage(bitmap != null ? 1 : 0, bitmap).sendToTarget();
			}
		}
	}
}
