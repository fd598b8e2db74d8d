/*
 * Compares the version code the server announces with the installed versionCode and, when the
 * server's is higher, shows a dialog whose update button opens the download address. The network
 * call runs on a new thread for each check, and its result is posted to the main looper, where the
 * dialog or message is shown.
 */
package com.duowan.bbs.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.api.ApiClient;
import com.duowan.bbs.bean.Update;

/**
 * Asks the server for the newest version of the app and offers its download when it is newer.
 */
public class VersionChecker {

	private static final VersionChecker instance = new VersionChecker();

	public static VersionChecker getInstance() {
		return instance;
	}

	/** Checks in the background; tellNoUpdate also tells the user when there is nothing newer. */
	public void checkUpdate(final Context context, final boolean tellNoUpdate) {
		// Bound to the main looper rather than the caller's thread, so the posted runnable can
		// touch the UI whichever thread called checkUpdate.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				Update update = null;
				// A failed request only logs and leaves update null, which is then treated like
				// having nothing newer.
				try {
					update = ApiClient.checkVersion((AppContext) context.getApplicationContext());
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Update found = update;
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Equal codes count as up to date; when the package lookup fails the
						// current version is 0, so any update found is offered.
						if (found != null && found.getVersionCode() > currentVersion(context)) {
							offer(context, found);
						} else if (tellNoUpdate) {
							ActivityFinishListener.showMessage(context, "已经是最新版本");
						}
					}
				});
			}
		}.start();
	}

	private static int currentVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	private static void offer(final Context context, final Update update) {
		new AlertDialog.Builder(context).setTitle("发现新版本 " + update.getVersionName())
				.setMessage(update.getUpdateLog())
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The download address is opened with ACTION_VIEW, so whichever app
						// handles that address takes over.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getDownloadUrl())));
					}
				})
				.setNegativeButton("以后再说", null).show();
	}
}
