/*
 * Holds the shared state of one HTTP request: parameters, timeouts, loading-dialog settings, a
 * response listener and a file cache keyed by URL plus an MD5 of the parameters. A subclass builds
 * and sends the actual GET or POST. Callers configure through the setters, with setContext before
 * setNeedLoading or setNeedNotice, and then call get() or post(). Before sending,
 * getCache(listener) may answer from a cache file and stop the request. After the transfer, the
 * subclass passes the body to handleResponse, which maps empty bodies to timeout or error
 * callbacks and hands text to handleResult, which writes successful responses back to the cache.
 */
package com.duowan.utils.net;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.TextUtils;

import com.duowan.utils.GlobalData;
import com.duowan.utils.MD5;
import com.duowan.utils.NetworkUtils;
import com.duowan.utils.SystemUtils;
import com.duowan.utils.ui.BaseUi;
import com.duowan.yb.plugin.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpStatus;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstRequest {

	public static final String TAG = "DuowanNetwork";
	/**
	 * Cache root on external storage; the host and path of each request URL become a subfolder
	 * beneath it.
	 */
	private final static String SDCARD_DIR_NETWORK = Environment
			.getExternalStorageDirectory().getPath() + "/YB/NetworkData/";
	/**
	 * Second cache root inside the app cache dir, used only when mDoubleCache is set. It is built
	 * during static initialisation, so GlobalData.app must be set before this class is first
	 * touched.
	 */
	private final static String PACKAGE_DIR_NETWORK = GlobalData.app
			.getCacheDir().getAbsolutePath() + "/YB/NetworkData/";
	/**
	 * Set by the transfer when it throws; isTimeout and handleResponse read it to choose between
	 * timeout and connection-error callbacks.
	 */
	protected Exception mException;
	protected AbsResponseListener mListener;
	protected BaseUi mBaseUi;
	/**
	 * Encoded by Utility.encodeParameters; setNeedSign(true) replaces it with a TreeMap so keys
	 * come out sorted.
	 */
	protected Map mParams = new HashMap();
	/**
	 * Appended as given, after the encoded parameters.
	 */
	protected Map mNotEncodeParams = new HashMap();
	/**
	 * Once true, post() sends postContent unchanged and skips both getParam and the cache lookup.
	 */
	protected boolean isPostContent = false;
	// 单位毫秒(S*1000)
	protected int mSocketTimeout = 1000 * 20;
	/**
	 * Connect timeout in milliseconds, 5000 by default.
	 */
	protected int mConnectTimeout = 1000 * 5;
	protected boolean mNeedLoading = false;
	protected boolean mNeedNotice = false;
	protected boolean mCancelable = true;
	protected boolean mMustSuccess = true;
	protected Object mUrl;
	protected String postContent;
	public String mTimeoutMsg;
	/**
	 * Text for the default loading dialog; setNeedLoading(boolean) sets it to an empty string.
	 */
	String mLoadingText = null;
	private ILoadingListener mLoadingListener = null;
	protected CacheType mCacheType = CacheType.NONE;
	protected Context mContext;
	protected int mRequestId = 0;
	/**
	 * Body last read from cache; handleResult compares fresh responses with it, and execute skips
	 * the dialog and net-break error while it is set.
	 */
	protected String mResultCache = null;
	protected boolean mNeedSign = false;
	private boolean mNeedDefaultParam = true;
	/**
	 * Cache lifetime in seconds, default 86400 (one day); it is part of each cache file name, so
	 * files written under another TTL are not found.
	 */
	int mCacheTTL = 24 * 60 * 60;
	private boolean mDoubleCache;
	/**
	 * Last kind of call sent; retryRequest repeats it.
	 */
	protected int mRequestType = 0;
	protected final int TYPE_GET = 0;
	protected final int TYPE_POST = 1;
	/**
	 * http response状态
	 */
	protected int statusCode;

	public AbstRequest(Object url) {
		this.mUrl = url;
	}

	public Object getUrl() {
		return mUrl;
	}

	public int getRequestId() {
		return mRequestId;
	}

	/**
	 * getParam also adds the default parameters to mParams as a side effect.
	 */
	public Object getCompleteUrl() {
		return mUrl + "?" + getParam();
	}

	/**
	 * 设置请求参数
	 * 
	 * @param key
	 * @param value
	 */
	public void setParam(String key, Object value) {
		// Null values are dropped, so a key can't be cleared here; an existing key is overwritten.
		if (value != null)
			mParams.put(key, value);
	}

	/**
	 * 添加不转换的参数，用于有现成编码的参数
	 * 
	 * @param key
	 * @param value
	 */
	public void setNotEncodeParam(String key, Object value) {
		if (value != null)
			mNotEncodeParams.put(key, value);
	}

	public void setMapParam(Map map) {
		if (map != null) {
			mParams.putAll(map);
		}
	}

	public void setNeedDefaultParam(boolean mNeedDefaultParam) {
		this.mNeedDefaultParam = mNeedDefaultParam;
	}

	/**
	 * 值不为空且尚未存在时添加参数
	 * 
	 * @param key
	 * @param value
	 */
	public void addParamNx(String key, Object value) {
		if (value != null && !mParams.containsKey(key)) {
			mParams.put(key, value);
		}
	}

	public void setPostContent(String content) {
		postContent = content;
		isPostContent = true;
	}

	public void setSocketTimeout(int socketTimeout) {
		mSocketTimeout = socketTimeout;
	}

	public void setConnectTimeout(int connectTimeout) {
		mConnectTimeout = connectTimeout;
	}

	public void setContext(Context mContext) {
		// The BaseUi taken from this context draws the default loading dialog.
		mBaseUi = BaseUi.getInstance(mContext);
		this.mContext = mContext;
	}

	public BaseUi getBaseUi() {
		return mBaseUi;
	}

	public void setNeedNotice(boolean needNotice) {
		// setContext must come first: with no context this logs an error and the next line's
		// dereference throws NullPointerException.
		if (needNotice && null == mContext) {
			SystemUtils
					.e("setNeedNotice error. You must setContext first.");
			mContext.getFilesDir();
		}
		this.mNeedNotice = needNotice;
	}

	public void setMustSuccess(boolean mMustSuccess) {
		this.mMustSuccess = mMustSuccess;
	}

	/**
	 * 对参数进行签名
	 * 
	 * @param needSign
	 */
	public void setNeedSign(boolean needSign) {
		this.mNeedSign = needSign;
		if (mNeedSign) {// 使用此参数时，对参数key进行从小到大的排序
			// Current entries are copied; later setParam calls go into the TreeMap and stay sorted
			// too.
			mParams = new TreeMap(mParams);
		}
	}

	/**
	 * 获取参数并拼接成字符串，使用过程中请留意参数的值有无进行urlencode。
	 * 
	 * @参照Utility.encodeParameters
	 */
	public String getParam() {
		// Default fields are written into mParams on every call; setParam overwrites, so repeats
		// refresh rather than duplicate them.
		buildDefaultParam();
		String encode = Utility.encodeParameters(mParams);
		String NotEncode = Utility.notEncodeParameters(mNotEncodeParams);
		// The '&' is added only when both parts are non-empty: "a=1" with "" gives "a=1", "a=1"
		// with "b=2" gives "a=1&b=2".
		if (encode.length() == 0 || NotEncode.length() == 0) {
			return encode + NotEncode;
		}
		return encode + '&' + NotEncode;
	}

	public boolean getNeedLoading() {
		return mNeedLoading;
	}

	/**
	 * 需要显示loading框
	 * 
	 * @param mNeedLoading
	 */
	public void setNeedLoading(boolean mNeedLoading) {
		setNeedLoading(mNeedLoading, "");
	}

	/**
	 * 需要显示loading框
	 * 
	 * @param mNeedLoading
	 * @param loadingText
	 */
	public void setNeedLoading(boolean mNeedLoading, String loadingText) {
		mLoadingText = loadingText;
		// Passing null clears any custom listener set earlier.
		setNeedLoading(mNeedLoading, (ILoadingListener) null);
	}

	/**
	 * Builds a new default listener on each call and stores it in mLoadingListener, replacing the
	 * previous one; handleResponse hides through that stored instance.
	 */
	protected ILoadingListener getLoadingListener() {
		if (null == mContext) {
			SystemUtils
					.e("setNeedLoading error. You must setContext first.");
			mContext.getFilesDir();
		}
		this.mLoadingListener = new ILoadingListener() {
			@Override
			public void showLoading(final AbstRequest request) {
				if (mBaseUi != null) {
					mBaseUi.showLoading(mLoadingText, mCancelable,
							new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									SystemUtils.d("abort url:"
											+ request.getUrl());
									// Cancelling the dialog aborts the transfer and reports
									// onCancel with this request's id.
									request.abort();
									mListener.onCancel(mRequestId);
								}
							});
				} else {
					SystemUtils
							.e("setNeedLoading need setContext first.");
				}
			}

			@Override
			public void hideLoading() {
				if (mBaseUi != null) {
					mBaseUi.hideLoading();
				} else {
					SystemUtils
							.e("setNeedLoading need setContext first.");
				}
			}
		};
		return mLoadingListener;
	}

	/**
	 * 设置超时提示信息。
	 * 
	 * @param mTimeoutMsg
	 */
	public void setTimeoutMsg(String mTimeoutMsg) {
		this.mTimeoutMsg = mTimeoutMsg;
	}

	/**
	 * 需要显示loading框[自定义处理样式]
	 * 
	 * @param mNeedLoading
	 * @param mLoadingListener
	 */
	public void setNeedLoading(boolean mNeedLoading,
			ILoadingListener mLoadingListener) {
		this.mNeedLoading = mNeedLoading;
		this.mLoadingListener = mLoadingListener;
	}

	/**
	 * 是否允许取消
	 * 
	 * @param mCancelable
	 */
	public void setCancelable(boolean mCancelable) {
		this.mCancelable = mCancelable;
	}

	public void setCacheType(CacheType mCacheType) {
		this.mCacheType = mCacheType;
	}

	public void setCacheTTL(int mCacheTTL) {
		this.mCacheTTL = mCacheTTL;
	}

	public void setDoubleCache(boolean doubleCache) {
		this.mDoubleCache = doubleCache;
	}

	public void setRequestId(int mRequestId) {
		this.mRequestId = mRequestId;
	}

	/**
	 * initLisener runs before the null check, copying context, loading, notice and URL into the
	 * listener, so set those first; a null argument keeps the previous listener.
	 */
	public void setListener(AbsResponseListener mListener) {
		initLisener(mListener);
		if (mListener != null) {
			if (mContext != null && mListener != null) {
				mListener.setContext(mContext);
			}
			this.mListener = mListener;
			this.mListener.setRequest(this);
		}
	}

	/**
	 * Installs a listener that ignores success so get() and post() always have one to report to.
	 */
	private void makeDefaultListener() {
		if (mListener == null) {
			setListener(new AbsResponseListener() {
				@Override
				public void onSuccess(int requestId, JSONObject result,
						String strResult) {
				}
			});
		}
	}

	public abstract void get(AbsResponseListener listener);

	/**
	 * get请求
	 */
	public void get() {
		makeDefaultListener();
		get(mListener);
	}

	public abstract void setHeader(String key, String value);

	public abstract void post(AbsResponseListener listener);

	/**
	 * post请求
	 */
	public void post() {
		makeDefaultListener();
		post(mListener);
	}

	public abstract void multipartPost(AbsResponseListener listener);

	public abstract void abort();

	/**
	 * 重试（发起上次请求）
	 */
	public abstract void retryRequest();

	/**
	 * Accepts files named name_TTL_expiry whose expiry (ms since epoch) has not passed and deletes
	 * expired ones during the scan. With expiry 5000, now 4000 keeps the file and now 6000 deletes
	 * it. Returns null when none match.
	 */
	private File findCacheFile(File folder, final String name) {
		final long TIMESTEMP = new Date().getTime();
		File[] files = folder.listFiles(new FileFilter() {
			@Override
			public boolean accept(File file) {
				String fileName = file.getName();
				String nameTTL = name + "_" + mCacheTTL + "_";
				if (fileName.startsWith(nameTTL)) {
					// A matching prefix followed by non-digits makes parseLong throw out of the
					// lookup.
					long fileTimestemp = Long.parseLong(fileName.replace(
							nameTTL, ""));
					SystemUtils.d(TAG, "timestemp:" + fileTimestemp
							+ ", curTimestemp:" + TIMESTEMP);
					if (fileTimestemp >= TIMESTEMP) {
						SystemUtils.d(TAG, "find cache:" + fileName);
						return true;
					} else {
						SystemUtils.d(TAG, "delete outofdate cache:"
								+ fileName);
						file.delete();
					}
				}

				return false;
			}
		});
		File result = null;
		if (files != null && files.length > 0) {
			// Equal-length expiry digits sort by value, so the last file is the latest-expiring
			// write.
			Arrays.sort(files);
			result = files[files.length - 1];
		}
		return result;
	}

	private File getCacheFile(String cacheKey) {
		String[] items = cacheKey.split("\\?", 3);
		String[] temp = items[0].split("://", 3);
		String cachefileKey = items[1];
		File result = null;
		String sdcardDir = SDCARD_DIR_NETWORK + temp[1];
		File sdcardCacheDir = new File(sdcardDir);
		if (sdcardCacheDir.exists()) {
			result = findCacheFile(sdcardCacheDir, cachefileKey);
		} else {
			sdcardCacheDir.mkdirs();
			if (mDoubleCache) {
				String packageDir = PACKAGE_DIR_NETWORK + temp[1];
				File packageCacheDir = new File(packageDir);
				if (packageCacheDir.exists()) {
					result = findCacheFile(packageCacheDir, cachefileKey);
				} else {
					packageCacheDir.mkdirs();
				}
			}
		}
		return result;
	}

	protected String getCacheKey() {
		if (mCacheKey == null) {
			String tempParam = Utility.encodeParameters(mParams);
			String tempUrl = mUrl.toString();
			String[] temp = tempUrl.split("\\?");
			if (temp.length >= 2) {
				tempUrl = temp[0];
				tempParam += "&" + temp[1];
			}
			mCacheKey = tempUrl + "?" + MD5.toMd5(tempParam);
		}
		return mCacheKey;
	}

	/**
	 * Keeps the URL prefix so getCacheFile can still split the key into folder and file name.
	 */
	public void setCacheKey(String cacheKey) {
		mCacheKey = mUrl.toString() + "?" + cacheKey;
	}

	private String mCacheKey;

	/**
	 * Reads only the first line of the chosen file; null when no valid file exists or reading
	 * fails.
	 */
	public String getCache() {
		String result = null;
		String cacheKey = getCacheKey();
		File cacheFile = getCacheFile(cacheKey);
		if (cacheFile != null && cacheFile.exists()) {
			try {
				BufferedReader reader = new BufferedReader(new FileReader(
						cacheFile));
				result = reader.readLine();
				reader.close();
				if (result == null) {
					SystemUtils.e(TAG, "cache file is null, file:"
							+ cacheFile.getAbsolutePath());
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Skips the cache for NONE, a null listener, or CACHE_NETWORK_FIRST while the network is up. A
	 * hit is passed to onSuccess; the method returns true (do not send) on a hit, except for
	 * CACHE_AND_REQUEST, which still sends. A miss or non-JSON cache returns false.
	 */
	protected boolean getCache(AbsResponseListener listener) {
		if (mCacheType != CacheType.NONE
				&& listener != null
				&& (mCacheType != CacheType.CACHE_NETWORK_FIRST || !NetworkUtils
						.isAvailable())) {
			try {
				mResultCache = getCache();
				if (mResultCache != null) {
					JSONObject json = new JSONObject(mResultCache);
					// Marks the JSON so listeners can tell cached results apart; mResultCache
					// keeps the unmarked text for comparison.
					json.put("_fromCache", true);
					listener.onSuccess(mRequestId, json, mResultCache);
				}
				if (mResultCache != null
						&& mCacheType != CacheType.CACHE_AND_REQUEST) {
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public void setCache(JSONObject obj) {
		String key = getCacheKey();
		setCache(key, obj.toString());
	}

	/**
	 * Deletes the latest-expiring valid file in each cache root; other unexpired copies remain.
	 */
	public void removeCache() {
		File cacheFile = getCacheFile(getCacheKey());
		if (cacheFile != null) {
			cacheFile.delete();
		}
		if (mDoubleCache) {
			// 同时删除包内缓存
			String[] items = getCacheKey().split("\\?", 3);
			String[] temp = items[0].split("://", 3);
			File packageCacheFile = findCacheFile(new File(
					PACKAGE_DIR_NETWORK + temp[1]), items[1]);
			if (packageCacheFile != null) {
				packageCacheFile.delete();
			}
		}
	}

	/**
	 * File name is hash_TTL_expiry with expiry = now + TTL*1000 ms; TTL 60 at now 1000 gives
	 * hash_60_61000. TTL*1000 is int arithmetic, so TTLs above 2147483 seconds overflow.
	 */
	public void setCache(String cacheKey, String cacheValue) {
		if (cacheKey == null) {
			cacheKey = getCacheKey();
		}
		String[] tempKey = cacheKey.split("\\?", 3);
		String[] temp = tempKey[0].split("://", 3);
		long curTimestemp = new Date().getTime();
		curTimestemp += mCacheTTL * 1000;
		String fileName = tempKey[1] + "_" + mCacheTTL + "_" + curTimestemp;
		String sdcardDir = SDCARD_DIR_NETWORK + temp[1];
		writeSdcard(sdcardDir, fileName, cacheValue);
		if (mDoubleCache) {
			String packageDir = PACKAGE_DIR_NETWORK + temp[1];
			writePackageCache(packageDir, fileName, cacheValue);
		}
	}

	/**
	 * Writes only if the folder exists or can be created; on a write error the partial file is
	 * deleted so lookups can't pick it up.
	 */
	private void writeSdcard(String sdcardDir, String fileName, String cacheValue) {
		File cacheFile = new File(sdcardDir, fileName);
		try {
			File dir = new File(sdcardDir);
			if (dir.exists() || dir.mkdirs()) {
				FileWriter writer = new FileWriter(cacheFile);
				writer.append(cacheValue);
				writer.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			cacheFile.delete();
		}
	}

	private void writePackageCache(String packageDir, String fileName,
			String cacheValue) {
		try {
			File dir = new File(packageDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File cacheFile = new File(packageDir, fileName);
			FileWriter writer = new FileWriter(cacheFile);
			writer.write(cacheValue);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Adds account, device and app fields from GlobalData; nulls are skipped by setParam and
	 * same-named keys set earlier are overwritten.
	 */
	private void buildDefaultParam() {
		if (mNeedDefaultParam) {
			setParam("yyuid", GlobalData.getYYUid());
			setParam("d_uuid", GlobalData.getUuid());
			setParam("app_ver", GlobalData.getGameVersion());
			setParam("g_appid", GlobalData.getAppId());
			setParam("d_uuid", GlobalData.getUuid());
			setParam("g_cid", GlobalData.getChannel());
			setParam("username", GlobalData.getUserName());
			setParam("password", GlobalData.getPassword());
			setParam("oauthCookie", GlobalData.getOauthCookie());
			setParam("osinfo", GlobalData.getOSInfo());
			setParam("platform", "android");
		}
	}

	/**
	 * Joins non-null entries as key=value with '&', without URL encoding, in the map's iteration
	 * order.
	 */
	protected String mapToStr(Map params) {
		Iterator iterator = params.keySet().iterator();
		StringBuilder postContent = new StringBuilder();
		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			Object value = params.get(key);
			if (value != null) {
				if (postContent.length() != 0) {
					postContent = postContent.append("&");
				}
				postContent = postContent.append(key + "=" + value.toString());
			}
		}
		return postContent.toString();
	}

	protected boolean isTimeout() {
		return mException != null
				&& (mException instanceof ConnectTimeoutException || mException instanceof SocketTimeoutException);
	}

	/**
	 * Runs on the UI thread after the transfer. For an empty body: timeout exception gives
	 * onTimeout, status 200 gives onSuccess with nulls, 404 or any other exception gives the
	 * no-connection message, and other statuses the generic error. Any exception raised here is
	 * reported through onError.
	 */
	protected void handleResponse(String response) {
		if (mListener != null) {
			try {
				if (mNeedLoading && mLoadingListener != null) {
					mLoadingListener.hideLoading();
				}
				if (TextUtils.isEmpty(response)) {
					if (isTimeout()) {
						mListener.onTimeout(mRequestId, this);
					} else if (statusCode == HttpStatus.SC_OK) {
						mListener.onSuccess(mRequestId, null, null);
					} else {
						SystemUtils.e("http statusCode:" + statusCode
								+ ", url:" + mUrl);
						if (statusCode == HttpStatus.SC_NOT_FOUND) {
							// 404错误归结为需要重新连接的错误
							String errorMsg = GlobalData.app
									.getString(R.string.duowan_sdk_request_tip_no_connect);
							mListener.onError(mRequestId, 0, errorMsg, null);
						} else if (mException != null) {
							String errorMsg = GlobalData.app
									.getString(R.string.duowan_sdk_request_tip_no_connect);
							mListener.onError(mRequestId, 0, errorMsg, null);
						} else {
							String errorMsg = GlobalData.app
									.getString(R.string.duowan_sdk_request_tip_error);
							mListener.onError(mRequestId, 0, errorMsg, null);
						}

					}
				} else {
					SystemUtils.d(TAG, "mRequestId:" + mRequestId + ", url:"
							+ mUrl + ", response:" + response);
					handleResult(response);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				mListener.onError(mRequestId, 0, ex.getMessage(), null);
			}

		}
	}

	/**
	 * Non-JSON text goes to onSuccess with null JSON. A positive "result" is success; otherwise
	 * "code" and "msg" go to onError, e.g. {"result":0,"code":5,"msg":"x"} gives onError(id, 5,
	 * "x", json). With caching on, a body equal to the cached text is neither reported again nor
	 * rewritten.
	 */
	private void handleResult(String response) {
		JSONObject json = null;
		try {
			json = new JSONObject(response);
		} catch (JSONException e) {
			mListener.onSuccess(mRequestId, json, response);
			return;
		}
		int errorCode = json.optInt("result", 0);
		if (errorCode > 0) {
			if (mCacheType != CacheType.NONE) {
				if (!response.equals(mResultCache)) {
					mListener.onSuccess(mRequestId, json, response);
					setCache(mCacheKey, response);
					mResultCache = null;
				}
			} else {
				mListener.onSuccess(mRequestId, json, response);
			}
		} else {
			errorCode = json.optInt("code", 0);
			String msg = json.optString("msg", "");
			mListener.onError(mRequestId, errorCode, msg, json);
		}
	}

	/**
	 * Copies this request's settings into the listener.
	 */
	private void initLisener(AbsResponseListener listener) {
		if (listener != null) {
			listener.setContext(mContext);
			listener.setNeedLoading(mNeedLoading);
			listener.setNeedNotice(mNeedNotice);
			listener.setUrl(mUrl);
		}
	}
}
