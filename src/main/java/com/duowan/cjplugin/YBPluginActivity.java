/*
 * Screen for one plugin app that shows its title and intro page, downloads its APK, and installs
 * or launches it. onCreate asks AppInfoLoader for the download info, and AppInfoCallback stores
 * it, creates the DownloadTask through startDownload and calls refreshState. DownloadReceiver then
 * feeds broadcast progress, completion and package-added events back into refreshState, which
 * chooses between launching, installing, resuming and showing the download button. The progress
 * bar's tag (3 resume, 4 downloading) and currentState decide what a tap on the bar does.
 */
package com.duowan.cjplugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.duowan.yb.plugin.R;

import java.io.File;

public class YBPluginActivity extends Activity {
	
	
	private TextView downloadTextView;
	CustomProgressBar downloadProgressBar;
	TextView fileLengthText;
	WebView webview;
	
	final String packageAddedAction = "android.intent.action.PACKAGE_ADDED";
	/**
	 * Custom action that DownloadReceiver accepts as an install signal, alongside the platform
	 * PACKAGE_ADDED.
	 */
	final String packageAddedMyAction = "android.intent.action.PACKAGE_ADDED_MY";
	
	/**
	 * Read from the yyuid extra, 0 if absent, and passed on to launchApp.
	 */
	long userUid;

	private BroadcastReceiver packageReceiver;

	/**
	 * Null until AppInfoCallback gets a successful result; DownloadTextClickListener does nothing
	 * while it is null.
	 */
	DownloadInfo downloadInfo;
	/**
	 * Created once by startDownload; onResume and the long-press listener check it for null before
	 * refreshState dereferences it.
	 */
	com.duowan.cjplugin.utils.DownloadTask downloadTask = null;
	AppState installState;
	
	final int stateOpen = 1;
	final int stateInstall = 2;
	/**
	 * stateInstall while a download runs (showDownloadStart), stateOpen after a pause
	 * (showResumeDownload); a tap installs only in stateInstall.
	 */
	int currentState = stateOpen;
	com.duowan.cjplugin.utils.ui.DialogHelper uiHelper;
	
	/**
	 * True between onPause and onResume; installApk skips the system installer while it is set.
	 */
	boolean paused = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Stores the application in AppContext the first time; installApk later starts the
		// installer through it.
		if (com.duowan.cjplugin.utils.AppContext.application == null) {
			com.duowan.cjplugin.utils.AppContext.application = getApplication();
		}
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dw_yb_plugin_activity);
		
		userUid = getIntent().getLongExtra("yyuid", 0);
		
		installState = new AppState(this);
		uiHelper = new com.duowan.cjplugin.utils.ui.DialogHelper(this);
		downloadTextView = (TextView) findViewById(R.id.downloadText);
		downloadProgressBar = (CustomProgressBar) findViewById(R.id.downloadProgressBar);
		fileLengthText = (TextView) findViewById(R.id.fileLengthText);
		
		((TextView) findViewById(R.id.title)).setText(installState.getApp().displayName);
		downloadTextView.setText("下载" + installState.getApp().displayName);
		downloadProgressBar.setOnClickListener(new ProgressBarClickListener(this));
		downloadProgressBar.setOnLongClickListener(new ProgressBarLongClickListener(this));
		((ViewGroup) downloadTextView.getParent()).setOnClickListener(new DownloadTextClickListener(this));
		
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setDefaultTextEncodingName("UTF-8");
		webview.setWebViewClient(new PluginWebViewClient(this));
		
		// Looks up the download info by appId; the result arrives on AppInfoCallback, which
		// continues the setup.
		AppInfoLoader.load(this, new AppInfoCallback(this), installState.getApp().appId);

	}

	/**
	 * Closes this screen, then launches the app if installed; otherwise, when installIfDownloaded
	 * returns false, it falls back to confirmAndDownload.
	 */
	public void startApp(View v) {
		finish();
		
		if (installState.isInstalled()) {
			PluginManager.getInstance().launchApp(this, installState.getApp().code, userUid);
		} else if (!installState.installIfDownloaded()) {
			confirmAndDownload();
		}
	}
	
	/**
	 * Builds the task once, so repeated calls do nothing. The receiver is registered with two
	 * filters because PACKAGE_ADDED broadcasts carry a package: data URI and match only a filter
	 * declaring that scheme.
	 */
	public final void startDownload() {
		if (downloadTask == null) {
			if (packageReceiver == null) {
				packageReceiver = new DownloadReceiver(this);
				IntentFilter filter = new IntentFilter();
				filter.addAction(com.duowan.cjplugin.utils.DownloadTask.ACTION_DOWNLOAD_STATE);
				filter.addAction(com.duowan.cjplugin.utils.DownloadTask.ACTION_DOWNLOAD_REQUEST);
				filter.addAction(com.duowan.cjplugin.utils.DownloadTask.ACTION_DOWNLOAD_REMOVE);
				filter.addAction(com.duowan.cjplugin.utils.DownloadTask.ACTION_DOWNLOAD_ITEM);
				filter.addAction("android.intent.action.PACKAGE_ADDED_MY");
				registerReceiver(packageReceiver, filter);

				filter = new IntentFilter();
				filter.addAction("android.intent.action.PACKAGE_ADDED");
				filter.addDataScheme("package");
				registerReceiver(packageReceiver, filter);
			}

			downloadTask = com.duowan.cjplugin.utils.DownloadTask.create(downloadInfo.url, downloadInfo.appName);
			// Name is the enum constant plus the current millis, e.g. YBClient_<millis>.apk.
			downloadTask.fileName = installState.getApp().name() + "_"
					+ System.currentTimeMillis() + ".apk";
			downloadTask.setFileType("apk");
			downloadTask.mode = 0;
			Intent intent = getIntent();
			// The notification reopens this intent with CLEAR_TOP, so an existing instance in the
			// task is reused and the screens above it are cleared.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			downloadTask.notifyIntent = intent;
		}
	}
	
	/**
	 * Visible apps install on InstallThread behind a progress dialog; others go to the system
	 * installer through an ACTION_VIEW intent, started from the application context and so needing
	 * NEW_TASK, and only while not paused.
	 */
	final void installApk(String apkPath) {
		if (installState.getApp().visible) {
			uiHelper.showProgress("正在为你打开应用，请稍后..");

			new InstallThread(this, apkPath).start();
		} else if (!paused) {
			com.duowan.cjplugin.utils.LogUtil.debug("777", apkPath);
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			com.duowan.cjplugin.utils.AppContext.application.startActivity(intent);
		}
	}
	
	/**
	 * Does nothing until startDownload has created the task; off Wi-Fi the user confirms first,
	 * and DownloadConfirmListener then calls beginDownload.
	 */
	final void confirmAndDownload() {
		if (downloadTask != null) {
			if (!com.duowan.cjplugin.utils.NetworkUtil.isWifi()) {
				uiHelper.showConfirm("当前是非Wifi网络，确定要下载吗？", new DownloadConfirmListener(this));
			} else {
				beginDownload();
			}
		}
	}

	final void beginDownload() {
		showDownloadStart();
		downloadTask.start();
		downloadTask.checkCompleted();
	}

	static void updateDownloadProgress(YBPluginActivity activity, long downloaded, long total) {
		// Long math keeps the product from overflowing before the division, e.g. 5,000,000 of
		// 20,000,000 bytes gives 25; callers pass only total above 0.
		int percent = (int) (100L * downloaded / total);
		activity.downloadProgressBar.setLabel(null);
		activity.downloadProgressBar.setProgress(percent);
		activity.refreshProgress();
	}

	static void showDownloadComplete(YBPluginActivity activity) {
		activity.downloadProgressBar.setLabel(null);
		activity.downloadProgressBar.setProgress(100);
	}

	final void refreshProgress() {
		if(downloadTask.isPaused()) {
			showResumeDownload();
		}
	}
	
	/**
	 * Picks the view in priority order: an installed app clears the task and launches; a finished
	 * or already downloaded APK shows the install caption and installs it; a partial file shows
	 * resume (paused or failed) or downloading; no file shows the plain download button.
	 */
	final void refreshState() {
		((ViewGroup) downloadProgressBar.getParent()).setVisibility(View.VISIBLE);
		if (installState.isInstalled()) {
			downloadTask.clear();
			startApp(null);
		} else if (downloadTask.checkCompleted() || installState.isApkDownloaded()) {
			updateView("安装" + installState.getApp().displayName, -1, stateInstall);
			installApk(downloadTask.filePath);
		} else {
			File localFile = downloadTask.file;
			if (localFile.exists()) {
				if (downloadTask.isPaused() || downloadTask.isFailed()) {
					showResumeDownload();
				} else {
					showDownloadStart();
				}
			} else {
				updateView(null, -1, -1);
			}
		}
	}
	
	/**
	 * Tag 4 marks the bar as downloading, so a tap pauses; an unknown size (-1) is shown as 0%.
	 */
	private void showDownloadStart() {
		currentState = stateInstall;

		int percent = getDownloadPercent();
		if (percent < 0) {
			percent = 0;
		}
		updateView(null, percent, 4);
	}

	/**
	 * Tag 3 marks the bar as resumable; with no file or an unknown size the view stays as it was.
	 */
	public final void showResumeDownload() {
		currentState = stateOpen;

		int percent = getDownloadPercent();
		if (percent >= 0) {
			String label = "继续下载(" + percent + "%)";
			updateView(label, percent, 3);
		}
	}

	/**
	 * File bytes on disk against totalLength, e.g. 3,000 of 12,000 gives 25; -1 when the file is
	 * missing or the size is still 0.
	 */
	private int getDownloadPercent() {
		int percent = -1;
		
		File localFile = downloadTask.file;
		if ((localFile.exists()) && (downloadTask.totalLength > 0L)) {
			percent = (int) (localFile.length() * 100L / downloadTask.totalLength);
		}
		
		return percent;
	}

	/**
	 * Null text with progress -1 shows the download button and hides the bar; anything else shows
	 * the bar tagged with state. With a label, -1 becomes 100, so the bar is full behind captions
	 * such as the install one; with null text the bar shows percent.
	 */
	private void updateView(String text, int progress, int state) {
		if (text == null && progress == -1) {
			((ViewGroup) downloadTextView.getParent()).setVisibility(View.VISIBLE);
			downloadProgressBar.setVisibility(View.GONE);
		} else {
			downloadProgressBar.setTag(Integer.valueOf(state));
			((ViewGroup) downloadTextView.getParent()).setVisibility(View.GONE);
			downloadProgressBar.setVisibility(View.VISIBLE);
			downloadProgressBar.setLabel(text);
			if(text != null) {
				progress = progress == -1 ? 100 : progress;
				downloadProgressBar.updateProgress(progress);
			} else {
				downloadProgressBar.updateProgress(progress);
			}
		}
	}
	
	public void onBack(View v) {
		super.onBackPressed();
	}
	
	@Override
	protected void onDestroy() {
		// The receiver exists only after startDownload, so it is unregistered only then.
		if (packageReceiver != null) {
			unregisterReceiver(this.packageReceiver);
			packageReceiver = null;
		}
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Re-checks the state on return, since the download or install may have moved on while
		// away.
		if (downloadTask != null) {
			refreshState();
		}
		
		// Cleared only after refreshState, so an installApk reached from it here still sees paused
		// as true.
		paused = false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		paused = true;
	}
	

	/** The bar's action by its state: go on (3), pause (4), install (stateInstall). */
	static class ProgressBarClickListener implements View.OnClickListener {
		private final YBPluginActivity activity;

		ProgressBarClickListener(YBPluginActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Object tag = v.getTag();
			// A missing or non-Integer tag counts as -1 and reaches the install branch.
			int state = tag instanceof Integer ? (Integer) tag : -1;
			if (state == 3) {
				activity.confirmAndDownload();
			} else if (state == 4) {
				// Pausing switches the bar to the resume view at once, without waiting for a
				// broadcast.
				activity.downloadTask.pause();
				activity.showResumeDownload();
			} else if (activity.currentState == activity.stateInstall && activity.downloadTask != null
					&& activity.downloadTask.checkCompleted()) {
				activity.installApk(activity.downloadTask.filePath);
			}
		}
	}

	/** A long press drops the download, to start it again. */
	static class ProgressBarLongClickListener implements View.OnLongClickListener {
		private final YBPluginActivity activity;

		ProgressBarLongClickListener(YBPluginActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onLongClick(View v) {
			if (activity.downloadTask != null) {
				activity.downloadTask.clear();
				// Redraws the view for the cleared task.
				activity.refreshState();
			}
			// Returning true consumes the long press, so no click follows it.
			return true;
		}
	}

	static class DownloadTextClickListener implements View.OnClickListener {
		private final YBPluginActivity activity;

		DownloadTextClickListener(YBPluginActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (activity.downloadInfo == null) {
				return;
			}
			// startDownload is a no-op once the task exists, so only the first tap creates it
			// before the download is requested.
			activity.startDownload();
			activity.confirmAndDownload();
		}
	}

	static class DownloadConfirmListener implements android.content.DialogInterface.OnClickListener {
		private final YBPluginActivity activity;

		DownloadConfirmListener(YBPluginActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			activity.beginDownload();
		}
	}

	/** The app's page opens inside the screen. */
	static class PluginWebViewClient extends android.webkit.WebViewClient {
		PluginWebViewClient(YBPluginActivity activity) {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link loads in this WebView; returning true tells the platform the app has
			// handled it.
			view.loadUrl(url);
			return true;
		}
	}

	/** Keeps the app's download and shows its page; a download already begun shows its state. */
	static class AppInfoCallback extends android.os.Handler {
		private final YBPluginActivity activity;

		AppInfoCallback(YBPluginActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// what 1 is success with a DownloadInfo in obj; any other value logs obj and shows the
			// failure text on the button.
			if (msg.what != 1) {
				com.duowan.cjplugin.utils.LogUtil.error("app info: " + msg.obj);
				activity.downloadTextView.setText("获取下载信息失败");
				return;
			}
			activity.downloadInfo = (DownloadInfo) msg.obj;
			if (activity.downloadInfo.introUrl != null) {
				activity.webview.loadUrl(activity.downloadInfo.introUrl);
			}
			// The task must exist before refreshState, which dereferences it.
			activity.startDownload();
			activity.refreshState();
		}
	}

	/** The download's progress and end, and the app's install, as they are broadcast. */
	static class DownloadReceiver extends BroadcastReceiver {
		private final YBPluginActivity activity;

		DownloadReceiver(YBPluginActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(android.content.Context context, Intent intent) {
			String action = intent.getAction();
			// Install events are checked first because they carry no url extra and would fail the
			// url match below.
			if (Intent.ACTION_PACKAGE_ADDED.equals(action) || activity.packageAddedMyAction.equals(action)) {
				activity.refreshState();
				return;
			}
			// Other events count only for this screen's task, matched by url.
			if (activity.downloadTask == null || !activity.downloadTask.getUrl().equals(intent.getStringExtra("url"))) {
				return;
			}
			if (com.duowan.cjplugin.utils.DownloadTask.ACTION_DOWNLOAD_STATE.equals(action)) {
				// A size of 0 is still stored, so getDownloadPercent returns -1 for it.
				long total = intent.getLongExtra("fileSize", 0);
				long downloaded = intent.getLongExtra("downloadedSize", 0);
				activity.downloadTask.totalLength = total;
				if (total > 0) {
					updateDownloadProgress(activity, downloaded, total);
				}
			} else if (com.duowan.cjplugin.utils.DownloadTask.ACTION_DOWNLOAD_ITEM.equals(action)) {
				// Shows 100%, then refreshState moves on to the install step.
				showDownloadComplete(activity);
				activity.refreshState();
			} else {
				// Request and remove events just redraw from the current state.
				activity.refreshState();
			}
		}
	}
}
