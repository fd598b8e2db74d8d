/*
 * Main "more" menu: it shows the login state, a small avatar and the cache size, and opens the
 * profile, account and display-setting screens. loggedIn and lastUid hold the login uid seen at
 * creation. onResume compares them with AppContext to detect a logout, a login or an account
 * switch, and reloads the avatar when the static AppContext.avatarChanged flag, raised by the
 * profile screen, is set. The activity joins ActivityStack in onCreate and leaves it in onDestroy.
 * Profile and account screens start with request 0, and a RESULT_OK return refreshes the name and
 * avatar.
 */
package com.duowan.bbs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.bbs.ActivityStack;
import com.duowan.bbs.AppContext;
import com.duowan.bbs.LayoutIds;
import com.duowan.bbs.ViewIds;
import com.duowan.bbs.common.ActivityFinishListener;
import com.duowan.bbs.common.FileSizeUtil;
import com.duowan.bbs.common.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DecimalFormat;

public class MoreActivity extends BaseActivity {
	private AppContext appContext;
	private Context context;
	private RelativeLayout loginLayout;
	private RelativeLayout clearCacheLayout;
	private RelativeLayout optionLayout;
	private ImageView backView;
	private TextView userNameView;//登录的时候显示的用户名
	private RelativeLayout avatarLayout;
	private ImageView avatarView;
	/**
	 * True exactly when lastUid is non-zero; a uid of 0 means no user is logged in.
	 */
	boolean loggedIn;//在程序启动时判断用户是否登录

	TextView cacheSizeView;
	/**
	 * The uid last shown, compared in onResume to notice a switch to a different account.
	 */
	private int lastUid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.a();
		MobclickAgent.onEvent(this, "More");
		// 将该Activity加入ActivityStack管理
		ActivityStack.getInstance();
		ActivityStack.addActivity(this);
		context = this;
		appContext = (AppContext) this.getApplication();
		setContentView(LayoutIds.more);
		// 设置返回按钮的事件
		backView = (ImageView) findViewById(ViewIds.back);
		backView.setOnClickListener(ActivityFinishListener.create(this));
		lastUid = appContext.getLoginUid();
		if (lastUid == 0) {
			loggedIn = false;
		} else {
			loggedIn = true;
		}
		avatarLayout = (RelativeLayout) findViewById(ViewIds.more_avatar_layout);
		avatarView = (ImageView) findViewById(ViewIds.more_avatar);
		// 如果是登录状态，则添加带有登录用户的头像
		if (loggedIn) {
			ImageLoader
					.getInstance()
					.displayImage(StringUtils.getAvatarUrl(appContext.getLoginUid(), "small"),
							avatarView);
		}
		avatarLayout.setOnClickListener(new MoreAvatarLayoutClickListener(MoreActivity.this));
		loginLayout = (RelativeLayout) findViewById(ViewIds.more_login_layout);
		userNameView = (TextView) findViewById(ViewIds.more_user_name);
		loginLayout.setOnClickListener(new MoreLoginLayoutClickListener(MoreActivity.this));
		if (!loggedIn) {
			userNameView.setText("当前未登录");
		} else {
			userNameView.setText(appContext.getSetting("user.name"));
		}//将当前用户名显示 如果不是登录状态则显示未登录
		optionLayout = (RelativeLayout) findViewById(ViewIds.more_option_layout);
		optionLayout.setOnClickListener(new MoreOptionLayoutClickListener(MoreActivity.this));
		// 计算缓存的大小
		long fileSize = 0;
		String cacheSize = "0KB";
		File filesDir = getFilesDir();
		File cacheDir = getCacheDir();
		fileSize += FileSizeUtil.getFileSize(filesDir);
		fileSize += FileSizeUtil.getFileSize(cacheDir);
		// getExternalCacheDir从API 8 (2.2)开始才有
		if (AppContext.isSdkVersionAtLeast(8)) {
			File externalCacheDir = getExternalCacheDir();
			fileSize += FileSizeUtil.getFileSize(externalCacheDir);
		}
		// A total of 0 keeps "0KB". Otherwise the unit is picked by the thresholds 1024, 1048576
		// and 1073741824: 1536 bytes is at least 1024 but below 1048576, so it becomes 1536/1024 =
		// 1.5, formatted as "1.50KB".
		if (fileSize > 0) {
			DecimalFormat df = new DecimalFormat("#.00");
			cacheSize = fileSize < 1024 ? df.format((double) fileSize)
					+ "B" : fileSize < 1048576 ? df
					.format((double) fileSize / 1024)
					+ "KB"
					: fileSize < 1073741824 ? df
							.format((double) fileSize / 1048576)
							+ "MB" : df.format((double) fileSize
							/ 1073741824)
							+ "G";
		}
		cacheSizeView = (TextView) findViewById(ViewIds.more_cache_size);
		cacheSizeView.setText(cacheSize);
		clearCacheLayout = (RelativeLayout) findViewById(ViewIds.more_clear_cache_layout);
		clearCacheLayout.setOnClickListener(new MoreClearCacheClickListener(MoreActivity.this));
	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 将本activity从stack中移除
		ActivityStack.getInstance();
		ActivityStack.removeActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switches on resultCode, not requestCode, so any child returning RESULT_OK refreshes.
		// loggedIn is not changed here; onResume, which runs right after onActivityResult, updates
		// it.
		switch (resultCode) {
		case RESULT_OK:
			if (!loggedIn) {
				userNameView.setText("当前未登录");
			} else {
				userNameView.setText(appContext.getSetting("user.name"));
			}
			// 加载最新的头像
			if (appContext.isLogin()) {
				ImageLoader
						.getInstance()
						.displayImage(StringUtils.getAvatarUrl(appContext.getLoginUid(), "small"),
								avatarView);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// 如果当前是已登录状态且appContext的uid==0则为注销变成未登录状态
		if (loggedIn && appContext.getLoginUid() == 0) {
			lastUid = 0;
			loggedIn = false;
			userNameView.setText("当前未登录");
			ImageLoader.getInstance().cancelDisplayTask(avatarView);
			avatarView.setImageDrawable(null);
			// 如果当前是未登录状态但appContext已经登录，或者登录用户已变化
		} else if (((!loggedIn) && appContext.getLoginUid() > 0)
				|| (loggedIn && lastUid != appContext.getLoginUid())) {
			lastUid = appContext.getLoginUid();
			loggedIn = true;
			userNameView.setText(appContext.getSetting("user.name"));
		} else if (!loggedIn) {
			userNameView.setText("当前未登录");
		} else {
			userNameView.setText(appContext.getSetting("user.name"));
		}
		// 头像有变化的时候，重新加载头像
		if (AppContext.avatarChanged && appContext.isLogin()) {
			ImageLoader
					.getInstance()
					.displayImage(StringUtils.getAvatarUrl(appContext.getLoginUid(), "small"),
							avatarView);
			AppContext.avatarChanged = false;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/** The avatar row opens the profile screen; a guest is asked to log in. */
	static class MoreAvatarLayoutClickListener implements View.OnClickListener {
		private final MoreActivity activity;

		MoreAvatarLayoutClickListener(MoreActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Guests get the login dialog instead, so the profile screen always has a login uid to
			// use.
			if (activity.appContext.isLogin()) {
				activity.startActivityForResult(new Intent(activity, MoreAccountProfile.class), 0);
			} else {
				ActivityFinishListener.showLoginDialog(activity);
			}
		}
	}

	/** The login row opens the accounts, to log in or switch. */
	static class MoreLoginLayoutClickListener implements View.OnClickListener {
		private final MoreActivity activity;

		MoreLoginLayoutClickListener(MoreActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivityForResult(new Intent(activity, MoreAccountManage.class), 0);
		}
	}

	static class MoreOptionLayoutClickListener implements View.OnClickListener {
		private final MoreActivity activity;

		MoreOptionLayoutClickListener(MoreActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Started without a result code, so returning from it never triggers onActivityResult
			// here.
			activity.startActivity(new Intent(activity, MoreThreadView.class));
		}
	}

	/** Asks, then clears the app's cache (AppContext.clearCache) and shows it empty. */
	static class MoreClearCacheClickListener implements View.OnClickListener {
		private final MoreActivity activity;

		MoreClearCacheClickListener(MoreActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			new android.app.AlertDialog.Builder(activity).setMessage("确定清除缓存吗？")
					.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(android.content.DialogInterface dialog, int which) {
							// The label is set to "0KB" straight away rather than recounting the
							// folders.
							activity.appContext.clearCache();
							activity.cacheSizeView.setText("0KB");
						}
					}).setNegativeButton("取消", null).show();
		}
	}
}
