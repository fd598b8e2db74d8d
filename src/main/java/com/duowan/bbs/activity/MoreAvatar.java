/*
 * Screen for choosing one of three avatar display modes, "always", "wifi" or "none". onCreate
 * reads AppContext.getAvatarSetting and checks the matching row's icon. Each row gets a
 * SettingChoiceListener subclass built with the key "perf_avatar", its own value, its own icon and
 * all three icons in a fixed order. MoreThreadView re-reads the setting in its onResume, so a
 * choice made here shows there on return.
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

public class MoreAvatar extends BaseActivity {

	AppContext appContext;
	private RelativeLayout alwaysLayout;
	private RelativeLayout wifiLayout;
	private RelativeLayout noneLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.more_avatar);
		MobclickAgent.a();
		MobclickAgent.onEvent(this, "MoreAvatar");
		// 获取ApplicationContext
		appContext = (AppContext) this.getApplication();
		alwaysLayout = (RelativeLayout) findViewById(ViewIds.avatar_always_layout);
		wifiLayout = (RelativeLayout) findViewById(ViewIds.avatar_wifi_layout);
		noneLayout = (RelativeLayout) findViewById(ViewIds.avatar_none_layout);
		ImageView alwaysImg = (ImageView) findViewById(ViewIds.avatar_always_check);
		ImageView wifiImg = (ImageView) findViewById(ViewIds.avatar_wifi_check);
		ImageView noneImg = (ImageView) findViewById(ViewIds.avatar_none_check);
		findViewById(ViewIds.back).setOnClickListener(ActivityFinishListener.create(this));
		// 根据当前的设置信息，来更新当前头像设置选项的选中状态
		String avatarSetting = appContext.getAvatarSetting();
		// equals is called on the stored value, so getAvatarSetting must not return null; any
		// value other than the three leaves every icon unchecked.
		if (avatarSetting.equals("always")) {
			alwaysImg.setImageResource(DrawableIds.ic_checked);
		} else if (avatarSetting.equals("wifi")) {
			wifiImg.setImageResource(DrawableIds.ic_checked);
		} else if (avatarSetting.equals("none")) {
			noneImg.setImageResource(DrawableIds.ic_checked);
		}
		// All three listeners receive the same three ImageViews, so each one can reach the whole
		// group, not just its own row.
		alwaysLayout.setOnClickListener(new MoreAvatarAlwaysClickListener(MoreAvatar.this, alwaysImg,
				wifiImg, noneImg));
		wifiLayout.setOnClickListener(new MoreAvatarWifiClickListener(MoreAvatar.this, alwaysImg,
				wifiImg, noneImg));
		noneLayout.setOnClickListener(new MoreAvatarNoneClickListener(MoreAvatar.this, alwaysImg,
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

	static class MoreAvatarAlwaysClickListener extends SettingChoiceListener {
		MoreAvatarAlwaysClickListener(MoreAvatar a, ImageView always, ImageView wifi, ImageView none) {
			// Arguments: activity, setting key, the value this row stands for, this row's icon,
			// then the group in the fixed order always, wifi, none.
			super(a, "perf_avatar", "always", always, always, wifi, none);
		}
	}

	static class MoreAvatarWifiClickListener extends SettingChoiceListener {
		MoreAvatarWifiClickListener(MoreAvatar a, ImageView always, ImageView wifi, ImageView none) {
			super(a, "perf_avatar", "wifi", wifi, always, wifi, none);
		}
	}

	static class MoreAvatarNoneClickListener extends SettingChoiceListener {
		MoreAvatarNoneClickListener(MoreAvatar a, ImageView always, ImageView wifi, ImageView none) {
			super(a, "perf_avatar", "none", none, always, wifi, none);
		}
	}
}
