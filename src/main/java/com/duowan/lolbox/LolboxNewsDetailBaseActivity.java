package com.duowan.lolbox;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
		cacheDir = application.getCacheDirectory();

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
			PlayerEngineDialog.show(this, "", "",
									preferenceService.isThirdPartyMediaPlayerOpen() ? getResources().getString(2131428135)
											: isOldSdk() ? getResources().getString(2131428136) : null, handler);
			engineNotInstalled = true;
		} else {
			engineNotInstalled = false;
		}
		return engineNotInstalled;
	}

	/**
	 * 更新进度提示框的内容，未显示时（且未被隐藏）将其显示
	 */
	static void showProgressMessage(LolboxNewsDetailBaseActivity activity, String message) {
		if (!activity.isFinishing()) {
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
				activity.progressDialog.setMessage(message);
				activity.progressDialog.setCancelable(true);
			} else if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
				activity.progressDialog.setMessage(message);
				activity.progressDialog.setCancelable(true);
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
}
