/*
 * Fetches app/info for one app id on a new background thread and reads the whole response as UTF-8
 * JSON. It reports to the caller's Handler, whose thread handles the message: a DownloadInfo on
 * success, or the exception on any failure. GlobalData.app is filled from the activity first if it
 * is unset.
 */
package com.duowan.cjplugin;

import android.app.Activity;
import android.os.Handler;

import com.duowan.sdk.UrlUtils;
import com.duowan.utils.GlobalData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Asks the games server for an app's download ({"url", "name", "intro"}) off the main thread;
 * the callback gets what 1 with a DownloadInfo, or -1 with the error.
 */
class AppInfoLoader {

	static void load(final Activity activity, final Handler callback, final String appId) {
		if (GlobalData.app == null) {
			GlobalData.app = activity.getApplication();
		}
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(UrlUtils.getApiUrl() + "app/info?appId=" + appId).openConnection();
					// A connect or read timeout after 15 s throws, which lands in the catch and is
					// reported with what -1.
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int n;
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
					}
					in.close();
					JSONObject json = new JSONObject(out.toString("UTF-8"));
					DownloadInfo info = new DownloadInfo();
					// getString throws when "url" is missing, which also leads to -1. A missing
					// name becomes the empty string and a missing intro becomes null.
					info.url = json.getString("url");
					info.appName = json.optString("name");
					info.introUrl = json.optString("intro", null);
					callback.obtainMessage(1, info).sendToTarget();
				} catch (Exception e) {
					callback.obtainMessage(-1, e).sendToTarget();
				} finally {
					// The connection is closed on both the success and the error path.
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}
}
