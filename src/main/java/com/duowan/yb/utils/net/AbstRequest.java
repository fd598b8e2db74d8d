/*
 * Base class for HTTP requests: it gathers query parameters, loading-dialog and notice options,
 * timeouts and cache settings, while subclasses perform the transport through the abstract get,
 * post, multipartPost, abort and retry methods. A body or failure goes through handleResponse,
 * then handleResult, to an AbsResponseListener, and successful JSON may be written to a file
 * cache. Each cache file sits in a directory named after the URL's host and path, on external
 * storage and optionally also in the app cache directory. Call setContext before setNeedNotice or
 * getLoadingListener, and set the loading and notice flags before setListener, because the
 * listener copies them only at that moment.
 */
package com.duowan.yb.utils.net;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.TextUtils;

import com.duowan.yb.plugin.R;
import com.duowan.yb.utils.GlobalData;
import com.duowan.yb.utils.MD5;
import com.duowan.yb.utils.NetworkUtils;
import com.duowan.yb.utils.SystemUtils;
import com.duowan.yb.utils.ui.BaseUi;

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

	protected int mRequestType = 0;
	protected final int TYPE_GET = 0;
	protected final int TYPE_POST = 1;

	protected Object mUrl;
	/**
	 * Starts as a HashMap; setNeedSign swaps it for a TreeMap, so its keys are then encoded in
	 * sorted order.
	 */
	protected Map mParams = new HashMap();
	/**
	 * These pairs go after the encoded parameters without being encoded.
	 */
	protected Map mNotEncodeParams = new HashMap();
	protected String postContent;
	protected boolean isPostContent = false;
	protected int statusCode;
	protected int mSocketTimeout = 20000;
	protected int mConnectTimeout = 5000;
	/**
	 * Set by subclasses when transport fails; isTimeout and handleResponse inspect it to choose
	 * between timeout, no-connect and generic error callbacks.
	 */
	protected Exception mException;
	protected boolean mNeedLoading = false;
	protected boolean mNeedNotice = false;
	protected boolean mCancelable = true;
	protected boolean mMustSuccess = true;
	protected Context mContext;
	public String mTimeoutMsg;
	
	String mLoadingText = null;
	protected BaseUi mBaseUi;
	private ILoadingListener mLoadingListener = null;
	protected CacheType mCacheType = CacheType.NONE;
	protected int mRequestId = 0;
	/**
	 * Holds the cached text already delivered by getCache(listener), so handleResult can skip a
	 * second callback when the network returns the same body.
	 */
	protected String mResultCache = null;
	protected boolean mNeedSign = false;
	protected AbsResponseListener mListener;
	public static final String TAG = "DuowanNetwork";
	/**
	 * Computed lazily and then reused, so parameters added after the first getCacheKey call do not
	 * change it.
	 */
	private String mCacheKey;
	private boolean mDoubleCache;
	private boolean mNeedDefaultParam = true;
	
	/**
	 * Both cache roots are resolved when the class loads, so GlobalData.app must already be set by
	 * then.
	 */
	private static final String SDCARD_DIR_NETWORK = Environment.getExternalStorageDirectory().getPath()+"/YB/NetworkData/";
	private static final String PACKAGE_DIR_NETWORK = GlobalData.app.getCacheDir().getAbsolutePath()+"/YB/NetworkData/";
	/* cache TTL, 单位秒 */
	int mCacheTTL = 60 * 60 * 24;
	
	public AbstRequest(Object url) {
		mUrl = url;
	}

	/**
	 * get url
	 */
	public Object getUrl() {
		return mUrl;
	}
	public int getRequestId() {
		return mRequestId;
	}
	/**
	 * getParam also merges the default parameters into mParams, so this call changes the request's
	 * parameter map.
	 */
	public Object getCompleteUrl() {
		return mUrl + "?" + getParam();
	}
	
	/**
	 * Null values are dropped, and an existing key is overwritten, unlike addParamNx, which keeps
	 * the first value.
	 */
	public void setParam(String name, Object value) {
		if (value != null) {
			mParams.put(name, value);
		}
	}
	
	public void setNotEncodeParam(String name, Object value){
		if(value != null)
			mNotEncodeParams.put(name, value);
	}
	public void setMapParam(Map params){
		if(params != null)
			mParams.putAll(params);
	}
	
	public void setNeedDefaultParam(boolean need){
		mNeedDefaultParam = need;
	}
	
	public void addParamNx(String name, Object value) {
		if (value != null && !mParams.containsKey(name)) {
			mParams.put(name, value);
		}
	}
	public void setPostContent(String content) {
		postContent = content;
		isPostContent = true;
	}

	public void setSocketTimeout(int time) {
		mSocketTimeout = time;
	}
	
	public void setConnectTimeout(int time) {
		mConnectTimeout = time;
	}

	public void setContext(Context c) {
		mBaseUi = BaseUi.getInstance(c);
		mContext = c;
	}
	public BaseUi getBaseUi(){
		return mBaseUi;
	}
	public void setNeedNotice(boolean need){
		if(need && mContext == null){
			SystemUtils.e("setNeedNotice error. You must setContext first.");
			// deliberately fails fast when no context was set
			mContext.getFilesDir();
		}
		mNeedNotice = need;
	}
	
	public void setMustSuccess(boolean success){
		mMustSuccess = success;
	}
	
	/**
	 * Copying into a TreeMap keeps the parameters already set; passing false later does not turn
	 * the map back into a HashMap.
	 */
	public void setNeedSign(boolean need) {
		mNeedSign = need;
		if(mNeedSign == true){
			mParams = new TreeMap(mParams);
		}
	}

	/**
	 * Adds the default parameters, then joins both parts. For example, encoded "a=1" and unencoded
	 * "b=2" give "a=1&b=2"; if either part is empty they are joined with no "&", so "" and "b=2"
	 * give "b=2".
	 */
	public String getParam(){
		buildDefaultParam();
		String param = Utility.encodeParameters(mParams);
		String notEncodepParam =  Utility.notEncodeParameters(mNotEncodeParams);
		if(param.length() == 0 || notEncodepParam.length() == 0)
			param += notEncodepParam;
		else{
			param += "&" + notEncodepParam;
		}
		return param;
	}
	public boolean getNeedLoading() {
		return mNeedLoading;
	}
	
	public void setNeedLoading(boolean need) {
		setNeedLoading(need, "");
	}

	/**
	 * Passing a null listener drops any custom listener set earlier; getLoadingListener can then
	 * build the default one that shows a dialog.
	 */
	public void setNeedLoading(boolean need, String loadingText) {
		mLoadingText = loadingText;
		setNeedLoading(need, (ILoadingListener) null);
	}
	
	/**
	 * Builds a new listener on every call and stores it in mLoadingListener, so handleResponse can
	 * hide that same dialog later. Cancelling the dialog aborts the request and calls
	 * mListener.onCancel, so a listener must be set by then.
	 */
	protected ILoadingListener getLoadingListener(){
		if (mContext == null) {
			SystemUtils.e("setNeedLoading error. You must setContext first.");
			// deliberately fails fast when no context was set
			mContext.getFilesDir();
		}
		mLoadingListener = new ILoadingListener() {
			public void showLoading(final AbstRequest request) {
				if(mBaseUi != null){
					mBaseUi.showLoading(mLoadingText, mCancelable, new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							SystemUtils.d("abort url:"+request.getUrl());
							request.abort();
							mListener.onCancel(mRequestId);
						}
					});
				}else{
					SystemUtils.e("setNeedLoading need setContext first.");
				}
			}
			public void hideLoading() {
				if(mBaseUi != null){
					mBaseUi.hideLoading();
				}else{
					SystemUtils.e("setNeedLoading need setContext first.");
				}
			}
		};
		return mLoadingListener;
	}
	
	public void setTimeoutMsg(String msg){
		mTimeoutMsg = msg;
	}
	public void setNeedLoading(boolean need, ILoadingListener loadingListener) {
		mNeedLoading = need;
		mLoadingListener = loadingListener;
	}
	
	public void setCancelable(boolean cancelable) {
		mCancelable = cancelable;
	}
	
	public void setCacheType(CacheType type) {
		mCacheType = type;
	}
	
	public void setCacheTTL(int ttl) {
		mCacheTTL = ttl;
	}
	
	public void setDoubleCache(boolean doubleCache) {
		mDoubleCache = doubleCache;
	}
	
	public void setRequestId(int id) {
		mRequestId = id;
	}

	/**
	 * initLisener copies the flags as they are now; loading or notice changes made after this call
	 * do not reach the listener.
	 */
	public void setListener(AbsResponseListener listener) {
		initLisener(listener);
		if (listener != null) {
			if(mContext != null && listener != null){
				listener.setContext(mContext);
			}
			mListener = listener;
			mListener.setRequest(this);
		}
	}
	/**
	 * Cache file names have the form "<query>_<ttl>_<expiryMillis>", and only names whose TTL
	 * matches mCacheTTL are considered. Expired matches are deleted while the directory is listed.
	 * With query "abc", TTL 60 and a current time of 6000, "abc_60_5000" is deleted and
	 * "abc_60_9000" is returned. Files with another TTL are left untouched.
	 */
	private File findCacheFile(File dir, final String query) {
		final long time = new Date().getTime();
		File fileList[] = dir.listFiles(new FileFilter() {
			public boolean accept(File f) {
				boolean isTarget = false;
				String fileName = f.getName();
				String tmpQueryTTL1 = query + "_" + mCacheTTL + "_";
				if (fileName.startsWith(tmpQueryTTL1)) {
					
					// Removing the prefix leaves only the expiry timestamp, which must parse as a
					// long.
					String timestampStr = fileName.replace(tmpQueryTTL1, "");
					long timestamp = Long.parseLong(timestampStr);
					SystemUtils.d(AbstRequest.TAG, "timestemp:"+timestamp+", curTimestemp:"+time);
					if (timestamp >= time) {
						isTarget = true;
						SystemUtils.d(AbstRequest.TAG, "find cache:"+fileName);
					} else {
						SystemUtils.d(AbstRequest.TAG, "delete outofdate cache:"+fileName);
						f.delete();
					}
				}
				return isTarget;
			}
		});
		if (fileList != null && fileList.length > 0) {
			// Sorting is by name, so when timestamps have equal length, the last entry is the file
			// with the latest expiry.
			Arrays.sort(fileList);
			return fileList[fileList.length - 1];
		}
		return null;
	}
	private File getCacheFile(String key) {
		String[] keyValue = key.split("\\?", 3);
		String[] hostPathArr = keyValue[0].split("://", 3);
		String quoteValue = keyValue[1];
		File cacheFile = null;
		
		String dirSdcardPath = SDCARD_DIR_NETWORK + hostPathArr[1];
		File dirSdcard = new File(dirSdcardPath);
		if(!dirSdcard.exists()) {
			dirSdcard.mkdirs();
			if (mDoubleCache) {
				String dirPackagePath = PACKAGE_DIR_NETWORK + hostPathArr[1];
				File dirPackage = new File(dirPackagePath);
				if(dirPackage.exists()) {
					cacheFile = findCacheFile(dirPackage, quoteValue);
				} else {
					dirPackage.mkdirs();
				}
			}
		} else {
			cacheFile = findCacheFile(dirSdcard, quoteValue);
		}
		
		return cacheFile;
	}
	protected String getCacheKey() {
		
		
		if (mCacheKey == null) {
			String paramStr = Utility.encodeParameters(mParams);
			String urlString = mUrl.toString();
			String[] stringArr = urlString.split("\\?");
			if (stringArr.length >= 2) {
				urlString = stringArr[0];
				String fromParam = stringArr[1];
				paramStr += "&" + fromParam;
			}
			mCacheKey = urlString + "?" + MD5.toMd5(paramStr);
		}
		return mCacheKey;
	}
	public void setCacheKey(String skey){
		String urlString = mUrl.toString();
		mCacheKey = urlString + "?" + skey;
	}
	/**
	 * Only the first line of the file is read, which matches the single-line JSON that
	 * setCache(JSONObject) writes.
	 */
	public String getCache() {
		String ret = null;
		String key = getCacheKey();
		File cacheFile = getCacheFile(key);
		if (cacheFile != null && cacheFile.exists()) {
			FileReader in = null;
			try {
				in = new FileReader(cacheFile);
				BufferedReader reader = new BufferedReader(in);
				ret = reader.readLine();
				if (ret == null) {
					SystemUtils.e(TAG, "cache file is null, file:"+cacheFile.getAbsolutePath());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return ret;
	}

	/**
	 * Returns true only when the cache fully answers the request. With CACHE_NETWORK_FIRST and a
	 * network available, the cache is skipped. A cached hit is passed to the listener with
	 * "_fromCache" set to true. CACHE_AND_REQUEST delivers the cache but returns false so the
	 * network request still runs. A JSON parse failure returns false but leaves mResultCache set.
	 */
	protected boolean getCache(AbsResponseListener listener) {
		boolean isHit = false;
		// network only, no need handle cache
		if (mCacheType != CacheType.NONE && listener != null) {
			if(mCacheType == CacheType.CACHE_NETWORK_FIRST && NetworkUtils.isAvailable()
					){
				return false;
			}
			try {
				mResultCache = getCache();
				if (mResultCache != null) {
					JSONObject json = new JSONObject(mResultCache);
					json.put("_fromCache", true);
					listener.onSuccess(mRequestId, json, mResultCache);
				}
				if (mResultCache != null && mCacheType != CacheType.CACHE_AND_REQUEST) {
					isHit = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return isHit;
	}
	public void setCache(JSONObject obj){
		String key = getCacheKey();
		String value = obj.toString();
		setCache(key, value);
	}
	/**
	 * getCacheFile may already return the package copy when the external directory was just
	 * created; with double caching the package directory is then searched again and any match
	 * there is deleted too.
	 */
	public void removeCache()
	{
		String key = getCacheKey();
		File cacheFile = getCacheFile(key);
		if (cacheFile != null) {
			cacheFile.delete();
		}
		if (mDoubleCache) {
			String[] keyValue = key.split("\\?", 3);
			String[] hostPathArr = keyValue[0].split("://", 3);
			File packageFile = findCacheFile(new File(PACKAGE_DIR_NETWORK + hostPathArr[1]), keyValue[1]);
			if (packageFile != null) {
				packageFile.delete();
			}
		}
	}
	/**
	 * A null key falls back to getCacheKey, which is what handleResult gets when mCacheKey was
	 * never computed. The file name adds the TTL and an expiry in milliseconds: with TTL 60 at
	 * time 1000, query "d" becomes "d_60_61000".
	 */
	public void setCache(String key, String value) {
		String[] keyValue = null;
		if (key == null) {
			keyValue = getCacheKey().split("\\?", 3);
		} else {
			keyValue = key.split("\\?", 3);
		}
		String[] hostPathArr = keyValue[0].split("://", 3);
		String quoteValue = keyValue[1];
		long expireTime = new Date().getTime() + mCacheTTL * 1000;
		quoteValue += "_" + mCacheTTL + "_" + expireTime;
		writeSdcard(SDCARD_DIR_NETWORK + hostPathArr[1], quoteValue, value);
		if (mDoubleCache) {
			writePackageCache(PACKAGE_DIR_NETWORK + hostPathArr[1], quoteValue, value);
		}
	}
	
	/**
	 * If the directory cannot be created, the write is skipped without an error; after an
	 * IOException the partial file is deleted so findCacheFile will not pick it up.
	 */
	private void writeSdcard(String dirPath, String cacheKey, String result) {
		File f = new File(dirPath, cacheKey);
		FileWriter out = null;
	    try {
	    	File dir = new File(dirPath);
	    	if (!dir.exists()) {
	    		boolean mkSuc = dir.mkdirs();
	    		if (!mkSuc) {
	    			return;
	    		}
	    	}
	        out = new FileWriter(f);
	        out.append(result);
	        out.close();
	    } catch (IOException e) {
			e.printStackTrace();
			f.delete();
	    } 
	}
	
	/**
	 * Unlike writeSdcard, the mkdirs result is ignored and a failed write is only printed, so a
	 * partial file may remain.
	 */
	private void writePackageCache(String dirPath, String cacheKey, String result) {
	    FileWriter out;
		try {
			File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			
			File f = new File(dirPath, cacheKey);
			out = new FileWriter(f);
			out.append(result);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Runs on every getParam call and overwrites caller values that use the same keys; null values
	 * are skipped by setParam.
	 */
	private void buildDefaultParam()
	{
		if(mNeedDefaultParam)
		{
			setParam("d_uuid", GlobalData.getUuid());
			setParam("g_ver", GlobalData.getGameVersion());
			setParam("sdk_ver", GlobalData.getSdkVersion());
			setParam("g_appid", GlobalData.getAppId());
			setParam("d_uuid",GlobalData.getUuid());
			setParam("g_cid",GlobalData.getChannel());
		}
	}
	/**
	 * Builds an unencoded "k=v&k2=v2" string, skipping null values; keys are cast to String, so
	 * the map's keys must be strings.
	 */
	protected String mapToStr(Map map){
		Iterator it = map.keySet().iterator();
		StringBuilder b = new StringBuilder();
		while(it.hasNext()){
			String k = (String)it.next();
			Object v = map.get(k);
			if(v == null)
				continue;
			if(b.length() != 0){
				b.append("&");
			}
			b.append(k + "=" + v.toString());
		}
		return b.toString();
	}
	
	protected boolean isTimeout(){
		if(mException != null && (mException instanceof ConnectTimeoutException || mException instanceof SocketTimeoutException))
		{
			return true;
		}
		return false;
	}

	/**
	 * The loading dialog is hidden first. An empty body means a timeout if mException is a connect
	 * or socket timeout, a success with no data on status 200, the no-connect message on 404 or
	 * when any exception was recorded, and a generic error otherwise. Any exception thrown inside,
	 * including from listener callbacks, is reported as onError with its message.
	 */
	protected void handleResponse(String ret) {
		if (mListener != null) {
			try {
				if (mNeedLoading && mLoadingListener != null) {
					mLoadingListener.hideLoading();
				}
				if (TextUtils.isEmpty(ret)) {
					if(isTimeout())
					{
						mListener.onTimeout(mRequestId, this);
					}else if(statusCode == HttpStatus.SC_OK){
						mListener.onSuccess(mRequestId, null, null);
					}else{
						SystemUtils.e("http statusCode:"+statusCode+", url:"+mUrl);
						if (statusCode == 404) {
							String errorStr = GlobalData.app.getString(R.string.duowan_sdk_request_tip_no_connect);
							mListener.onError(mRequestId, 0, errorStr, null);
						} else {
							if (mException != null) {
								String errorStr = GlobalData.app.getString(R.string.duowan_sdk_request_tip_no_connect);
								mListener.onError(mRequestId, 0, errorStr , null);
							} else {
								String errorStr = GlobalData.app.getString(R.string.duowan_sdk_request_tip_error);
								mListener.onError(mRequestId, 0, errorStr, null);
							}
						}
					}
				} else {
					SystemUtils.d(AbstRequest.TAG, "mRequestId:"+mRequestId+", url:"+mUrl+", response:"+ret);
					handleResult(ret);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mListener.onError(mRequestId, 0, e.getMessage(), null);
			}
		}
	}

	/**
	 * A body that is not JSON is passed on as raw text through onSuccess. "result" greater than
	 * zero counts as success; with caching on, a body equal to the cached text produces no second
	 * callback and no rewrite. Otherwise "code" and "msg" go to onError.
	 */
	private void handleResult(String ret) {
		JSONObject json = null;
		try {
			json = new JSONObject(ret);
		} catch (JSONException e1) {
			mListener.onSuccess(mRequestId, null, ret);
			return;
		}
		if (json.optInt("result", 0) > 0) {
			if (mCacheType != CacheType.NONE) {
				if (!ret.equals(mResultCache)) {
					mListener.onSuccess(mRequestId, json, ret);
					setCache(mCacheKey, ret);
					mResultCache = null;
				}
			} else {
				mListener.onSuccess(mRequestId, json, ret);
			}
		} else {
			int code = json.optInt("code", 0);
			String msg = json.optString("msg", "");
			mListener.onError(mRequestId, code, msg, json);
		}
	}
	/**
	 * Copies the request's current context, loading and notice flags and URL into the listener.
	 */
	private void initLisener(AbsResponseListener listener)
	{
		if(listener != null)
		{
			listener.setContext(mContext);
			listener.setNeedLoading(mNeedLoading);
			listener.setNeedNotice(mNeedNotice);
			listener.setUrl(mUrl);
		}
	}
	/**
	 * A listener that does nothing lets get() and post() run without a caller-supplied listener,
	 * so the callbacks inside handleResponse always have a target.
	 */
	private void makeDefaultListener()
	{
		if(mListener == null){
			setListener(new AbsResponseListener() {
				public void onSuccess(int requestId, JSONObject response, String content) {
					
				}
			});
		}
	}
	
	public void get() {
		makeDefaultListener();
		get(mListener);
	}

	abstract public void abort();
	abstract public void get(AbsResponseListener listener);

	public void post() {
		makeDefaultListener();
		post(mListener);
	}
	abstract public void post(AbsResponseListener mListener);
	abstract public void multipartPost(AbsResponseListener mListener);
	abstract public void retryRequest();
	abstract public void setHeader(String key, String value);
	
}
