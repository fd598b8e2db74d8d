/*
 * Runs one HTTP request on a worker thread as a Runnable, usually handed to RequestManager by
 * postItSelf. run picks from cacheType whether to read the cache, the network or both, and turns
 * bytes into a result with the subclass's parserData. The listener hears zero to two handleData
 * calls, possibly error or notNetConnection, and finish last. Subclasses supply getUrl and
 * parserData. Caching goes through an optional CacheHanlder keyed by cacheKey, and callbacks are
 * posted to the main looper unless callBackInUIThread is turned off.
 */
package com.duowan.lolbox.net;

import android.os.Handler;
import android.os.Looper;

import com.duowan.imbox.wup.ByteArrayPool;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.imbox.wup.PoolingByteArrayOutputStream;
import com.duowan.lolbox.utils.DWLogPrint;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

/**
 * 一个网络请求。 提供给外面使用，一般使用ProtocolWrapper
 * 
 */
public abstract class Request implements Runnable {
	/**
	 * Bound to the main looper, so posted callbacks run on the UI thread.
	 */
	private static Handler uiHandler = new Handler(Looper.getMainLooper());
	/**
	 * 唯一标识
	 */
	protected String cacheKey;
	private Map<String, String> postData = new HashMap<String, String>();
	/**
	 * ONLY_NET skips the cache; ONLY_CACHE never touches the network; PRIORITY_CACHE goes to the
	 * network only on a cache miss; DOUBLE_RESULT reports a cache hit first and then the network
	 * result.
	 */
	public static final int CACHE_TYPE_ONLY_NET = 1;// 仅仅网络
	public static final int CACHE_TYPE_ONLY_CACHE = 2;// 仅仅缓存
	public static final int CACHE_TYPE_PRIORITY_CACHE = 3;// 优先读取缓存，缓存没有的情况下，再读网络
	public static final int CACHE_TYPE_DOUBLE_RESULT = 4;// 缓存，网络都会读取，回调两次
	protected int cacheType = CACHE_TYPE_ONLY_NET;// 缓存类型
	/**
	 * 6 * 60 * 60 * 1000 = 21,600,000 ms.
	 */
	protected long cacheTime = 6 * 60 * 60 * 1000;// 缓存时间(默认6小时)
	protected boolean callBackInUIThread = true;// 是否在UI线程执行请求回调，方便修改view
	/**
	 * Only this weak reference is read when calling back; requestCallBackIdel exists just to keep
	 * the listener from being garbage collected.
	 */
	private WeakReference<IRequstListenser> requestCallBack = null;// 请求回调
	private IRequstListenser requestCallBackIdel;
	protected boolean isPost = false;
	protected boolean canCacheExpire = true;

	/**
	 * 是否为post请求，默认为get请求
	 * 
	 * @return
	 */
	public boolean isPost() {
		return isPost;
	}

	public void setPost(boolean isPost) {
		this.isPost = isPost;
	}

	/**
	 * 缓存接口
	 */
	private CacheHanlder cacheHanlder = null;

	@Deprecated
	public void setCachePath(File cacheDir) {
		// Points a FileCacheHanlder at a child directory named data under the given directory.
		cacheDir = new File(cacheDir, "/data/");
		cacheHanlder = new FileCacheHanlder(cacheDir);
	}

	public CacheHanlder getCacheHanlder() {
		return cacheHanlder;
	}

	/**
	 * 设置自定义的缓存方式
	 * @param cacheHanlder
	 */
	public void setCacheHanlder(CacheHanlder cacheHanlder) {
		this.cacheHanlder = cacheHanlder;
	}

	public boolean isCanCacheExpire() {
		return canCacheExpire;
	}
	/**
	 * 是否缓存过期，默认永久缓存
	 * @param canCacheExpire
	 */
	public void setCanCacheExpire(boolean canCacheExpire) {
		this.canCacheExpire = canCacheExpire;
	}

	/**
	 * 设置唯一标识
	 * 
	 * @param cacheKey
	 */
	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	/**
	 * 获取获取守缓存标识
	 */
	public String getCacheKey() {
		return cacheKey;
	}

	/**
	 * 获取缓存类型
	 */
	public int getCacheType() {
		return cacheType;
	}

	/**
	 * 设置自身缓存类型
	 * 
	 * @param cacheType
	 */
	public void setCacheType(int cacheType) {
		this.cacheType = cacheType;
	}

	/**
	 * 获取缓存时间长度
	 * 
	 * @return
	 */
	public long getCachetime() {
		return cacheTime;
	}

	/**
	 * 设置缓存时间长度 单位是毫秒
	 */
	public void setCachetime(long cacheTime) {
		this.cacheTime = cacheTime;
	}

	public void setIsCallBackInUiThread(boolean isInUiThread) {
		callBackInUIThread = isInUiThread;
	}

	/**
	 * 设置请求回调,绑定的是弱引用
	 * 
	 * @param r
	 */
	public void setRequestCallBack(IRequstListenser r) {
		setRequestCallBack(r,true);
	}
	
	/**
	 * 设置请求回调,绑定的是弱引用
	 * @param isActual 是否常驻回调(非弱引用) 
	 */
	public void setRequestCallBack(IRequstListenser r, boolean isActual){
		// The weak reference is always replaced, but the strong one only when isActual is true.
		// After a call with false, a listener set earlier with true stays held strongly but is no
		// longer called.
		requestCallBack = new WeakReference<IRequstListenser>(r);
		if(isActual)requestCallBackIdel = r;
	}

	/**
	 * 获取请求回调
	 * 
	 * @return
	 */
	public IRequstListenser getRequestCallBack() {
		return (requestCallBack != null && requestCallBack.get() != null) ? requestCallBack.get() : null;
	}
	
	/**
	 * 获取可用的请求回调
	 * 
	 * @return
	 */
	public IRequstListenser getActiveRequestCallback() {
		IRequstListenser result = getRequestCallBack();
		// A listener that reports itself recycled is treated like a missing one, so no callback
		// goes out.
		if (result == null || result.isRecycle()) {
			result = null;
		}
		return result;
	}

	protected void onNotNetConnection() {
		final IRequstListenser callback = getActiveRequestCallback();
		if (callback != null) {
			if (callBackInUIThread) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						// Checked again because the listener may be recycled between posting and
						// running on the UI thread.
						if (callback != null && !callback.isRecycle()) {
							callback.notNetConnection(Request.this);
						}
					}
				});
			} else {
				callback.notNetConnection(this);
			}
		}
	}

	protected void onError() {
		final IRequstListenser callback = getActiveRequestCallback();
		if (callback != null) {
			if (callBackInUIThread) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null && !callback.isRecycle()) {
							callback.error(Request.this);
						}
					}
				});
			} else {
				callback.error(this);
			}
		}
	}

	protected void onHandleData(final Object result, final boolean isCache) {
		final IRequstListenser callback = getActiveRequestCallback();
		if (callback != null) {
			if (callBackInUIThread) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null && !callback.isRecycle()) {
							try {
								// Exceptions thrown by the listener are printed, not passed on, so
								// run continues and finish still follows.
								callback.handleData(Request.this, result, isCache);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				});
			} else {
				try {
					callback.handleData(Request.this, result, isCache);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	protected void onFinish() {
		final IRequstListenser callback = getActiveRequestCallback();
		if (callback != null) {
			if (callBackInUIThread) {
				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						if (callback != null && !callback.isRecycle())
							callback.finish(Request.this);
					}
				});
			} else {
				callback.finish(this);
			}
		}
	}

	/**
	 * 把自己提交
	 */
	public void postItSelf() {
		RequestManager.getInstance().submit(this);
	}

	public final void run() {
		try {
			boolean canGetResultFromCache = false;
			// A cache read parses the bytes even when nothing was found, so parserData must accept
			// null.
			if (shouldGetFromCache()) {
				byte[] result_bytes = getDataFromCache();
				Object result = parserData(result_bytes);
				// ONLY_CACHE reports the result even when it is null. The other cache modes report
				// only a non-null result, and only that marks the cache as having answered.
				if (cacheType == CACHE_TYPE_ONLY_CACHE) {
					canGetResultFromCache = true;
					onHandleData(result, true);
				} else if (cacheType == CACHE_TYPE_PRIORITY_CACHE || cacheType == CACHE_TYPE_DOUBLE_RESULT) {
					if (result != null) {
						canGetResultFromCache = true;
						onHandleData(result, true);
					}
				}
			}
			// PRIORITY_CACHE with a cache hit stops here; DOUBLE_RESULT always goes on, so the
			// listener gets handleData twice, first with isCache true and then false.
			if (shouldGetFromNet(canGetResultFromCache)) {
				// -1 表示当前没有网络连接
				if (RequestManager.getInstance().getNetworkType() == -1) {
					onNotNetConnection();
				} else {
					String url = getUrl();
					byte[] result_bytes = performRequest(url);
					// Raw bytes are stored before parsing, so a response parserData cannot read is
					// still cached; setDataToCache skips null bytes.
					if (shouldSetToCache()) {
						setDataToCache(result_bytes);
					}

					Object result = parserData(result_bytes);
					onHandleData(result, false);
				}
			}
		} catch (OutOfMemoryError e) {
			// Out-of-memory is caught separately from Exception; a collection is requested before
			// error is reported.
			System.gc();
			onError();
		} catch (Exception e) {
			onError();
			DWLogPrint.error("" + e);
		} finally {
			// Runs on every path, so finish is always the last callback, given an active listener.
			onFinish();
		}
	}

	/**
	 * 获取是否应该获取从缓存数据
	 * 
	 * @return
	 */
	protected boolean shouldGetFromCache() {
		return cacheType == CACHE_TYPE_ONLY_CACHE || cacheType == CACHE_TYPE_PRIORITY_CACHE
			|| cacheType == CACHE_TYPE_DOUBLE_RESULT;
	}

	/**
	 * 是否去从网络读取数据
	 * 
	 * @param canGetResultFromCache
	 * @return
	 */
	protected boolean shouldGetFromNet(boolean canGetResultFromCache) {
		// Result by mode: ONLY_NET true, ONLY_CACHE false, PRIORITY_CACHE true only on a cache
		// miss, DOUBLE_RESULT true.
		return cacheType != CACHE_TYPE_ONLY_CACHE
			&& !(cacheType == CACHE_TYPE_PRIORITY_CACHE && canGetResultFromCache);
	}

	/**
	 * 是否需要缓存网络数据
	 * 
	 * @return
	 */
	protected boolean shouldSetToCache() {
		return true;
	}

	/**
	 * 从缓存里读取数据
	 * 
	 * @return
	 */
	protected final byte[] getDataFromCache() {
		byte[] result_bytes = null;
		if (cacheKey != null && !"".equals(cacheKey) && cacheHanlder != null) {
			// Passes 0 when canCacheExpire is true and cacheTime otherwise; the CacheHanlder
			// decides what that value means.
			long  time = canCacheExpire ? 0: cacheTime;
			result_bytes = cacheHanlder.get(cacheKey, time);
		}
		return result_bytes;
	}

	/**
	 * 把网络数据保存到缓存里
	 * 
	 * @param data
	 * @return
	 */
	protected final boolean setDataToCache(byte[] data) {
		boolean result = false;
		if (cacheKey != null && !"".equals(cacheKey) && data != null && cacheHanlder != null) {
			long  time = canCacheExpire ? 0: cacheTime;
			result = cacheHanlder.set(cacheKey, data, time);
		}
		return result;
	}

	/**
	 * 执行http请求
	 * 
	 * @param url
	 * @return
	 */
	protected byte[] performRequest(String url) {
		byte[] responseContents = null;
		InputStream in = null;
		PoolingByteArrayOutputStream bytes = null;
		byte[] buffer = null;
		HttpEntity responseEntity = null;
		HttpUriRequest request = null;
		ByteArrayPool bytePool = null;
		try {
			HttpClient httpClient = HttpCore.getInstance().getDefaultHttpClient();
			// POST is used when any post data is set or isPost is true; the body is the
			// form-encoded post data, otherwise a plain GET is sent.
			if ((postData != null && postData.size() > 0) || isPost) {
				HttpPost postRequest = new HttpPost(url);
				postRequest.setHeader("Content-Type", "application/multipart-formdata");
				postRequest.setEntity(new UrlEncodedFormEntity(buildPostData()));
				request = postRequest;
			} else {
				HttpGet httpGet = new HttpGet(url);
				request = httpGet;
			}
			HttpResponse httpResponse = httpClient.execute(request);

			responseEntity = httpResponse.getEntity();
			in = responseEntity.getContent();
			// Any status other than 200 returns null without reading the body.
			if (HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()) {
				// A missing or unknown length, 0 or below, falls back to 2048 bytes as the
				// stream's starting size.
				int responseContentLength = (int) responseEntity.getContentLength();
				if (responseContentLength <= 0)
					responseContentLength = 2048;
				bytePool = RequestManager.getInstance().getBytesPool();
				bytes = new PoolingByteArrayOutputStream(bytePool, responseContentLength);
				buffer = bytePool.getBuf(1024);
				int count;
				while ((count = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, count);
				}
				responseContents = bytes.toByteArray();
			}
		} catch (Exception e) {
			// On any failure the request is aborted and null is returned instead of an exception.
			DWLogPrint.error("request exception: " + e);
			if (request != null)
				request.abort();
		} finally {
			// Cleanup runs on every path; the 1024-byte read buffer goes back to the shared pool
			// only when both were obtained.
			RequestManager.silentClose(in);
			RequestManager.silentClose(responseEntity);
			if (bytePool != null && buffer != null) {
				bytePool.returnBuf(buffer);
			}
			RequestManager.silentClose(bytes);
		}
		return responseContents;
	}

	/**
	 * 设置Post数据
	 * 
	 * @param key
	 * @param val
	 */
	public void setPostData(String key, String val) {
		postData.put(key, val);
	}

	/**
	 * 设置 post 数据
	 * 
	 * @param datas
	 */
	public void setPostData(List<NameValuePair> datas) {
		// Names repeated in the list overwrite earlier values, because postData is a map.
		for (NameValuePair nameValuePair : datas) {
			setPostData(nameValuePair.getName(), nameValuePair.getValue());
		}
	}

	/**
	 * 获取post数据
	 * 
	 * @return
	 */
	private List<NameValuePair> buildPostData() {
		// Pairs come out in HashMap iteration order, so form field order is not fixed.
		List<NameValuePair> postParamList = new ArrayList<NameValuePair>();
		NameValuePair nameValuePair = null;
		if (postData != null && postData.size() != 0) {
			Iterator<Map.Entry<String, String>> iter = postData.entrySet().iterator();
			@SuppressWarnings("rawtypes")
			Map.Entry entry;
			while(iter.hasNext()){
				entry = iter.next();
				String key = (String)entry.getKey();
				String val = (String)entry.getValue();
				nameValuePair = new BasicNameValuePair(key, val);
				postParamList.add(nameValuePair);	
			}
		}
		return postParamList;
	}

	/**
	 * 获取请求的url
	 * 
	 * @return
	 */
	protected abstract String getUrl();

	/**
	 * 解析回来的数据
	 * 
	 * @param result_bytes
	 * @return
	 */
	protected abstract Object parserData(byte[] result_bytes);
}
