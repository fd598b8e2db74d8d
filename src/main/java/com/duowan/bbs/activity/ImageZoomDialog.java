package com.duowan.bbs.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.bbs.LayoutIds;
import com.duowan.bbs.ViewIds;
import com.duowan.bbs.adapter.ImagePagerAdapter;
import com.duowan.bbs.widget.DoubleTapDetector;
import com.duowan.bbs.widget.ImageViewPager;
import com.duowan.bbs.widget.ImageViewTouch;
import com.duowan.bbs.widget.PageChangeListener;
import com.duowan.bbs.widget.ScaleDetector;
import com.umeng.analytics.a_2;

import java.util.ArrayList;

/**
 * Pages through the "img_urls" list, starting on the entry equal to "img_url".
 */
public class ImageZoomDialog extends BaseActivity {

	private TextView pageIndicator;

	int currentIndex;

	ArrayList imageUrls = new ArrayList();

	private String imageUrl;

	ImageViewPager viewPager;

	ImagePagerAdapter pagerAdapter;

	boolean unusedFlagM = false;

	boolean unusedFlagN = false;

	PageChangeListener pageChangeListener = new ImagePageListener(this);

	private ImageView backView;

	private View toolbarView;

	DoubleTapDetector gestureDetector;

	ScaleDetector scaleDetector;

	/**
	 * called when the activity start.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.image_zoom);

		a_2.a();
		a_2.a(this, "ImageZoom");

		// 获取进度
		pageIndicator = (TextView) findViewById(ViewIds.image_zoom_indicator);

		Intent intent = this.getIntent();
		imageUrl = intent.getStringExtra("img_url");
		// Replaces the initial empty list; a missing extra leaves null and the indexOf below
		// throws.
		imageUrls = intent.getStringArrayListExtra("img_urls");

		backView = (ImageView) findViewById(ViewIds.back);
		backView.setOnClickListener(new ImageZoomCloseListener(this));

		toolbarView = findViewById(ViewIds.image_zoom_toolbar);

		viewPager = (ImageViewPager) findViewById(ViewIds.image_zoom_pager);
		// 设置页间隔
		float density = getResources().getDisplayMetrics().density;
		// Converts 40 dp to pixels, rounded; at density 1.5 this is 60.5 truncated to 60.
		int marginPixelVal = (int) (40 * density + 0.5f);
		viewPager.setPageMargin(marginPixelVal);

		viewPager.setPageMarginDrawable(new ColorDrawable(0xff000000));

		pagerAdapter = new ImagePagerAdapter(this, imageUrls);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);

		// 缩放手势监听器, 支持2.1及以上的版本
		View zoomView = viewPager;
		int sdkVersion = android.os.Build.VERSION.SDK_INT;
		// Pinch scaling needs API level 7; on older devices scaleDetector stays null.
		if (sdkVersion >= 7) {
			scaleDetector = new ScaleDetector(this, new ScaleListener(this, (byte) 0));
		}
		gestureDetector = new DoubleTapDetector(this, new GestureListener(this, (byte) 0));
		zoomView.setOnTouchListener(new ImageZoomViewTouchListener(this));

		// 设置当前浏览的索引
		currentIndex = imageUrls.indexOf(imageUrl);
		// If the opened URL is not in the list, start at the first page.
		if (currentIndex < 0) {
			currentIndex = 0;
		}

		viewPager.setCurrentItem(currentIndex, false);
		updateIndicator();
		toolbarView.setOnClickListener(new ImageZoomIndicatorListener(this));
	}

	/**
	 * 更新页位置
	 */
	final void updateIndicator() {
		// Shows a 1-based position, e.g. index 2 of 5 reads "3/5"; nothing is shown for an empty
		// list.
		if (imageUrls.size() > 0) {
			pageIndicator.setText(String.format("%d/%d", currentIndex + 1,
					imageUrls.size()));
		}
	}

	static ImageViewTouch getCurrentImageView(ImageZoomDialog dialog) {
		return (ImageViewTouch) dialog.pagerAdapter.imageViews.get(dialog.viewPager.getCurrentItem());
	}

	boolean touchLocked;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// While touchLocked is set, every event is consumed unseen.
		if (!touchLocked) {
		try {
				return super.dispatchTouchEvent(event);
			} catch (IllegalArgumentException e) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/***
	 * 该方法需要在每一个要跟踪的activity重写
	 */
	@Override
	public void onResume() {
		super.onResume();
		a_2.b(this);
	}

	/***
	 * 该方法需要在每一个要跟踪的activity重写
	 */

	@Override
	public void onPause() {
		super.onPause();
		a_2.a(this);
	}
}
