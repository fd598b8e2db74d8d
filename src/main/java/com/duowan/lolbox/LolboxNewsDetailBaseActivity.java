/*
 * Base screen for news detail pages that checks for an external video player engine and tracks its
 * installation in a progress dialog. checkPlayerEngine shows PlayerEngineDialog when the engine is
 * missing and hands it the PlayerEngineHandler. Messages on that handler update or close the
 * dialog through the two static helpers. Cancelling the dialog sets suppressDialog, so later
 * progress messages change its text but no longer re-open it. onCreate must run before
 * checkPlayerEngine, because it creates preferenceService and progressDialog, which the check and
 * the handler use.
 */
package com.duowan.lolbox;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.video.ExternalPlayerManager;
import com.duowan.lolbox.video.PlayerEngineDialog;
import com.duowan.lolbox.view.LoadingView;

import java.io.File;

public class LolboxNewsDetailBaseActivity extends Activity {

	/** 是否隐藏下载播放引擎的进度对话框 */
	protected boolean				suppressDialog		= false;

	/** 标识视频播放引擎是否未安装 */
	protected boolean				engineNotInstalled	= false;

	protected PreferenceService		preferenceService;

	/** 下载播放引擎的进度提示框 */
	protected ProgressDialog		progressDialog;

	/**
	 * Created at field initialisation with the no-argument Handler constructor, so it binds to the
	 * Looper of the thread that builds the activity.
	 */
	private Handler					handler				= new PlayerEngineHandler(this);

	protected File					cacheDir;

	protected LolBoxApplication		application;

	/** 自定义的Loading页面 */
	protected LoadingView loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		preferenceService = new PreferenceService(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("下载播放引擎");
		progressDialog.setOnCancelListener(new ProgressDialogCancelListener(this));

		application = (LolBoxApplication) getApplication();
		cacheDir = application.getDataCache();

		loadingView = new LoadingView(this, null);
		loadingView.setVisibility(View.GONE);
	}

	Handler	uiHandler	= new DetailUiHandler(this);

	public static boolean isOldSdk() {
		return Build.VERSION.SDK_INT <= 10; // 2.3.3
	}

	/**
	 * 检查是否安装视频播放引擎
	 */
	public final boolean checkPlayerEngine() {
		if (!ExternalPlayerManager.getInstance(this).isEngineInstalled()) {
			// The note prefers the third-party player hint. Only when that preference is off do
			// SDK 10 and lower get the old-SDK hint; otherwise the note is null.
			PlayerEngineDialog.show(this, "", "",
									preferenceService.isThirdPartyMediaPlayerOpen() ? getResources().getString(R.string.player_engine_third_party_note)
											: isOldSdk() ? getResources().getString(R.string.player_engine_old_sdk_note) : null, handler);
			engineNotInstalled = true;
		} else {
			engineNotInstalled = false;
		}
		// True means the engine was missing and the dialog was shown. A later message 3 on the
		// handler resets the flag to false.
		return engineNotInstalled;
	}

	/**
	 * 更新进度提示框的内容，未显示时（且未被隐藏）将其显示
	 */
	static void showProgressMessage(LolboxNewsDetailBaseActivity activity, String message) {
		// Dialog calls are skipped once the activity is finishing, since its window is going away.
		if (!activity.isFinishing()) {
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.setMessage(message);
				activity.progressDialog.setCancelable(true);
			} else if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
				activity.progressDialog.setMessage(message);
				activity.progressDialog.setCancelable(true);
				// The message is still updated while suppressed, so if the dialog is showing again
				// it has the latest text.
				if (!activity.suppressDialog) {
					activity.progressDialog.show();
				}
			}
		}
	}

	/**
	 * 关闭正在显示的进度提示框
	 */
	static void cancelProgressDialog(LolboxNewsDetailBaseActivity activity) {
		if (!activity.isFinishing() && activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.cancel();
		}
	}

	/**
	 * The engine install's progress (ExternalPlayerManager's messages): 1 preparing, 2 downloading
	 * ("current" of "total" bytes), 3 installed, 4 failed.
	 */
	static class PlayerEngineHandler extends Handler {
		private final LolboxNewsDetailBaseActivity activity;

		PlayerEngineHandler(LolboxNewsDetailBaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				showProgressMessage(activity, "准备下载播放引擎");
				break;
			case 2:
				long total = msg.getData().getLong("total");
				long current = msg.getData().getLong("current");
				// For example, 512 of 2048 bytes gives 512 * 100 / 2048 = 25%. A total of 0 or
				// less shows 0% instead of dividing by zero.
				showProgressMessage(activity, "正在下载播放引擎 " + (total > 0 ? current * 100 / total : 0) + "%");
				break;
			case 3:
				// The engine is now installed, so a later check of engineNotInstalled sees it as
				// present.
				activity.engineNotInstalled = false;
				cancelProgressDialog(activity);
				break;
			case 4:
				cancelProgressDialog(activity);
				break;
			}
		}
	}

	/** A cancelled progress dialog stays hidden for the rest of the download. */
	static class ProgressDialogCancelListener implements DialogInterface.OnCancelListener {
		private final LolboxNewsDetailBaseActivity activity;

		ProgressDialogCancelListener(LolboxNewsDetailBaseActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			activity.suppressDialog = true;
		}
	}

	/** The screen's handler on the main thread. */
	static class DetailUiHandler extends Handler {
		DetailUiHandler(LolboxNewsDetailBaseActivity activity) {
			super(Looper.getMainLooper());
		}
	}
}
