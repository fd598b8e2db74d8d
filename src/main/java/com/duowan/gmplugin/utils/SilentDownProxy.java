/*
 * Makes sure the DuowanCenter plugin apk is present, fetching it in the background when it is not.
 * checkPluginDown decides whether to fetch, getApkInfo requests a JSON description on a worker
 * thread and fills the static package name, URL and size fields, and download then either reuses a
 * complete file already on external storage or resumes an HTTP range download into a .tmp file.
 * Both paths end in moveFileToPluginDir, which hands the apk to DWApiHelper.replaceApk. The static
 * fields must be filled before download runs, because the save-file name and the completeness
 * check both use fileSize.
 */
package com.duowan.gmplugin.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.duowan.gmplugin.plugin.AppBase;
import com.duowan.gmplugin.plugin.DWApiHelper;
import com.duowan.plugin.base.HostApiFactoryImp;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class SilentDownProxy {

	private static SilentDownProxy instance;
	private Context mContext;

	private SilentDownProxy(Context context) {
		mContext = context;
	}

	/**
	 * The context from the first call is kept; later calls return the same instance and ignore
	 * their argument.
	 */
	public synchronized static SilentDownProxy instance(Context context) {
		if (instance == null) {
			instance = new SilentDownProxy(context);
		}
		return instance;
	}

	/**
	 * check plugin exist or not, if not exist in plugin dir, begin to download
	 */
	public void checkPluginDown() {
		// A fetch starts when no path is known, when an absolute path names a missing file, or
		// when the check throws; a path not starting with the separator leads to no fetch.
		String pathName = DWApiHelper.getNonInstallPackagePath(AppBase.DuowanCenter
				.name());
		if (!TextUtils.isEmpty(pathName)) {
			try {
				if (pathName.startsWith(File.separator)) {
					File file = new File(pathName);
					if (!file.exists()) {
						getApkInfo();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				getApkInfo();
			}
		} else {
			Log.d("SilentDown", "noDown");
			getApkInfo();
		}
	}

	/**
	 * Written by getApkInfo's worker thread and read by download, getSaveFilePath and
	 * checkFileValid.
	 */
	private static String mPackageName;
	private static String downUrl;
	private static int fileSize;

	/**
	 * fetch the apk info and begin to download
	 */
	private void getApkInfo() {
		Thread getJsonInfoThread = new Thread() {

			@Override
			public void run() {
				String sUrl = "http://mobilegame.example/client/gameDetail.do?game=CESHI";
				try {
					HttpGet httpGet = new HttpGet(sUrl);
					HttpParams httpParameters = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParameters, 30 * 1000);
					HttpClient httpClient = new DefaultHttpClient(httpParameters);
					HttpResponse httpResponse = httpClient.execute(httpGet);
					if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						String result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
						if (!TextUtils.isEmpty(result)) {
							final JSONObject obj = new JSONObject(result);
							mPackageName = obj.optString("packageName");
							downUrl = obj.optString("apkUrl");
							fileSize = NumberUtils.parseIntDef(obj.optString("apkSize"));
							Log.d("SilentDown", "begin to down json");
							// An empty URL or a non-positive size stops here, so download never
							// runs without the size that the file name and the completeness check
							// depend on.
							if (TextUtils.isEmpty(downUrl) || fileSize <= 0) {
								return;
							}

							download();
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		getJsonInfoThread.start();

	}

	/**
	 * Returns true only when an active network exists and is in the CONNECTED state; a missing
	 * service or no active network gives false.
	 */
	private boolean isNetConnect() {
		ConnectivityManager connectManager = null;
		try {
			connectManager = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (connectManager == null) {
			return false;
		} else {
			NetworkInfo network = connectManager.getActiveNetworkInfo();
			if (network == null) {
				return false;
			}
			State mState = network.getState();
			if (State.CONNECTED == mState) {
				return true;
			} else {
				return false;
			}
		}
	}

	private void download() {
		Log.d("SilentDown", "begin to dowan");
		if (!TextUtils.isEmpty(downUrl)) {
			final String saveFilePath = getSaveFilePath(downUrl);
			Log.d("SilentDown", "download filepath:" + "saveFilePath=" + saveFilePath);
			File saveFile = new File(saveFilePath);
			// A file at the final path counts as complete only when its length equals fileSize;
			// checkFileValid deletes a file of any other length, so the else branch then downloads
			// again, but only while a network is connected.
			if (saveFile.exists() && checkFileValid(saveFile)) {
				// 文件已存在，直接移动到插件目录
				new Thread() {
					@Override
					public void run() {
						Log.d("SilentDown", "file exist and move ");
						moveFileToPluginDir(saveFilePath);
					}
				}.start();
			} else {
				// 网络链接检查，如果有网就进行下载。
				if (isNetConnect()) {
					Log.d("SilentDown", "begin to down url:");
					Thread downloadThread = new Thread() {

						@Override
						public void run() {
							// Bytes already in the .tmp file set the resume offset: with 300000
							// bytes saved the request asks for "bytes=300000-" and writing starts
							// at offset 300000; a missing .tmp gives length 0 and a request from
							// the start.
							String filepath = getSaveFilePath(downUrl);
							File localfile = new File(filepath + ".tmp");
							long localFileSize = localfile.length();
							InputStream mInputStream = null;
							RandomAccessFile oSavedFile = null;
							try {
								URL url = new URL(downUrl);
								conn = (HttpURLConnection) url.openConnection();

								conn.setRequestProperty("User-Agent", "NetFox");
								// resume from the size of the partial file
								conn.setRequestProperty("RANGE", "bytes=" + localFileSize + "-");
								conn.setRequestMethod("GET");
								conn.setConnectTimeout(30 * 1000);
								conn.setReadTimeout(30 * 1000);
								conn.setDoInput(true);
								conn.setDoOutput(false);
								conn.setUseCaches(false);
								// Only a 206 Partial Content reply is written; any other status,
								// including a 200 full response, leaves the .tmp file as it was.
								if (conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL) {
									mInputStream = new BufferedInputStream(conn.getInputStream());
									oSavedFile = new RandomAccessFile(localfile, "rw");
									oSavedFile.seek(localFileSize);
									int ch = 0;
									byte[] buf = new byte[4096];

									while ((ch = mInputStream.read(buf)) != -1) {
										oSavedFile.write(buf, 0, ch);
									}
									localfile.renameTo(new File(filepath));
									Log.d("SilentDown", "move to file" + filepath);
									// After a successful rename the .tmp path no longer exists, so
									// this delete only removes the .tmp file when the rename did
									// not happen.
									localfile.delete();

									moveFileToPluginDir(filepath);
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								// The finally block runs on every path and closes the connection,
								// stream and file each in its own try, so one failing close does
								// not skip the others.
								if (conn != null) {
									try {
										conn.disconnect();
										conn = null;
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								if (mInputStream != null) {
									try {
										mInputStream.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}

								if (oSavedFile != null) {
									try {
										oSavedFile.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						}
					};
					downloadThread.start();
				}
			}
		}
	}

	/**
	 * With fileSize 1048576 the path is <external storage>/download/<MD5.toMd5(url)>_1048576.apk;
	 * a new size gives a new name, so a file saved under another size is not reused. The parent
	 * directory is created if missing.
	 */
	private static String getSaveFilePath(String url) {
		String md5name = MD5.toMd5(url);
		File file = new File(Environment.getExternalStorageDirectory(), "download/" + md5name
				+ "_" + fileSize + ".apk");
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		return file.getAbsolutePath();
	}

	/**
	 * 校验文件是否合法，
	 */
	private static boolean checkFileValid(File file) {
		// Exact length equality with fileSize is the only test: a 1048000-byte file against
		// 1048576 is deleted and reported invalid, and a missing file is invalid.
		boolean valid = false;
		if (file.exists()) {
			long localfilesize = file.length();
			if (localfilesize == fileSize) {
				valid = true;
			} else { // 不合法则需删除。
				try {
					file.delete();
				} catch (Exception e) {
				}
			}
		}
		return valid;
	}

	/**
	 * Connection of the running download thread; set to null again in its finally block.
	 */
	private HttpURLConnection conn;

	private void moveFileToPluginDir(String filePath) {
		// The target directory is <plugin dir>/dwplugin_apk/<DuowanCenter name>/, created if
		// missing, and replaceApk receives the apk path together with that directory.
		HostApiFactoryImp hostApiImp = new HostApiFactoryImp(mContext);
		String pluginDir = hostApiImp.getHostApi().getPluginDir();
		String root = String.format(pluginDir + "/%s/%s/", "dwplugin_apk",
				AppBase.DuowanCenter.name());
		File rootFile = new File(root);
		if (!rootFile.exists()) {
			rootFile.mkdirs();
		}

		DWApiHelper.replaceApk(filePath, root);
	}

}
