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

/**
 * Shows a single image from the "img_url" extra, loaded on a background thread.
 */
public class ImageDialog extends BaseActivity {
	ImageView imageView;

	ViewSwitcher viewSwitcher;

	private Button closeButton;

	Thread loadThread;

	Handler handler;

	private View.OnTouchListener touchListener = new ImageTouchListener(this);

	/**
	 * Dropping the handler lets code holding the dialog stop delivering results after it closes.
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
		// The handler must exist before the load thread starts, since the thread reports through
		// it.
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
}
