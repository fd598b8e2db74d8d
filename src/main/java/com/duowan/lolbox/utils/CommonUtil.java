package com.duowan.lolbox.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.utils.CommonUtils;
import com.duowan.lolbox.LolBoxStartActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.BoxLoadingDialog;
import com.duowan.lolbox.download.VideoHandler;
import com.duowan.lolbox.download.utils.ImageLoadUtil;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.update.IUpdateClient;
import com.garvato.core.update.IUpdateCore;
import com.garvato.core.update.NewUpdateInfo;
import com.garvato.core.update.UpdateRequest;
import com.garvato.core.update.UpdateResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The box's shared helpers: the image and file helpers of ImageLoadUtil, and the reading of the
 * box's data urls through the data cache, counts as text, screenshots and saved pictures.
 */
public class CommonUtil extends ImageLoadUtil {

	/** loadURL reads the network only (and stores what it gets in the cache). */
	private static final int CACHE_NONE = 0;
	/** loadURL reads the cache first and the network only for what is not cached. */
	private static final int CACHE_FIRST = 1;
	/** loadURL reads the network first and the cache when the network fails. */
	private static final int NET_FIRST = 2;

	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	public interface ImCallback3<A, B, C> {
		void onCallback(A a, B b, C c);
	}

	/** The data cache: lolBoxCache on external storage, or in the app's cache without it. */
	public static File getCacheFile(Context context) {
		return cacheDir(context, "lolBoxCache");
	}

	/** The heroes' sound files. */
	public static File getSoundCacheFile(Context context) {
		return cacheDir(context, "lolBoxSoundCache");
	}

	private static File cacheDir(Context context, String name) {
		File dir;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = new File(Environment.getExternalStorageDirectory(), name);
		} else {
			dir = new File(context.getCacheDir(), name);
		}
		new File(dir, "images").mkdirs();
		new File(dir, "data").mkdirs();
		return dir;
	}

	/** The cache mode the data screens read with: cache first when offline, else network first. */
	public static int getCacheModel(Context context) {
		return isNetWorkOk(context) ? NET_FIRST : CACHE_FIRST;
	}

	public static boolean isNetWorkWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/**
	 * The body of url as text, read by the cache mode (CACHE_NONE, CACHE_FIRST or NET_FIRST);
	 * what the network gives is kept in cache/data under the MD5 of the url. Null when neither
	 * the network nor the cache has it. Blocks: call it off the main thread.
	 */
	public static String loadURL(String url, int cacheMode, File cache) {
		File cached = new File(cache, "data/" + toMd5(url.getBytes()));
		if (cacheMode == CACHE_FIRST && cached.exists()) {
			return readText(cached);
		}
		byte[] body = httpGet(url);
		if (body != null) {
			cached.getParentFile().mkdirs();
			write(cached, body);
			return new String(body);
		}
		if (cacheMode != CACHE_NONE && cached.exists()) {
			return readText(cached);
		}
		return null;
	}

	/** The cached picture of url (see ImageLoadUtil.getImage); cached pictures never change. */
	public static File getImage(String url, int cacheMode, File cache) {
		return getImage(url, cache);
	}

	/** Shows url in the view, cached in the data cache. */
	public static void asyncImageLoad(ImageView iv, String url) {
		asyncImageLoad(iv, url, getCacheFile(iv.getContext()));
	}

	private static byte[] httpGet(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return readAll(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	private static String readText(File file) {
		try {
			InputStream in = new FileInputStream(file);
			try {
				return new String(readAll(in));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	private static boolean write(File file, byte[] data) {
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Unpacks the zip file into the folder. */
	public static void unZipFolder(String zipFile, String outDir) throws Exception {
		ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
		try {
			File base = new File(outDir).getCanonicalFile();
			ZipEntry entry;
			byte[] buffer = new byte[8192];
			while ((entry = in.getNextEntry()) != null) {
				File file = new File(base, entry.getName()).getCanonicalFile();
				if (!file.getPath().startsWith(base.getPath() + File.separator)) {
					continue;
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					out.close();
				}
			}
		} finally {
			in.close();
		}
	}

	/** Counts from ten thousand on in units of 万 with one decimal: 12345 gives "1.2万". */
	public static String getTenThousandCount(int count) {
		return count < 10000 ? String.valueOf(count) : oneDecimal(count / 10000f) + "万";
	}

	/** Counts from a thousand on in units of 千 with one decimal: 1234 gives "1.2千". */
	public static String getThousandCount(int count) {
		return count < 1000 ? String.valueOf(count) : oneDecimal(count / 1000f) + "千";
	}

	private static String oneDecimal(float value) {
		String text = String.valueOf((int) (value * 10) / 10f);
		return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
	}

	/**
	 * Draws the view into a picture and keeps it as a JPEG in the screenshot folder of the data
	 * cache; null when it can't be written.
	 */
	public static File getScreenHot(View view) {
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
		view.draw(new Canvas(bitmap));
		File dir = new File(getCacheFile(view.getContext()), "screenshot");
		dir.mkdirs();
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
				bitmap.recycle();
			}
			return file;
		} catch (Exception e) {
			return null;
		}
	}

	/** A message with only the OK button. */
	public static void showAlert(Activity activity, String message) {
		new BoxAlertDialog(activity).setMessage(message).setOnlyOkBtn(true).show();
	}

	/**
	 * Opens the intent at once on wifi; on a mobile network only after the user agrees to spend
	 * data on it.
	 */
	public static void alertNetWorkWifi(final Activity activity, final Intent intent) {
		if (isNetWorkWifi(activity) || !isNetWorkOk(activity)) {
			activity.startActivity(intent);
			return;
		}
		new BoxAlertDialog(activity).setTitle(R.string.label_notice).setMessage(R.string.label_image_network_alert)
				.setOnClickListener(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == BoxAlertDialog.OP_OK) {
							activity.startActivity(intent);
						}
					}
				}).show();
	}

	/** The file path behind a content uri from the gallery, or the path of a file uri. */
	public static String getAbsolutePathFromUri(Context context, Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
				null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** This device's first address that is not a loopback one (IPv4 or IPv6), or "". */
	public static String getIPAddress(boolean useIPv4) {
		try {
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
					if (!addr.isLoopbackAddress() && (addr instanceof Inet4Address) == useIPv4) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// no interfaces
		}
		return "";
	}

	/** The corner flag of a shared link: news or video, else -1 for none. */
	public static int getLinkFlagResByUrl(String url) {
		if (url.contains("toNewsDetail")) {
			return R.drawable.recent_box_news_icon;
		}
		if (url.toLowerCase().contains("video")) {
			return R.drawable.play;
		}
		return -1;
	}

	/** Deletes the cached videos (temp/video of the box's folders) older than the given minutes. */
	public static void clearVideoCache(int minutes) {
		File dir = com.duowan.lolbox.LolboxFileCacheUtil.getInstance().getCommonTempVideoCache();
		if (dir != null) {
			cleanCache(dir, System.currentTimeMillis() - minutes * 60 * 1000L);
		}
	}

	/**
	 * Downloads the picture and saves it to the system album (type 0); when the album refuses
	 * it, to the Pictures/lolbox folder (type 1) with its path. The callback hears on the main
	 * thread.
	 */
	public static void savePictureNew(final String url, final ImCallback3<Boolean, Integer, String> callback) {
		new Thread() {
			@Override
			public void run() {
				final Context context = ImClient.getApplicationContext();
				File image = getImage(url, getCacheFile(context));
				boolean ok = false;
				int type = 0;
				String path = null;
				if (image != null) {
					Uri uri = insertImage(context, image);
					if (uri != null) {
						ok = true;
						path = uri.toString();
					} else {
						File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
								"lolbox");
						dir.mkdirs();
						File copy = new File(dir, image.getName() + ".jpg");
						FileUtils.copySingleFile(image, copy);
						ok = copy.exists();
						type = 1;
						path = copy.getAbsolutePath();
					}
				}
				final boolean success = ok;
				final int insertType = type;
				final String savedPath = path;
				sHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onCallback(success, insertType, savedPath);
					}
				});
			}
		}.start();
	}

	/** Downloads the picture into the system album; the callback hears its uri, or null. */
	public static void savePicture(final String url, final ImClient.ImCallback<Uri> callback) {
		new Thread() {
			@Override
			public void run() {
				Context context = ImClient.getApplicationContext();
				File image = getImage(url, getCacheFile(context));
				final Uri uri = image == null ? null : insertImage(context, image);
				sHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onCallback(uri);
					}
				});
			}
		}.start();
	}

	private static Uri insertImage(Context context, File image) {
		try {
			String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), image.getAbsolutePath(),
					image.getName(), null);
			return uri == null ? null : Uri.parse(uri);
		} catch (Exception e) {
			return null;
		}
	}

	/** The market the app was published on, by the channel its package is marked with. */
	public static LolBoxStartActivity.AppChannel isAppChannel4MK(Context context) {
		String channel = CommonUtils.getChannel();
		for (LolBoxStartActivity.AppChannel appChannel : LolBoxStartActivity.AppChannel.values()) {
			if (appChannel.name().equals(channel)) {
				return appChannel;
			}
		}
		return LolBoxStartActivity.AppChannel.defchannel;
	}

	public static void downloadVideoExternal(Context context, String videoId, String title, String videoImageSrc) {
		VideoHandler.downloadExternal(context, videoId, title, videoImageSrc);
	}

	/**
	 * Asks the update core for a newer app, closing the loading dialog on the answer; a newer one is
	 * offered and LolBoxUpgradeService downloads it. A manual check also tells that none is newer.
	 */
	public static void checkingUpgrade(final Activity activity, final boolean manual,
			final BoxLoadingDialog loadingDialog, boolean notify) {
		ICoreManagerBase.addClient(new IUpdateClient() {
			@Override
			public void onUpdateResult(UpdateResult result, boolean notify) {
				if (result == UpdateResult.Updating) {
					return;
				}
				ICoreManagerBase.removeClient(this);
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				final NewUpdateInfo info = CoreFactory.getCore(IUpdateCore.class).getUpdateInfo();
				if (activity.isFinishing()) {
					return;
				}
				if ((result == UpdateResult.NeedDownload || result == UpdateResult.Ready) && info != null) {
					new BoxAlertDialog(activity).setTitle(R.string.label_check_update).setMessage(info.getNote())
							.setOnClickListener(new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == BoxAlertDialog.OP_OK) {
										Intent intent = new Intent().setClassName(activity, "com.duowan.lolbox.LolBoxUpgradeService");
										intent.putExtra("apkName", "lolbox_" + info.getVersion() + ".apk");
										intent.putExtra("downLoadUrl", info.getUrl());
										activity.startService(intent);
									}
								}
							}).show();
				} else if (manual && result == UpdateResult.Recent) {
					BoxToast.success("当前已是最新版本");
				} else if (manual) {
					BoxToast.error("检查更新失败");
				}
			}

			@Override
			public void onUpdateProgress(long progress, long total) {
			}
		});
		CoreFactory.getCore(IUpdateCore.class).update(manual ? UpdateRequest.ManualCheck : UpdateRequest.Check, notify);
	}
}
