/*
 * Screen for choosing the post font size, "big", "mid" or "small". It checks the icon for the
 * value returned by AppContext.getFontSizeSetting, and gives each row a SettingChoiceListener
 * built with the key "perf_fontsize", its value, its own icon and all three icons. MoreThreadView
 * re-reads the setting on resume to update its label.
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

public class MoreFontSize extends BaseActivity {
	AppContext appContext;
	private RelativeLayout bigLayout;
	private RelativeLayout midLayout;
	private RelativeLayout smallLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.more_font_size);
		MobclickAgent.a();
		MobclickAgent.onEvent(this, "MoreFontSize");
		// 获取ApplicationContext
		appContext = (AppContext) this.getApplication();
		bigLayout = (RelativeLayout) findViewById(ViewIds.font_big_layout);
		midLayout = (RelativeLayout) findViewById(ViewIds.font_mid_layout);
		smallLayout = (RelativeLayout) findViewById(ViewIds.font_small_layout);
		ImageView bigImg = (ImageView) findViewById(ViewIds.font_big_check);
		ImageView midImg = (ImageView) findViewById(ViewIds.font_mid_check);
		ImageView smallImg = (ImageView) findViewById(ViewIds.font_small_check);
		findViewById(ViewIds.back).setOnClickListener(ActivityFinishListener.create(this));
		// 根据当前的设置信息，来更新当前字体设置选项的选中状态
		String fontSizeSetting = appContext.getFontSizeSetting();
		// getFontSizeSetting must not return null; an unknown value leaves all three icons
		// unchecked.
		if (fontSizeSetting.equals("big")) {
			bigImg.setImageResource(DrawableIds.ic_checked);
		} else if (fontSizeSetting.equals("mid")) {
			midImg.setImageResource(DrawableIds.ic_checked);
		} else if (fontSizeSetting.equals("small")) {
			smallImg.setImageResource(DrawableIds.ic_checked);
		}
		// Each listener gets the same three icons in the order big, mid, small.
		bigLayout.setOnClickListener(new MoreFontBigClickListener(MoreFontSize.this, bigImg, midImg,
				smallImg));
		midLayout.setOnClickListener(new MoreFontMidClickListener(MoreFontSize.this, bigImg, midImg,
				smallImg));
		smallLayout.setOnClickListener(new MoreFontSmallClickListener(MoreFontSize.this, bigImg,
				midImg, smallImg));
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

	static class MoreFontBigClickListener extends SettingChoiceListener {
		MoreFontBigClickListener(MoreFontSize a, ImageView big, ImageView mid, ImageView small) {
			// Passes the value "big" and bigImg as this row's icon; the last three arguments are
			// the whole group in fixed order.
			super(a, "perf_fontsize", "big", big, big, mid, small);
		}
	}

	static class MoreFontMidClickListener extends SettingChoiceListener {
		MoreFontMidClickListener(MoreFontSize a, ImageView big, ImageView mid, ImageView small) {
			super(a, "perf_fontsize", "mid", mid, big, mid, small);
		}
	}

	static class MoreFontSmallClickListener extends SettingChoiceListener {
		MoreFontSmallClickListener(MoreFontSize a, ImageView big, ImageView mid, ImageView small) {
			super(a, "perf_fontsize", "small", small, big, mid, small);
		}
	}
}
