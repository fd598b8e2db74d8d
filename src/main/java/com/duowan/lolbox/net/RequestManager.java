/*
 * Sends HTTP requests and wire-protocol packets through one app-wide singleton that init must set
 * up with the Application context before submit runs anything. The static helpers build a typed
 * Request (string, JSON object, JSON array, or one or many UniPackets), attach a cache handler and
 * a listener adapter, and hand it to postItSelf. Protocol batches go through postUniPacket with a
 * CachePolicy, which chains postUniPacketByCache and postUniPacketByNet in the order the policy
 * names and reports each round to a ProtocolWrapperCallback. One lock guards lazy creation of two
 * file cache handlers and a shared Apache HttpClient that adds gzip, guid and user-agent headers
 * and unzips gzip replies.
 */
package com.duowan.lolbox.net;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Looper;
import android.text.TextUtils;

import com.duowan.imbox.utils.CommonUtils;
import com.duowan.imbox.wup.ByteArrayPool;
import com.duowan.imbox.wup.proto.ProDoLaunch;
import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.LolboxFileCacheUtil;
import com.duowan.lolbox.db.DBCache;
import com.duowan.lolbox.db.DBCacheCategory;
import com.duowan.lolbox.heziui.callback.CallbackInUI;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.mobile.service.YService;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Apache HttpClient classes and the Proxy host lookups used here are deprecated on Android, so
 * the warnings are suppressed for the whole class.
 */
@SuppressWarnings("deprecation")
public class RequestManager {

	public static final String LOG_TAG = "RequestManager";
	public static final String CHARSET_UTF8 = "UTF-8";
	/**
	 * A zero-length array used only as a monitor; the cache-handler getters and
	 * getDefaultHttpClient all synchronize on it.
	 */
	private byte[] lock = new byte[0];
	/**
	 * Built once by getUa and then reused for every request header.
	 */
	private static String ua;
	/**
	 * Builds the user-agent string on first use from the package version and the channel. For
	 * example, versionName 3.2, versionCode 45 and channel X give "lolbox&3.2-45&adr&X".
	 */
	@Deprecated
	public static String getUa() {
		if (TextUtils.isEmpty(ua)) {
			try {
				Context context = LolBoxApplication.getInstance();
				PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				ua = new StringBuilder().append("lolbox").append('&').append(pi.versionName).append('-')
						.append(pi.versionCode).append('&').append("adr").append('&')
						.append(CommonUtils.getChannel()).toString();
			} catch (Exception e) {
				// A single space is not empty, so after a failure later calls return it at once
				// and never try the package lookup again.
				ua = " ";
			}
		}
		return ua;
	}

	private static String guid;


	/**
	 * Codes returned by getNetworkType; CONNECTION_NULL also covers a missing context, no active
	 * network and connected types other than Wi-Fi or mobile.
	 */
	public static final int CONNECTION_NULL = -1;
	public static final int CONNECTION_NET = 0;
	public static final int CONNECTION_WAP = 1;
	public static final int CONNECTION_WIFI = 2;
	/**
	 * Null until init runs; submit and getNetworkType both check it.
	 */
	private Context context;
	/**
	 * The cached pool reuses idle threads and starts a new one whenever none is free, so the
	 * number of requests running at once is not capped here.
	 */
	private ExecutorService threadPool = Executors.newCachedThreadPool();
	private ByteArrayPool bytesPool = new ByteArrayPool(20480);
	
	/**
	 * Both handlers are created lazily by their getters under the shared lock; eter uses the user
	 * data cache directory, tmp uses the common temp data cache directory.
	 */
	private CacheHanlder eterFileCacheHanlder;
	private CacheHanlder tmpFileCacheHanlder;
	
	/**
	 * Created eagerly when the class loads; a context is still needed from init before submit runs
	 * anything.
	 */
	private static RequestManager instance = new RequestManager();
	private static DBCache wupCache = DBCache.getInstance(DBCacheCategory.WUP_PACKET_CACHE);

	private RequestManager() {
	}
	
	/**
	 * Quietly drops the request when init has not run yet or the request is null, so callers get
	 * no callback in either case.
	 */
	public void submit(Request request) {
		if(!(this.context == null || request == null)) {
			threadPool.execute(request);
		}
	}

	ByteArrayPool getBytesPool() {
		return bytesPool;
	}
	/**
	 * Lazily creates the handler for the user data cache directory, checking once without the lock
	 * and once with it.
	 */
	CacheHanlder getEterFileCacheHanlder() {
		if (eterFileCacheHanlder == null) {
			synchronized (lock) {
			    File cacheRootDir = LolboxFileCacheUtil.getInstance().getUserDataCache();
				// The second check under the lock stops two threads that both saw null from each
				// building a handler.
				if (null == eterFileCacheHanlder) {
					eterFileCacheHanlder = new FileCacheHanlder(cacheRootDir);
				}
			}
		}
		return eterFileCacheHanlder;
	}
	/**
	 * Same lazy pattern as the eter getter, but rooted in the common temp data cache directory;
	 * the Tmp request helpers use this one.
	 */
	CacheHanlder getTmpFileCacheHanlder() {
        if (tmpFileCacheHanlder == null) {
            synchronized (lock) {
                File cacheRootDir = LolboxFileCacheUtil.getInstance().getCommonTempDataCache();
                if (null == tmpFileCacheHanlder) {
                    tmpFileCacheHanlder = new FileCacheHanlder(cacheRootDir);
                }
            }
        }
        return tmpFileCacheHanlder;
	}
	/**
	 * Volatile so a thread that sees it non-null without taking the lock also sees the fully
	 * configured client.
	 */
	private volatile DefaultHttpClient httpClient;
	/**
	 * Builds the shared client once using double-checked locking and returns the same instance on
	 * every later call.
	 */
	@Deprecated
	HttpClient getDefaultHttpClient() {
		if (httpClient != null) {
			return httpClient;
		}
		synchronized(lock) {
			// Another thread may have finished building the client while this one waited for the
			// lock.
			if (httpClient != null) {
				return httpClient;
			}
			DefaultHttpClient client = new DefaultHttpClient();
			
			BasicHttpParams params = new BasicHttpParams();
			// CONNECTION_TIMEOUT (60 s) here is how long to wait for a free pooled connection. The
			// per-route and total limits are both 40, so one host can take the whole pool.
			ConnManagerParams
					.setTimeout(params, CONNECTION_TIMEOUT);
			ConnManagerParams.setMaxConnectionsPerRoute(
					params,
					new ConnPerRouteBean(
							MAX_CONNECTIONS));
			ConnManagerParams
					.setMaxTotalConnections(params,
							MAX_CONNECTIONS);

			// Set the default socket timeout (SO_TIMEOUT)
			// in milliseconds which is the timeout for waiting for
			// data.
			HttpConnectionParams.setSoTimeout(params,
					30*1000);
			// Set the timeout in milliseconds until a connection
			// is established.
			HttpConnectionParams
					.setConnectionTimeout(params,
							60*1000);
			HttpConnectionParams
					.setTcpNoDelay(params, true);
			HttpConnectionParams
					.setSocketBufferSize(params,
							SOCKET_BUFFER_SIZE);
			HttpProtocolParams.setVersion(params,
					HttpVersion.HTTP_1_1);
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http",
					PlainSocketFactory
							.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https",
					SSLSocketFactory
							.getSocketFactory(),
					443));
			// A thread-safe connection manager is needed because one client is shared by every
			// pool thread that runs requests.
			ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(
					params, schemeRegistry);
			
			client = new DefaultHttpClient(cm, params);
			
			
			// Retries a failed request up to MAX_RETRIES (3) times, waiting RETRY_SLEEP_TIME (1500
			// ms) between attempts.
			client.setHttpRequestRetryHandler(new RetryHandler(MAX_RETRIES,
					RETRY_SLEEP_TIME));
			client.addRequestInterceptor(new HttpRequestInterceptor() {

				@Override
				public void process(HttpRequest request,
						HttpContext context)
						throws HttpException,
						IOException {
					// Each header is added only when the request lacks it, so a value set by the
					// caller on the request takes precedence.
					if (!request
							.containsHeader(HEADER_ACCEPT_ENCODING)) {
						request.addHeader(
								HEADER_ACCEPT_ENCODING,
								ENCODING_GZIP);
					}
					if(!request.containsHeader(HEADER_DW_GUID)) {
						// The guid is read again from ProDoLaunch for each request rather than
						// cached here.
						request.addHeader(HEADER_DW_GUID, ProDoLaunch.getGuidHex());
					}
					if(!request.containsHeader(HEADER_DW_UA)) {
						request.addHeader(HEADER_DW_UA, getUa());
					}
				}
			});
			client.addResponseInterceptor(new HttpResponseInterceptor() {

				@Override
				public void process(HttpResponse response, HttpContext context) throws HttpException,
						IOException {
					final HttpEntity entity = response.getEntity();
					if (entity == null) {
						return;
					}
					// Only responses whose Content-Encoding lists gzip, matched without regard to
					// case, get the decompressing wrapper; other entities pass through as they
					// are.
					final Header encoding = entity.getContentEncoding();
					if (encoding != null) {
						for (HeaderElement element : encoding.getElements()) {
							if (element.getName().equalsIgnoreCase(ENCODING_GZIP)) {
								response.setEntity(new GzipDecompressingEntity(entity));
								return;
							}
						}
					}
				}
			});	
			
			httpClient = client;
		}
		return httpClient;
	}
	public static final int CONNECTION_TIMEOUT = 1000*60;
	public static final int MAX_CONNECTIONS = 40;
	public static final int MAX_RETRIES = 3;
	public static final int SOCKET_BUFFER_SIZE = 8192;
	public static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";
	public static final String HEADER_CONTENT_ENCODING = "Content-Encoding";
	public static final String HEADER_CONTENT_TYPE = "Content-Type";
	public static final String HEADER_DW_GUID = "Dw-Guid";
	public static final String HEADER_DW_UA = "Dw-Ua";
	public static final String CONTENT_TYPE_FORM_DATA = "application/multipart-formdata";
	public static final int RETRY_SLEEP_TIME = 1500;
	public static final int SOCKET_TIMEOUT = 1000*30;
	public static final String ENCODING_GZIP = "gzip";
	
	/**
	 * Wraps a gzip-labelled entity and checks the first two body bytes, so a body labelled gzip
	 * that is really plain is still returned readable.
	 */
	private class GzipDecompressingEntity extends HttpEntityWrapper {

		public GzipDecompressingEntity(final HttpEntity entity) {
			super(entity);
		}

		private GZIPInputStream gzippedStream;
		private PushbackInputStream pushbackStream;
		private InputStream wrappedStream;

		@Override
		public InputStream getContent() throws IOException {
			// Keeps all three streams in fields so consumeContent can close each of them later.
			wrappedStream = wrappedEntity.getContent();
			pushbackStream = new PushbackInputStream(wrappedStream, 2);
			// The pushback buffer of 2 lets isGZIPCompressed read the two header bytes and push
			// them back, so the stream returned still starts at byte zero.
			if (isGZIPCompressed(pushbackStream)) {
				gzippedStream = new GZIPInputStream(pushbackStream);
				return gzippedStream;
			}
			return pushbackStream;
		}

		/**
		 * Returns the wrapped entity's length, which is the size on the wire, not the size after
		 * decompression.
		 */
		@Override
		public long getContentLength() {
			return super.getContentLength();
		}

		@Override
		public void consumeContent() throws IOException {
			// Closes the outermost-opened streams first and then lets the wrapper consume the
			// wrapped entity; silentClose skips streams that getContent never created.
			silentClose(wrappedStream);
			silentClose(pushbackStream);
			silentClose(gzippedStream);
			super.consumeContent();
		}

		/**
		 * 判断返回是否为GZIP数据
		 * 
		 * @param inputStream
		 * @return
		 * @throws IOException
		 */
		private boolean isGZIPCompressed(PushbackInputStream inputStream) throws IOException {
			// Reads two bytes and pushes them back, then compares them with the gzip magic number
			// taken in little-endian order.
			boolean ret = false;
			if (inputStream != null) {
				byte[] headbs = new byte[2];
				int readstatus = inputStream.read(headbs);
				inputStream.unread(headbs);
				// The first byte is the low byte. For example, bytes 0x1f then 0x8b give 0x1f |
				// 0x8b00 = 0x8b1f, which equals GZIPInputStream.GZIP_MAGIC, so the result is true
				// only when two bytes were actually read.
				int head = headbs[0] & 0Xff | ((headbs[1] << 8) & 0Xff00);
				if (readstatus == 2 && GZIPInputStream.GZIP_MAGIC == head)
					ret = true;
			}
			return ret;
		}
	}
	
	/**
	 * Returns the eager singleton; there is no other way to get an instance.
	 */
	public static RequestManager getInstance() {
		return instance;
	}
	
	/**
	 * Must run before submit will execute anything; the Application context is kept for the
	 * process lifetime.
	 */
	public void init(Application context) {
		this.context = context;
	}
	
	/**
	 * Maps the active network to one of the CONNECTION_ codes; mobile data counts as WAP when a
	 * proxy host is configured.
	 */
	@Deprecated
	public int getNetworkType() {
		int connType = CONNECTION_NULL;
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo netinfo = cm.getActiveNetworkInfo();
			if (netinfo != null) {
				NetworkInfo.State state = netinfo.getState();
				// A network that is still connecting is treated as if it were connected.
				if (state != null
						&& (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {

					if (netinfo.getType() == ConnectivityManager.TYPE_WIFI) {
						connType = CONNECTION_WIFI;
					} else if (netinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
						// Either the system default proxy or a proxy for this context is enough to
						// report WAP.
						if (Proxy.getDefaultHost() != null || Proxy.getHost(context) != null) {
							connType = CONNECTION_WAP;
						} else {
							connType = CONNECTION_NET;
						}
					}
				}
			}
		}
		return connType;
	}
	
	/**
	 * Closes a possibly null stream and logs an IOException instead of throwing it, so cleanup can
	 * go on with the next stream.
	 */
	static void silentClose(Closeable os) {
		if (os != null) {
			try {
				os.close();
			} catch(IOException e) {
				StringBuilder builder = new StringBuilder();
				builder.append("Cannot close the stream")
				.append(e);
				DWLogPrint.error(builder.toString());
			}
		}
	}
	
	/**
	 * Entity version of the stream helper: consumeContent releases the entity's content, and a
	 * failure is logged rather than thrown.
	 */
	static void silentClose(HttpEntity entity) {
		if (entity != null) {
			try {
				entity.consumeContent();
			} catch(IOException e) {
				StringBuilder builder = new StringBuilder();
				builder.append("Cannot close the stream")
				.append(e);
				DWLogPrint.error(builder.toString());
			}
		}
	}

	/**
	 * Adapts a RequestCallback to the listener interface a Request reports to, turning each
	 * outcome into a ResponseCode; a null callback makes every event a no-op.
	 */
	private static class RequstListenser implements IRequstListenser {
		private RequestCallback callback = null;

		public RequstListenser(RequestCallback callback) {
			this.callback = callback;
		}

		@Override
		public boolean isRecycle() {
			return false;
		}

		@Override
		public void notNetConnection(Request request) {
			if (this.callback != null) {
				this.callback.onResponse(ResponseCode.NETWORK_ERROR, null, false);
			}
		}

		@Override
		public void error(Request request) {
			if (this.callback != null) {
				this.callback.onResponse(ResponseCode.FAIL, null, false);
			}
		}

		@Override
		public void handleData(Request request, Object object, boolean cacheUsed) {
			if (this.callback != null) {
				// A null result counts as FAIL even when the request itself finished; cacheUsed is
				// passed on so callers can tell cached data from fresh data.
				final ResponseCode responseCode = object == null ? ResponseCode.FAIL : ResponseCode.SUCCESS;

				callback.onResponse(responseCode, object, cacheUsed);
			}
		}

		@Override
		public void finish(Request request) {
		}
	}

	/**
	 * GET for a string, cached in the user data directory, with the callback on the UI thread.
	 */
	public static void getString(int cacheDuration, String url, RequestCallback<String> callBack) {
		getString(true, cacheDuration, url, true, callBack);
	}

	public static void getString(int cacheDuration, String url, boolean callBackInUiThread, RequestCallback<String> callBack) {
		getString(true, cacheDuration, url, callBackInUiThread, callBack);
	}

	public static void getTmpString(int cacheDuration, String url, RequestCallback<String> callBack) {
		getString(false, cacheDuration, url, true, callBack);
	}

	public static void getTmpString(int cacheDuration, String url, boolean callBackInUiThread, RequestCallback<String> callBack) {
		getString(false, cacheDuration, url, callBackInUiThread, callBack);
	}

	/**
	 * Shared body of the string helpers: isFileRoot picks the user data cache handler when true
	 * and the temp cache handler when false; cacheDuration goes to setCacheType unchanged.
	 */
	private static void getString(boolean isFileRoot, int cacheDuration, String url, boolean callBackInUiThread, RequestCallback<String> callBack) {
		RequestManager requestManager = RequestManager.getInstance();
		Request req = new StringRequest(url);
		req.setIsCallBackInUiThread(callBackInUiThread);
		req.setCacheType(cacheDuration);
		if(isFileRoot) {
			req.setCacheHanlder(requestManager.getEterFileCacheHanlder());
		} else {
			req.setCacheHanlder(requestManager.getTmpFileCacheHanlder());
		}
		req.setRequestCallBack(new RequstListenser(callBack));
		req.postItSelf();
	}

	/**
	 * 使用post方式提交请求，获取String
	 * 
	 * @param url
	 * @param data
	 * @param callBackInUiThread
	 * @param callBack
	 */
	public static void postString(String url, HashMap<String, String> data, boolean callBackInUiThread, RequestCallback<String> callBack) {
		// Unlike the GET helpers, no cache handler is attached here.
		Request req = new StringRequest(url);
		req.setIsCallBackInUiThread(callBackInUiThread);
		req.setCacheType(1);
		req.setPost(true);
		// An empty or null map sends a POST with no fields; null values are skipped while empty
		// strings are still sent.
		if (data != null && data.size() > 0)
			for (String key : data.keySet()) {
				String value = data.get(key);
				if (value != null) {
					req.setPostData(key, value);
				}
			}
		req.setRequestCallBack(new RequstListenser(callBack));
		req.postItSelf();
	}
	
	/**
	 * 使用post方式提交请求，获取String，callBack在UI线程中触发
	 * 
	 * @param url
	 * @param data
	 * @param callBack
	 */
	public static void postString(String url, HashMap<String, String> data, RequestCallback<String> callBack) {
		// Convenience overload that always delivers the callback on the UI thread.
		postString(url, data, true, callBack);
	}

	/**
	 * 获取JsonObject数据
	 * 
	 * @param cacheDuration
	 * @param url
	 * @param callBackInUiThread
	 * @param callBack
	 */
	public static void getJSONObjcet(int cacheDuration, String url, boolean callBackInUiThread, RequestCallback<JSONObject> callBack) {
		getJSONObjcet(true, cacheDuration, url, callBackInUiThread, callBack);
	}

	public static void getJSONObjcet(int cacheDuration, String url, RequestCallback<JSONObject> callBack) {
		getJSONObjcet(true, cacheDuration, url, true, callBack);
	}

	public static void getTmpJSONObject(int cacheDuration, String url, boolean callBackInUiThread, RequestCallback<JSONObject> callBack) {
		getJSONObjcet(false, cacheDuration, url, callBackInUiThread, callBack);
	}

	public static void getTmpJSONObject(int cacheDuration, String url, RequestCallback<JSONObject> callBack) {
		getJSONObjcet(false, cacheDuration, url, true, callBack);
	}
	
	/**
	 * Same setup as the string helper, but the JsonRequest yields a JSONObject.
	 */
	private static void getJSONObjcet(boolean isFileRoot, int cacheDuration, String url, boolean callBackInUiThread, RequestCallback<JSONObject> callBack) {
		RequestManager requestFactory = RequestManager.getInstance();
		Request req = new JsonRequest(url);
		req.setIsCallBackInUiThread(callBackInUiThread);
		req.setCacheType(cacheDuration);
		if(isFileRoot) {
			req.setCacheHanlder(requestFactory.getEterFileCacheHanlder());
		} else {
			req.setCacheHanlder(requestFactory.getTmpFileCacheHanlder());
		}
		req.setRequestCallBack(new RequstListenser(callBack));
		req.postItSelf();
	}
	
	public static void getJSONArray(int cacheDuration, String url, boolean callBackInUiThread, RequestCallback<JSONArray> callBack) {
		getJSONArray(true, cacheDuration, url, callBackInUiThread, callBack);
	}
	
	public static void getJSONArray(int cacheDuration, String url, RequestCallback<JSONArray> callBack) {
		getJSONArray(true, cacheDuration, url, true, callBack);
	}

	public static void getTmpJSONArray(int cacheDuration, String url, boolean callBackInUiThread, RequestCallback<JSONArray> callBack) {
		getJSONArray(false, cacheDuration, url, callBackInUiThread, callBack);
	}

	public static void getTmpJSONArray(int cacheDuration, String url, RequestCallback<JSONArray> callBack) {
		getJSONArray(false, cacheDuration, url, true, callBack);
	}

	/**
	 * Public unlike the string and JSON object variants, so callers can choose the cache directory
	 * directly.
	 */
	public static void getJSONArray(boolean isFileRoot, int cacheDuration, String url, boolean callBackInUiThread, RequestCallback<JSONArray> callBack) {
		RequestManager requestFactory = RequestManager.getInstance();
		Request req = new JsonArrayRequest(url);
		req.setIsCallBackInUiThread(callBackInUiThread);
		req.setCacheType(cacheDuration);
		if (isFileRoot) {
			req.setCacheHanlder(requestFactory.getEterFileCacheHanlder());
		} else {
			req.setCacheHanlder(requestFactory.getTmpFileCacheHanlder());
		}
		req.setRequestCallBack(new RequstListenser(callBack));
		req.postItSelf();
	}

	public static void postUniPacket(UniPacket requestPacket, RequestCallback<UniPacket> callback) {
		postUniPacket(requestPacket, true, callback);
	}
	
	/**
	 * Sends a single packet as an MdwRequest; no cache handler is attached, only the listener.
	 */
	public static void postUniPacket(UniPacket requestPacket, boolean callBackInUiThread, RequestCallback<UniPacket> callback) {
		Request req = new MdwRequest(requestPacket);
		req.setIsCallBackInUiThread(callBackInUiThread);
		req.setCacheType(1);
		req.setRequestCallBack(new RequstListenser(callback));
		req.postItSelf();
	}

	/**
	 * Batch form; the list overload with the thread flag builds one MdwsRequest for all packets.
	 */
	public static void postUniPacket(List<UniPacket> requestPackets, RequestCallback<List<UniPacket>> callback) {
		postUniPacket(requestPackets, true, callback);
	}
	
	/**
	 * Defaults to network only with the callback on the UI thread.
	 */
	public static void postUniPacket(ProtocolWrapperCallback callback, ProtocolWrapper<?>... protocols) {
		postUniPacket(callback, true, CachePolicy.ONLY_NET, protocols);
	}
	public static void postUniPacket(ProtocolWrapperCallback callback, CachePolicy policy, ProtocolWrapper<?>... protocols) {
		postUniPacket(callback, true, policy, protocols);
	}
	/**
	 * Runs the cache and network rounds in the order the policy names. Callbacks fire only when
	 * the set being reported is non-empty, so policies that report one round per source may call
	 * back once or twice.
	 */
	public static void postUniPacket(final ProtocolWrapperCallback callback, final boolean callBackInUiThread,
			final CachePolicy policy, ProtocolWrapper<?>... protocols) {

		List<ProtocolWrapper<?>> protocolList = new ArrayList<ProtocolWrapper<?>>();
		// Null entries are dropped, so the array order used later is that of the non-null
		// protocols.
		for (ProtocolWrapper<?> protocol : protocols) {
			if (protocol != null) {
				protocolList.add(protocol);
			}
		}

		// With no usable protocol the call only logs a warning and returns; the callback is never
		// invoked.
		if (protocolList.size() == 0) {
			DWLogPrint.warning("提交的有效协议个数为零");
			return;
		}

		final ProtocolWrapper<?>[] tmpProtocols = protocolList.toArray(new ProtocolWrapper[0]);

		// The cache lookup runs on a YService background thread, not on the caller's thread.
		if (policy == CachePolicy.ONLY_CACHE) {
			YService.asyncRun(new Runnable() {

                @Override
                public void run() {
                    postUniPacketByCache(tmpProtocols, new ProtocolWrapperCallback2() {

                        @Override
                        public void onResponse(ResponseCode responseCode, DataFrom dataFrom,
                                Set<ProtocolWrapper<?>> handledProtocolSet, Set<ProtocolWrapper<?>> unhandledProtocolSet) {
                            // Merging the two sets reports every protocol in one callback; each
                            // protocol carries its own DB handle result, null for misses.
                            handledProtocolSet.addAll(unhandledProtocolSet);

                            if (callback != null && handledProtocolSet.size() > 0) {
                                if (callBackInUiThread) {
                                    CallbackInUI.post(callback, responseCode, dataFrom, handledProtocolSet);
                                } else {
                                    callback.onResponse(responseCode, dataFrom, handledProtocolSet);

                                }
                            }
                        }
                    });
                }
            });
		} else if (policy == CachePolicy.ONLY_NET) {
			// Not wrapped in asyncRun because postUniPacketByNet moves off the main thread by
			// itself.
			postUniPacketByNet(tmpProtocols, new ProtocolWrapperCallback2() {

				@Override
				public void onResponse(ResponseCode responseCode, DataFrom dataFrom,
						Set<ProtocolWrapper<?>> handledProtocolSet, Set<ProtocolWrapper<?>> unhandledProtocolSet) {
					handledProtocolSet.addAll(unhandledProtocolSet);

					if (callback != null && handledProtocolSet.size() > 0) {
						if (callBackInUiThread) {
							CallbackInUI.post(callback, responseCode, dataFrom, handledProtocolSet);
						} else {
							callback.onResponse(responseCode, dataFrom, handledProtocolSet);

						}
					}
				}
			});
		} else if (policy == CachePolicy.CACHE_NET) {
			// Reports the cache round for all protocols, then sends all of them over the network
			// and reports again, so a non-null callback normally runs twice.
			YService.asyncRun(new Runnable() {

                @Override
                public void run() {
                    postUniPacketByCache(tmpProtocols, new ProtocolWrapperCallback2() {

                        @Override
                        public void onResponse(ResponseCode responseCode, DataFrom dataFrom,
                                Set<ProtocolWrapper<?>> handledProtocolSet, Set<ProtocolWrapper<?>> unhandledProtocolSet) {
                            handledProtocolSet.addAll(unhandledProtocolSet);

                            if (callback != null && handledProtocolSet.size() > 0) {
                                if (callBackInUiThread) {
                                    CallbackInUI.post(callback, responseCode, dataFrom, handledProtocolSet);
                                } else {
                                    callback.onResponse(responseCode, dataFrom, handledProtocolSet);

                                }
                            }

                            // Starts only after the cache callback has been delivered or posted,
                            // so the DB report is always issued before the network one.
                            postUniPacketByNet(tmpProtocols, new ProtocolWrapperCallback2() {

                                @Override
                                public void onResponse(ResponseCode responseCode, DataFrom dataFrom,
                                        Set<ProtocolWrapper<?>> handledProtocolSet2, Set<ProtocolWrapper<?>> unhandledProtocolSet2) {
                                    handledProtocolSet2.addAll(unhandledProtocolSet2);

                                    if (callback != null && handledProtocolSet2.size() > 0) {
                                        if (callBackInUiThread) {
                                            CallbackInUI.post(callback, responseCode, dataFrom, handledProtocolSet2);
                                        } else {
                                            callback.onResponse(responseCode, dataFrom, handledProtocolSet2);

                                        }
                                    }
                                }
                            });
                        }
                    });
                }
            });
		} else if (policy == CachePolicy.CACHE_PRIORITY) {
			// Cache hits are reported first; only cache misses go over the network. When every
			// protocol hits, no network request is made.
			YService.asyncRun(new Runnable() {

                @Override
                public void run() {
                    postUniPacketByCache(tmpProtocols, new ProtocolWrapperCallback2() {

                        @Override
                        public void onResponse(ResponseCode responseCode, DataFrom dataFrom,
                                Set<ProtocolWrapper<?>> cacheHandledProtocolSet, Set<ProtocolWrapper<?>> cacheUnhandledProtocolSet) {

                            if (callback != null && cacheHandledProtocolSet.size() > 0) {
                                if (callBackInUiThread) {
                                    CallbackInUI.post(callback, responseCode, dataFrom, cacheHandledProtocolSet);
                                } else {
                                    callback.onResponse(responseCode, dataFrom, cacheHandledProtocolSet);

                                }
                            }

                            // The set is copied into an array because postUniPacketByNet takes an
                            // array; iteration order of the HashSet decides the array order.
                            if (cacheUnhandledProtocolSet.size() != 0) {
                                ProtocolWrapper<?>[] unhandledProtocols = new ProtocolWrapper<?>[cacheUnhandledProtocolSet
                                        .size()];
                                int i = 0;
                                for (ProtocolWrapper<?> unhandledProtocol : cacheUnhandledProtocolSet) {
                                    unhandledProtocols[i++] = unhandledProtocol;
                                }

                                postUniPacketByNet(unhandledProtocols, new ProtocolWrapperCallback2() {

                                    @Override
                                    public void onResponse(ResponseCode responseCode, DataFrom dataFrom,
                                            Set<ProtocolWrapper<?>> handledProtocolSet, Set<ProtocolWrapper<?>> unhandledProtocolSet) {
                                        handledProtocolSet.addAll(unhandledProtocolSet);

                                        if (callback != null && handledProtocolSet.size() > 0) {
                                            if (callBackInUiThread) {
                                                CallbackInUI.post(callback, responseCode, dataFrom, handledProtocolSet);
                                            } else {
                                                callback.onResponse(responseCode, dataFrom, handledProtocolSet);

                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            });
		} else if (policy == CachePolicy.CACHE_PRIORITY_NET) {
			// Reports cache hits first, then sends every protocol over the network whether or not
			// the cache handled it.
			YService.asyncRun(new Runnable() {

				@Override
				public void run() {
					postUniPacketByCache(tmpProtocols, new ProtocolWrapperCallback2() {

						@Override
						public void onResponse(ResponseCode responseCode, DataFrom dataFrom,
								Set<ProtocolWrapper<?>> cacheHandledProtocolSet,
								final Set<ProtocolWrapper<?>> cacheUnhandledProtocolSet) {

							if (callback != null && cacheHandledProtocolSet.size() > 0) {
								if (callBackInUiThread) {
									CallbackInUI.post(callback, responseCode, dataFrom, cacheHandledProtocolSet);
								} else {
									callback.onResponse(responseCode, dataFrom, cacheHandledProtocolSet);

								}
							}

							// after the network round, report the protocols the cache could not handle
							postUniPacketByNet(tmpProtocols, new ProtocolWrapperCallback2() {

								@Override
								public void onResponse(ResponseCode responseCode, DataFrom dataFrom,
										Set<ProtocolWrapper<?>> handledProtocolSet, Set<ProtocolWrapper<?>> unhandledProtocolSet) {

									// The set reported here is the cache misses from the first
									// round, paired with the network round's response code and
									// data source; the network round's own handled and unhandled
									// sets are not used.
									if (callback != null && cacheUnhandledProtocolSet.size() > 0) {
										if (callBackInUiThread) {
											CallbackInUI.post(callback, responseCode, dataFrom, cacheUnhandledProtocolSet);
										} else {
											callback.onResponse(responseCode, dataFrom, cacheUnhandledProtocolSet);

										}
									}
								}
							});
						}
					});
				}
			});
		} else if (policy == CachePolicy.NET_PRIORITY) {
			// Network first: protocols the network handled are reported only on SUCCESS, and any
			// the network left unhandled fall back to the cache.
			postUniPacketByNet(tmpProtocols, new ProtocolWrapperCallback2() {

				@Override
				public void onResponse(ResponseCode responseCode, DataFrom dataFrom,
						Set<ProtocolWrapper<?>> networkHandledProtocolSet, Set<ProtocolWrapper<?>> networkUnhandledProtocolSet) {

					if (ResponseCode.SUCCESS == responseCode && callback != null && networkHandledProtocolSet.size() > 0) {
						if (callBackInUiThread) {
							CallbackInUI.post(callback, responseCode, dataFrom, networkHandledProtocolSet);
						} else {
							callback.onResponse(responseCode, dataFrom, networkHandledProtocolSet);

						}
					}

					// Includes every protocol on a failed network call, since none of them receive
					// a network result in that case.
					if (networkUnhandledProtocolSet.size() != 0) {
						ProtocolWrapper<?>[] unhandledProtocols = new ProtocolWrapper<?>[networkUnhandledProtocolSet
								.size()];
						int i = 0;
						for (ProtocolWrapper<?> unhandledProtocol : networkUnhandledProtocolSet) {
							unhandledProtocols[i++] = unhandledProtocol;
						}

						postUniPacketByCache(unhandledProtocols, new ProtocolWrapperCallback2() {

							@Override
							public void onResponse(ResponseCode responseCode, DataFrom dataFrom,
									Set<ProtocolWrapper<?>> cacheHandledProtocolSet, Set<ProtocolWrapper<?>> cacheUnhandledProtocolSet) {

								// Every fallback protocol is reported from the cache round, hit or
								// miss, so a failed network call still yields one callback.
								cacheHandledProtocolSet.addAll(cacheUnhandledProtocolSet);
								if (callback != null && cacheHandledProtocolSet.size() > 0) {
									if (callBackInUiThread) {
										CallbackInUI.post(callback, responseCode, dataFrom, cacheHandledProtocolSet);
									} else {
										callback.onResponse(responseCode, dataFrom, cacheHandledProtocolSet);

									}
								}
							}
						});
					}
				}
			});
		}
	}

	/**
	 * Internal callback that receives the handled and unhandled sets separately, so a policy can
	 * decide which protocols to report and which to pass on to the next source.
	 */
	private static interface ProtocolWrapperCallback2 {
		public void onResponse(ResponseCode responseCode, DataFrom dataFrom,
				Set<ProtocolWrapper<?>> handledProtocolSet, Set<ProtocolWrapper<?>> unhandledProtocolSet);
	}

	/**
	 * Runs on the calling thread and invokes the callback once, always with SUCCESS and DB. Each
	 * protocol is put into exactly one of the two sets, depending on whether its DB handle result
	 * is null.
	 */
	private static void postUniPacketByCache(ProtocolWrapper<?>[] protocols, ProtocolWrapperCallback2 callback) {

		Set<ProtocolWrapper<?>> handledProtocolSet = new HashSet<ProtocolWrapper<?>>();
		Set<ProtocolWrapper<?>> unhandledProtocolSet = new HashSet<ProtocolWrapper<?>>();

		for (int i = 0; i < protocols.length; i++) {
			UniPacket responsePacket = null;

			ProtocolWrapper<?> protocol = protocols[i];

			responsePacket = protocol.getResponsePacketFromCache();

			protocol.setResponsePacket(DataFrom.DB, responsePacket);
			Integer responsePacketCode = protocol.getResponsePacketCode(DataFrom.DB);

			// Without a response code the packet is cleared, so handleInside and later readers see
			// no DB packet at all.
			if (responsePacketCode == null) {
				responsePacket = null;
				protocol.setResponsePacket(DataFrom.DB, responsePacket);
			}

			Object protocolResult = protocol.handleInside(DataFrom.DB, responsePacketCode, responsePacket);
			protocol.setHandleResult(DataFrom.DB, protocolResult);

			if (protocolResult == null) {
				unhandledProtocolSet.add(protocol);
			} else {
				handledProtocolSet.add(protocol);
			}
			
			// Called for every protocol, handled or not, once its DB result is stored.
			protocol.display(DataFrom.DB);
		}

		callback.onResponse(ResponseCode.SUCCESS, DataFrom.DB, handledProtocolSet, unhandledProtocolSet);
	}

	/**
	 * If called on the main thread the work moves to a YService background thread; otherwise it
	 * runs directly on the current thread.
	 */
	private static void postUniPacketByNet(final ProtocolWrapper<?>[] protocols, final ProtocolWrapperCallback2 callback) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            YService.asyncRun(new Runnable() {

                @Override
                public void run() {
                    postUniPacketByNet1(protocols, callback);
                }
            });
        } else {
            postUniPacketByNet1(protocols, callback);
        }
    }
	/**
	 * Builds one request packet per protocol, sends them as one batch, and matches each response
	 * to its protocol by position.
	 */
	private static void postUniPacketByNet1(final ProtocolWrapper<?>[] protocols, final ProtocolWrapperCallback2 callback) {
        List<UniPacket> requestpackets = new ArrayList<>();

        for (int i = 0; i < protocols.length; i++) {
            UniPacket requestpacket = protocols[i].build();
            
            if (requestpacket != null) {
            	requestpackets.add(requestpacket);
            } else {
            	// A protocol that builds no packet aborts the whole batch with this exception
            	// before anything is sent; the number in the message is its position counting from
            	// 1.
            	throw new NullPointerException("提交的第" + (i+1) + "协议，构建数据包异常");
            }
        }

        // The inner callback stays on the request's thread because the policy code in
        // postUniPacket decides whether to post to the UI thread.
        postUniPacket(requestpackets, false, new RequestCallback<List<UniPacket>>() {

            @Override
            public void onResponse(ResponseCode responseCode, List<UniPacket> responsePackets, boolean cacheHit) {
                Set<ProtocolWrapper<?>> networkHandledProtocolSet = new HashSet<ProtocolWrapper<?>>();
                Set<ProtocolWrapper<?>> networkUnhandledProtocolSet = new HashSet<ProtocolWrapper<?>>();

                // Responses are applied only on SUCCESS; on any other code the packets are ignored
                // and classification below relies only on each protocol's stored NET result.
                if (responseCode == ResponseCode.SUCCESS) {
                    int packetNum = responsePackets.size();
                    for (int i = 0; i < packetNum; i++) {
                        UniPacket responsePacket = responsePackets.get(i);

                        // Response i belongs to protocols[i]; for example, with three protocols,
                        // responsePackets.get(2) is stored on protocols[2].
                        ProtocolWrapper<?> protocol = protocols[i];

                        protocol.setResponsePacket(DataFrom.NET, responsePacket);
                        Integer responsePacketCode = protocol.getResponsePacketCode(DataFrom.NET);
                        if (responsePacketCode == null) {
                            responsePacket = null;
                            protocol.setResponsePacket(DataFrom.NET, responsePacket);
                        }
                        protocol.setHandleResult(DataFrom.NET,
                                protocol.handleInside(DataFrom.NET, responsePacketCode, responsePacket));

                        // Only a response that has both a code and a packet is written back to the
                        // cache, so empty or undecodable replies never replace cached data.
                        if (responsePacketCode == null || responsePacket == null) {
                            // do nothing
                        } else {
                            protocol.setResponsePacketToCache(responsePacket);
                        }
                        
                        protocol.display(DataFrom.NET);
                    }
                }

                // Classification uses the stored NET handle result of every protocol, including
                // protocols with no matching response packet.
                for (ProtocolWrapper<?> protocol : protocols) {
                    if (protocol.getHandleResult(DataFrom.NET) != null) {
                        networkHandledProtocolSet.add(protocol);
                    } else {
                        networkUnhandledProtocolSet.add(protocol);
                    }
                }

                if (callback != null) {

                    callback.onResponse(responseCode, DataFrom.NET, networkHandledProtocolSet,
                            networkUnhandledProtocolSet);
                }
            }
        });
	}

	/**
	 * Wraps all packets in one MdwsRequest; the listener receives the response list in the same
	 * order as the request list.
	 */
	public static void postUniPacket(List<UniPacket> requestPackets, boolean callBackInUiThread,
			RequestCallback<List<UniPacket>> callback) {
		Request req = new MdwsRequest(requestPackets);
		req.setIsCallBackInUiThread(callBackInUiThread);
		req.setCacheType(1);
		req.setRequestCallBack(new RequstListenser(callback));
		req.postItSelf();
	}
}
