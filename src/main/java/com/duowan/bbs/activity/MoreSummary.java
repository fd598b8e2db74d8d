/*
 * Screen for choosing when post summaries are shown, "always", "wifi" or "none". It checks the
 * icon for AppContext.getSummarySetting and gives each row a SettingChoiceListener built with the
 * key "perf_summary", its value, its own icon and the three icons in the fixed order always, wifi,
 * none. MoreThreadView refreshes its summary label on resume.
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

public class MoreSummary extends BaseActivity {
	AppContext appContext;
	private RelativeLayout alwaysLayout;
	private RelativeLayout wifiLayout;
	private RelativeLayout noneLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.more_summary);
		MobclickAgent.a();
		MobclickAgent.onEvent(this, "MoreSummary");
		// 获取ApplicationContext
		appContext = (AppContext) this.getApplication();
		alwaysLayout = (RelativeLayout) findViewById(ViewIds.summary_always_layout);
		wifiLayout = (RelativeLayout) findViewById(ViewIds.summary_wifi_layout);
		noneLayout = (RelativeLayout) findViewById(ViewIds.summary_none_layout);
		ImageView alwaysImg = (ImageView) findViewById(ViewIds.summary_always_check);
		ImageView wifiImg = (ImageView) findViewById(ViewIds.summary_wifi_check);
		ImageView noneImg = (ImageView) findViewById(ViewIds.summary_none_check);
		findViewById(ViewIds.back).setOnClickListener(ActivityFinishListener.create(this));
		// 根据当前的设置信息，来更新当前帖子摘要设置选项的选中状态
		String summarySetting = appContext.getSummarySetting();
		// getSummarySetting must not return null; an unknown value checks no icon.
		if (summarySetting.equals("always")) {
			alwaysImg.setImageResource(DrawableIds.ic_checked);
		} else if (summarySetting.equals("wifi")) {
			wifiImg.setImageResource(DrawableIds.ic_checked);
		} else if (summarySetting.equals("none")) {
			noneImg.setImageResource(DrawableIds.ic_checked);
		}
		// All three listeners share one set of icons, so each can reach the whole group.
		alwaysLayout.setOnClickListener(new MoreSummaryAlwaysClickListener(MoreSummary.this,
				alwaysImg, wifiImg, noneImg));
		wifiLayout.setOnClickListener(new MoreSummaryWifiClickListener(MoreSummary.this, alwaysImg,
				wifiImg, noneImg));
		noneLayout.setOnClickListener(new MoreSummaryNoneClickListener(MoreSummary.this, alwaysImg,
				wifiImg, noneImg));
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

	static class MoreSummaryAlwaysClickListener extends SettingChoiceListener {
		MoreSummaryAlwaysClickListener(MoreSummary a, ImageView always, ImageView wifi, ImageView none) {
			// Value "always" with alwaysImg as this row's icon, followed by the full group.
			super(a, "perf_summary", "always", always, always, wifi, none);
		}
	}

	static class MoreSummaryWifiClickListener extends SettingChoiceListener {
		MoreSummaryWifiClickListener(MoreSummary a, ImageView always, ImageView wifi, ImageView none) {
			super(a, "perf_summary", "wifi", wifi, always, wifi, none);
		}
	}

	static class MoreSummaryNoneClickListener extends SettingChoiceListener {
		MoreSummaryNoneClickListener(MoreSummary a, ImageView always, ImageView wifi, ImageView none) {
			super(a, "perf_summary", "none", none, always, wifi, none);
		}
	}
}
