/*
 * Hub of the thread display settings: it shows the current image, summary, avatar and font-size
 * values as text, and each row opens that setting's choice screen. refreshSettingLabels reads all
 * four values from AppContext and finds each label by resource name. It runs in onCreate and again
 * in every onResume, so a value chosen in a child screen shows as soon as the user comes back.
 */
package com.duowan.bbs.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.LayoutIds;
import com.duowan.bbs.ViewIds;
import com.duowan.bbs.common.ActivityFinishListener;
import com.umeng.analytics.MobclickAgent;

public class MoreThreadView extends BaseActivity {
	private RelativeLayout imageLayout;
	private RelativeLayout summaryLayout;
	private RelativeLayout avatarLayout;
	private RelativeLayout fontSizeLayout;
	Context context;
	private TextView imageText;
	private TextView summaryText;
	private TextView avatarText;
	private TextView fontSizeText;
	private AppContext appContext;
	private String avatarSetting;
	private String summarySetting;
	private String fontSizeSetting;
	private String imageSetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.more_thread_view);
		MobclickAgent.a();
		MobclickAgent.onEvent(this, "MoreThreadView");
		// 获取ApplicationContext
		appContext = (AppContext) this.getApplication();
		context = this;
		imageLayout = (RelativeLayout) findViewById(ViewIds.thread_image_layout);
		summaryLayout = (RelativeLayout) findViewById(ViewIds.thread_summary_layout);
		avatarLayout = (RelativeLayout) findViewById(ViewIds.thread_avatar_layout);
		fontSizeLayout = (RelativeLayout) findViewById(ViewIds.thread_font_size_layout);
		imageText = (TextView) findViewById(ViewIds.thread_image_text);
		summaryText = (TextView) findViewById(ViewIds.thread_summary_text);
		avatarText = (TextView) findViewById(ViewIds.thread_avatar_text);
		fontSizeText = (TextView) findViewById(ViewIds.thread_font_size_text);
		findViewById(ViewIds.back).setOnClickListener(ActivityFinishListener.create(this));
		// Labels are filled before the listeners are attached; onResume fills them again straight
		// after creation.
		refreshSettingLabels();
		imageLayout.setOnClickListener(new ThreadViewImageClickListener(MoreThreadView.this));
		summaryLayout.setOnClickListener(new ThreadViewSummaryClickListener(MoreThreadView.this));
		avatarLayout.setOnClickListener(new ThreadViewAvatarClickListener(MoreThreadView.this));
		fontSizeLayout.setOnClickListener(new ThreadViewFontSizeClickListener(MoreThreadView.this));
	}


	// 按当前设置查找对应的字符串资源并显示
	private void refreshSettingLabels() {
		avatarSetting = appContext.getAvatarSetting();
		summarySetting = appContext.getSummarySetting();
		fontSizeSetting = appContext.getFontSizeSetting();
		imageSetting = appContext.getImageSetting();
		// The name is built as prefix plus value: an image setting of "high" looks up the string
		// resource "setimage_high".
		int imageId = getResources().getIdentifier("setimage_" + imageSetting,
				"string", getPackageName());
		// getIdentifier returns 0 when no resource has the name, and TextView.setText(0) throws
		// Resources.NotFoundException, so every value must have a matching string resource.
		imageText.setText(imageId);
		int summaryId = getResources().getIdentifier(
				"setsummary_" + summarySetting, "string", getPackageName());
		summaryText.setText(summaryId);
		int avatarId = getResources().getIdentifier(
				"setavatar_" + avatarSetting, "string", getPackageName());
		avatarText.setText(avatarId);
		int fontSizeId = getResources().getIdentifier(
				"setfontsize_" + fontSizeSetting, "string", getPackageName());
		fontSizeText.setText(fontSizeId);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Re-reads all four settings on each return from a child screen.
		refreshSettingLabels();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/** Opens the choice screen of one display setting. */
	static class SettingScreenListener implements View.OnClickListener {
		private final MoreThreadView activity;
		/**
		 * A raw Class of the activity to open; each subclass fixes it in its constructor.
		 */
		private final Class screen;

		SettingScreenListener(MoreThreadView activity, Class screen) {
			this.activity = activity;
			this.screen = screen;
		}

		@Override
		public void onClick(View v) {
			// Started with plain startActivity, because the labels are refreshed through onResume,
			// not through a result.
			activity.startActivity(new android.content.Intent(activity, screen));
		}
	}

	static class ThreadViewImageClickListener extends SettingScreenListener {
		ThreadViewImageClickListener(MoreThreadView a) {
			super(a, MoreImageQuality.class);
		}
	}

	static class ThreadViewSummaryClickListener extends SettingScreenListener {
		ThreadViewSummaryClickListener(MoreThreadView a) {
			super(a, MoreSummary.class);
		}
	}

	static class ThreadViewAvatarClickListener extends SettingScreenListener {
		ThreadViewAvatarClickListener(MoreThreadView a) {
			super(a, MoreAvatar.class);
		}
	}

	static class ThreadViewFontSizeClickListener extends SettingScreenListener {
		ThreadViewFontSizeClickListener(MoreThreadView a) {
			super(a, MoreFontSize.class);
		}
	}
}
