/*
 * Screen for choosing image quality among four values, "auto", "high", "low" and "no". The current
 * value from AppContext.getImageSetting is checked. Unlike the three-option screens, the icons are
 * fields, and each listener constructor reads them from the activity. The key is
 * "perf_imagequality", and the group order is auto, high, low, no.
 */
package com.duowan.bbs.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.DrawableIds;
import com.duowan.bbs.LayoutIds;
import com.duowan.bbs.ViewIds;
import com.duowan.bbs.common.ActivityFinishListener;
import com.umeng.analytics.MobclickAgent;

public class MoreImageQuality extends BaseActivity {
	AppContext appContext;
	private RelativeLayout autoLayout;
	private RelativeLayout highLayout;
	private RelativeLayout lowLayout;
	private RelativeLayout noLayout;
	ImageView autoIcon;
	ImageView highIcon;
	ImageView lowIcon;
	ImageView noIcon;
	private String quality;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.a();
		MobclickAgent.onEvent(this, "MoreImageSetting");
		// Obtains AppContext through its static getInstance, where the sibling screens cast
		// getApplication instead.
		appContext = AppContext.getInstance();
		setContentView(LayoutIds.more_image_quality);
		autoLayout = (RelativeLayout) findViewById(ViewIds.image_auto_layout);
		highLayout = (RelativeLayout) findViewById(ViewIds.image_high_layout);
		lowLayout = (RelativeLayout) findViewById(ViewIds.image_low_layout);
		noLayout = (RelativeLayout) findViewById(ViewIds.image_no_layout);
		// The icon fields must be assigned before the listeners are built below, because their
		// constructors read them from the activity; built any earlier, they would capture nulls.
		autoIcon = (ImageView) findViewById(ViewIds.image_auto_check);
		highIcon = (ImageView) findViewById(ViewIds.image_high_check);
		lowIcon = (ImageView) findViewById(ViewIds.image_low_check);
		noIcon = (ImageView) findViewById(ViewIds.image_no_check);
		findViewById(ViewIds.back).setOnClickListener(ActivityFinishListener.create(this));
		// 根据当前的设置信息，来更新当前图片设置选项的选中状态
		quality = appContext.getImageSetting();
		// quality must not be null; a value outside the four leaves every icon unchecked.
		if (quality.equals("auto")) {
			autoIcon.setImageResource(DrawableIds.ic_checked);
		} else if (quality.equals("high")) {
			highIcon.setImageResource(DrawableIds.ic_checked);
		} else if (quality.equals("low")) {
			lowIcon.setImageResource(DrawableIds.ic_checked);
		} else if (quality.equals("no")) {
			noIcon.setImageResource(DrawableIds.ic_checked);
		}
		autoLayout.setOnClickListener(new MoreImageAutoClickListener(MoreImageQuality.this));
		highLayout.setOnClickListener(new MoreImageHighClickListener(MoreImageQuality.this));
		lowLayout.setOnClickListener(new MoreImageLowClickListener(MoreImageQuality.this));
		noLayout.setOnClickListener(new MoreImageNoneClickListener(MoreImageQuality.this));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	static class MoreImageAutoClickListener extends SettingChoiceListener {
		MoreImageAutoClickListener(MoreImageQuality a) {
			// The fourth argument is this row's icon, and the last four are the group in the order
			// auto, high, low, no.
			super(a, "perf_imagequality", "auto", a.autoIcon, a.autoIcon, a.highIcon, a.lowIcon, a.noIcon);
		}
	}

	static class MoreImageHighClickListener extends SettingChoiceListener {
		MoreImageHighClickListener(MoreImageQuality a) {
			super(a, "perf_imagequality", "high", a.highIcon, a.autoIcon, a.highIcon, a.lowIcon, a.noIcon);
		}
	}

	static class MoreImageLowClickListener extends SettingChoiceListener {
		MoreImageLowClickListener(MoreImageQuality a) {
			super(a, "perf_imagequality", "low", a.lowIcon, a.autoIcon, a.highIcon, a.lowIcon, a.noIcon);
		}
	}

	static class MoreImageNoneClickListener extends SettingChoiceListener {
		MoreImageNoneClickListener(MoreImageQuality a) {
			// The stored value for this row is "no", matching the string compared in onCreate.
			super(a, "perf_imagequality", "no", a.noIcon, a.autoIcon, a.highIcon, a.lowIcon, a.noIcon);
		}
	}
}
