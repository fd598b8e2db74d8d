/*
 * Pages through the pictures listed in the img_urls extra, starting at img_url, with pinch and
 * double-tap zoom and dragging while zoomed. Touches on the pager go first to a scale detector
 * (API 8 and up) and to a tap detector. Their listeners act on the picture view the adapter keeps
 * for the current page. Changing page resets the picture left behind to scale 1 and updates the
 * n/total indicator, and a single tap toggles the toolbar.
 */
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

public class ImageZoomDialog extends BaseActivity {

	private TextView pageIndicator;

	/**
	 * Index of the page shown. Each page change reads it to find the page being left, then updates
	 * it before the indicator.
	 */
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
		imageUrls = intent.getStringArrayListExtra("img_urls");

		backView = (ImageView) findViewById(ViewIds.back);
		backView.setOnClickListener(new ImageZoomCloseListener(this));

		toolbarView = findViewById(ViewIds.image_zoom_toolbar);

		viewPager = (ImageViewPager) findViewById(ViewIds.image_zoom_pager);
		// 设置页间隔
		float density = getResources().getDisplayMetrics().density;
		// Converts 40 dp to pixels and rounds: at a density of 1.5 this is 40*1.5+0.5 = 60.5, cast
		// to 60.
		int marginPixelVal = (int) (40 * density + 0.5f);
		viewPager.setPageMargin(marginPixelVal);

		// Opaque black fills the gap between pages.
		viewPager.setPageMarginDrawable(new ColorDrawable(0xff000000));

		pagerAdapter = new ImagePagerAdapter(this, imageUrls);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);

		// 缩放手势监听器, 支持2.2及以上的版本
		View zoomView = viewPager;
		int sdkVersion = android.os.Build.VERSION.SDK_INT;
		// Pinch scaling needs API level 8; on older devices scaleDetector stays null.
		if (sdkVersion >= 8) {
			scaleDetector = new ScaleDetector(this, new ScaleListener(this, (byte) 0));
		}
		gestureDetector = new DoubleTapDetector(this, new GestureListener(this, (byte) 0));
		zoomView.setOnTouchListener(new ImageZoomViewTouchListener(this));

		// 设置当前浏览的索引
		currentIndex = imageUrls.indexOf(imageUrl);
		if (currentIndex < 0) {
			currentIndex = 0;
		}

		// Passing false jumps to the page without animation.
		viewPager.setCurrentItem(currentIndex, false);
		updateIndicator();
		toolbarView.setOnClickListener(new ImageZoomIndicatorListener(this));
	}

	/**
	 * 更新页位置
	 */
	final void updateIndicator() {
		// An empty list leaves the indicator text as laid out. For index 2 of 5 pictures it shows
		// 3/5.
		if (imageUrls.size() > 0) {
			pageIndicator.setText(String.format("%d/%d", currentIndex + 1,
					imageUrls.size()));
		}
	}

	/**
	 * Fetches the view the adapter holds for the current pager position. Callers treat a null
	 * result as no picture.
	 */
	static ImageViewTouch getCurrentImageView(ImageZoomDialog dialog) {
		return (ImageViewTouch) dialog.pagerAdapter.imageViews.get(dialog.viewPager.getCurrentItem());
	}

	boolean touchLocked;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// While touchLocked is set, every event is swallowed. Otherwise an
		// IllegalArgumentException from the dispatch is dropped and the event is reported as
		// unhandled.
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

	/** Shows the position of the picture paged to, its neighbours back at their base size. */
	static class ImagePageListener extends PageChangeListener {
		private final ImageZoomDialog dialog;

		ImagePageListener(ImageZoomDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onPageSelected(int position) {
			// currentIndex still holds the page being left, so that picture is reset to scale 1
			// around its centre before the index moves on.
			ImageViewTouch previous = (ImageViewTouch) dialog.pagerAdapter.imageViews.get(dialog.currentIndex);
			if (previous != null) {
				previous.zoomTo(1.0F, previous.getWidth() / 2F, previous.getHeight() / 2F);
			}
			dialog.currentIndex = position;
			dialog.updateIndicator();
		}
	}

	static class ImageZoomCloseListener implements View.OnClickListener {
		private final ImageZoomDialog dialog;

		ImageZoomCloseListener(ImageZoomDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.finish();
		}
	}

	/** Pinching zooms the picture shown, between its smallest and largest scale. */
	static class ScaleListener extends android.view.ScaleGestureDetector.SimpleOnScaleGestureListener {
		private final ImageZoomDialog dialog;

		ScaleListener(ImageZoomDialog dialog, byte unused) {
			this.dialog = dialog;
		}

		@Override
		public boolean onScale(android.view.ScaleGestureDetector detector) {
			ImageViewTouch image = getCurrentImageView(dialog);
			if (image == null) {
				return false;
			}
			// Scale multiplies: at 1.5 with a factor of 1.2 the target is 1.8, which is then
			// clamped into minScale..maxScale.
			float scale = image.getSuppScale() * detector.getScaleFactor();
			scale = Math.max(image.minScale, Math.min(image.maxScale, scale));
			image.zoomTo(scale, detector.getFocusX(), detector.getFocusY());
			return true;
		}

		@Override
		public void onScaleEnd(android.view.ScaleGestureDetector detector) {
			ImageViewTouch image = getCurrentImageView(dialog);
			if (image != null) {
				// Re-centring runs once, when the pinch ends, rather than on every step.
				image.center();
			}
		}
	}

	/** A double tap zooms in twice or back; a drag moves a zoomed picture; a tap shows or hides the toolbar. */
	static class GestureListener extends android.view.GestureDetector.SimpleOnGestureListener {
		private final ImageZoomDialog dialog;

		GestureListener(ImageZoomDialog dialog, byte unused) {
			this.dialog = dialog;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			ImageViewTouch image = getCurrentImageView(dialog);
			if (image == null) {
				return false;
			}
			float from = image.getSuppScale();
			// A double tap toggles: above 1 it returns to 1, otherwise it goes to 2. A picture at
			// 1.5 goes back to 1, and one at 1 doubles.
			float to = from > 1.0F ? 1.0F : 2.0F;
			image.zoomTo(to, e.getX(), e.getY());
			image.center();
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			ImageViewTouch image = getCurrentImageView(dialog);
			// Drags are ignored at scale 1 or below, so the pager can page instead.
			if (image == null || image.getSuppScale() <= 1.0F) {
				return false;
			}
			// Scroll distances run opposite to the finger's motion, so they are negated to move
			// the picture with the finger.
			image.panBy(-distanceX, -distanceY);
			image.center();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			View toolbar = dialog.findViewById(ViewIds.image_zoom_toolbar);
			// Looked up again by id each time; it is the same view as toolbarView.
			toolbar.setVisibility(toolbar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			return true;
		}
	}

	/** Hands the pager's touches to the pinch and tap detectors; a zoomed picture keeps them from paging. */
	static class ImageZoomViewTouchListener implements View.OnTouchListener {
		private final ImageZoomDialog dialog;

		ImageZoomViewTouchListener(ImageZoomDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean handled = false;
			if (dialog.scaleDetector != null) {
				// The scale detector counts as handling the event only while a pinch is under way.
				handled = dialog.scaleDetector.onTouchEvent(event) && dialog.scaleDetector.isInProgress();
			}
			// The tap detector sees every event, even during a pinch.
			handled |= dialog.gestureDetector.onTouchEvent(event);
			ImageViewTouch image = getCurrentImageView(dialog);
			// A zoomed picture keeps every touch so the pager does not page while dragging. At
			// scale 1 or below, unhandled touches fall through to the pager.
			return handled || (image != null && image.getSuppScale() > 1.0F);
		}
	}

	/** Tapping the toolbar hides it. */
	static class ImageZoomIndicatorListener implements View.OnClickListener {
		private final ImageZoomDialog dialog;

		ImageZoomIndicatorListener(ImageZoomDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			// Only hides the toolbar; a single tap on the picture shows it again.
			v.setVisibility(View.GONE);
		}
	}
}
