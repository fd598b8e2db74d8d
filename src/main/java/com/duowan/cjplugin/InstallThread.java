/*
 * Copies the file on its own thread, then moves to the UI thread to dismiss the activity's waiting
 * dialog. From there it either starts the app or logs the failure. The target comes from
 * installState.pluginFile(), and FileOutputStream overwrites any apk already at that path.
 */
package com.duowan.cjplugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies a framework-loaded app's apk into the plug-in folder, then opens the app. */
class InstallThread extends Thread {

	private final YBPluginActivity activity;
	private final String apkPath;

	InstallThread(YBPluginActivity activity, String apkPath) {
		this.activity = activity;
		this.apkPath = apkPath;
	}

	@Override
	public void run() {
		boolean installed;
		try {
			File target = activity.installState.pluginFile();
			InputStream in = new FileInputStream(apkPath);
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			installed = true;
		} catch (IOException e) {
			e.printStackTrace();
			installed = false;
		}
		// The result is copied into a final local so the runnable can capture it.
		final boolean done = installed;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The dialog is dismissed on both outcomes, before the branch.
				activity.uiHelper.dismiss();
				if (done) {
					activity.startApp(null);
				} else {
					com.duowan.cjplugin.utils.LogUtil.error("install failed: " + apkPath);
				}
			}
		});
	}
}
