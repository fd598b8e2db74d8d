/*
 * Holds the setup of one HTTP request (URL, query parameters, timeouts, loading and notice flags,
 * cache policy) and the shared logic that subclasses call around the actual transfer. Parameters
 * are kept in maps and turned into a query string by getParam, which also adds the default session
 * fields on every call. Before sending, getCache with a listener reads a file cache keyed by the
 * URL and a hash of the parameters; callers can write that cache through setCache. Each cache file
 * carries its expiry time in its name. Subclasses implement get, post and abort, then feed the raw
 * body into handleResponse, which hides the loading dialog and dispatches to the
 * AbsResponseListener. Setters must run before setListener, because it copies the context,
 * loading, notice and URL values into the listener.
 */
package com.duowan.gmplugin.utils.net;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.TextUtils;

import com.duowan.gmplugin.utils.GlobalData;
import com.duowan.gmplugin.utils.MD5;
import com.duowan.gmplugin.utils.NetworkUtils;
import com.duowan.gmplugin.utils.SystemUtils;
import com.duowan.gmplugin.utils.ui.BaseUi;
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
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

abstract public class AbstRequest {

    public final static String TAG = "DuowanNetwork";
    /**
     * Read through Utility.encodeParameters. setNeedSign replaces it with a sorted TreeMap copy,
     * so later setParam calls keep key order too.
     */
    protected Map<String, Object> mParams = new HashMap<>();
    /**
     * Joined after the encoded parameters in getParam, without going through encodeParameters.
     */
    protected Map<String, Object> mNotEncodeParams = new HashMap<>();
    /**
     * Only its string form is used. The cache code splits it on "://", so the key derived from it
     * must contain that.
     */
    protected Object mUrl;
    /**
     * Raw POST body. When isPostContent is false, post() overwrites it with getParam().
     */
    protected String postContent;
    protected boolean isPostContent = false;
    protected int mSocketTimeout = 20000;
    protected int mConnectTimeout = 5000;
    protected boolean mNeedLoading = false;
    protected boolean mNeedNotice = false;
    protected boolean mCancelable = true; // 是否可以由loading提示触发取消
    protected boolean mMustSuccess = true;
    private String mLoadingText = null;
    private ILoadingListener mLoadingListener = null;
    protected CacheType mCacheType = CacheType.NONE;
    protected int mRequestId = 0;
    protected int statusCode;
    protected AbsResponseListener mListener;
    /**
     * Set only when getCache(listener) finds cached text. The subclass's execute() checks it to
     * skip the loading dialog and the no-network error, because data was already delivered.
     */
    protected String mResultCache = null;
    protected boolean mNeedSign = false;
    private boolean mNeedDefaultParam = true;
    // 默认缓存1天
    private int mCacheTTL = 1 * 24 * 60 * 60;
    protected Context mContext;
    /**
     * Set by the background transfer when it fails. handleResponse reads it to tell timeouts and
     * connection failures apart from HTTP errors.
     */
    protected Exception mException;
    protected BaseUi mBaseUi;
    public String mTimeoutMsg;

    /**
     * Memoized by getCacheKey. Once set, later parameter changes no longer move the cache
     * location.
     */
    private String mCacheKey;
    private boolean mDoubleCache;

    private final static String SDCARD_DIR_NETWORK = Environment.getExternalStorageDirectory()
                                                                .getPath()
            + "/" + "DwPlugin" + "/NetworkData/";
    /**
     * Evaluated at class initialization and dereferences GlobalData.app, so that must be set
     * before this class is first loaded.
     */
    private final static String PACKAGE_DIR_NETWORK = GlobalData.app.getCacheDir()
                                                                    .getAbsolutePath()
            + "/" + "DwPlugin" + "/NetworkData/";

    protected final int TYPE_GET = 0;
    protected final int TYPE_POST = 1;
    // 请求类型： 0:get; 1:post
    protected int mRequestType = 0;

    public AbstRequest(Object url) {
        mUrl = url;
    }

    public Object getUrl() {
        return mUrl;
    }

    public int getRequestId() {
        return mRequestId;
    }

    public Object getCompleteUrl() {
        // getParam has a side effect: it adds the default parameters to mParams.
        return mUrl + "?" + getParam();
    }

    /**
     * 设置要打包进url的参数
     * 
     * @param key
     * @param value
     */
    public void setParam(String key, Object value) {
        // Null values are dropped, so a null never overwrites an existing entry.
        if (value != null) {
            mParams.put(key, value);
        }
    }

    /**
     * 设置一些不想打包进url的参数, 如:aaa=<,<是不能放到url中去的
     * 
     * @param key
     * @param value
     */
    public void setNotEncodeParam(String key, Object value) {
        if (value != null) {
            mNotEncodeParams.put(key, value);
        }
    }

    public void setMapParam(Map<String, Object> map) {
        if (map != null) {
            mParams.putAll(map);
        }
    }

    public void setNeedDefaultParam(boolean value) {
        mNeedDefaultParam = value;
    }

    /**
     * Unlike setParam, an existing key is kept: setParam("a",1) followed by addParamNx("a",2)
     * leaves a=1.
     */
    public void addParamNx(String key, Object value) {
        if (value == null) {
            return;
        }
        if (!mParams.containsKey(key)) {
            mParams.put(key, value);
        }
    }

    /**
     * After this call, post() sends this text as-is instead of the parameter string and skips the
     * cache lookup.
     */
    public void setPostContent(String content) {
        postContent = content;
        isPostContent = true;
    }

    /**
     * 设置InputStream 中两个连续的数据包的最大时间间隔 <br>
     * 也就是说读取两次的间隔时间上限<br>
     * setSocketTimeout http读取超时时间, 默认20s, 单位:毫秒
     * 
     * @param socketTimeout
     */
    public void setSocketTimeout(int socketTimeout) {
        mSocketTimeout = socketTimeout;
    }

    /**
     * 设置Socket 底层读取数据的等待超时时间，也就是说 读取服务器数据，之间的连接等的超时时间<br>
     * setConnectTimeout http连接超时时间, 默认5s, 单位:毫秒
     * 
     * @param connectTimeout
     */
    public void setConnectTimeout(int connectTimeout) {
        mConnectTimeout = connectTimeout;
    }

    public void setContext(Context context) {
        mBaseUi = BaseUi.getInstance(context);
        mContext = context;
    }

    public BaseUi getBaseUi() {
        return mBaseUi;
    }

    public void setNeedNotice(boolean value) {
        if (value && mContext == null) {
            // 以控制台的形式抛出异常
            SystemUtils.e("setNeedNotice error. You must setContext first.");
            mContext.getFilesDir();
        }
        mNeedNotice = value;
    }

    public void setMustSuccess(boolean value) {
        mMustSuccess = value;
    }

    public void setNeedSign(boolean value) {
        mNeedSign = value;
        if (mNeedSign) {
            // The copy keeps the current entries, and later puts go into this TreeMap, so every
            // future key is ordered too. The sign computed in post() depends on that order.
            mParams = new TreeMap<>(mParams); // 先排序，然后跟Web版服务器端兼容
        }
    }

    public String getParam() {
        // Runs on every call. setParam replaces existing entries, so repeated calls refresh the
        // default fields rather than duplicate them.
        buildDefaultParam();

        String str = Utility.encodeParameters(mParams);
        String str1 = Utility.notEncodeParameters(mNotEncodeParams);
        // The separator is added only when both parts are non-empty. For example, "a=1" and "b=<"
        // give "a=1&b=<", while "" and "b=<" give "b=<".
        if (str.length() != 0 && str1.length() != 0) {
            return str + "&" + str1;
        }
        return str + str1;
    }

    /**
     * 是否需要“等待”提示
     * 
     * @return
     */
    public boolean getNeedLoading() {
        return mNeedLoading;
    }

    public void setNeedLoading(boolean value) {
        setNeedLoading(value, "");
    }

    /**
     * 设置数据加载“等待”提示
     * 
     * @param value :是否需要
     * @param text :提示语
     */
    public void setNeedLoading(boolean value, String text) {
        mLoadingText = text;
        // Passing a null listener also clears any custom ILoadingListener passed in earlier.
        setNeedLoading(value, (ILoadingListener) null);
    }

    protected ILoadingListener getLoadingListener() {
        if (mContext == null) {
            // 以控制台的形式抛出异常
            SystemUtils.e("setNeedLoading error. You must setContext first.");
            mContext.getFilesDir();
        }
        // A new instance is built on each call and stored in mLoadingListener, so handleResponse
        // hides the same dialog it showed.
        mLoadingListener = new ILoadingListener() {
            @Override
            public void showLoading(final AbstRequest request) {
                if (mBaseUi != null) {
                    mBaseUi.showLoading(mLoadingText, mCancelable, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            SystemUtils.d("abort url:" + request.getUrl());
                            // Cancelling the dialog aborts the transfer and reports onCancel with
                            // this request's id instead of a result.
                            request.abort();
                            mListener.onCancel(mRequestId);
                        }
                    });
                } else {
                    SystemUtils.e("setNeedLoading need setContext first.");
                }
            }

            @Override
            public void hideLoading() {
                if (mBaseUi != null) {
                    mBaseUi.hideLoading();
                } else {
                    SystemUtils.e("setNeedLoading need setContext first.");
                }
            }
        };
        return mLoadingListener;
    }

    public void setTimeoutMsg(String msg) {
        mTimeoutMsg = msg;
    }

    public void setNeedLoading(boolean value, ILoadingListener loadingListener) {
        mNeedLoading = value;
        mLoadingListener = loadingListener;
    }

    /**
     * 是否需要“等待”提示能够被取消
     * 
     * @param value
     */
    public void setCancelable(boolean value) {
        mCancelable = value;
    }

    /**
     * 设置读取缓存的类型
     * @see CacheType
     * 
     * @param value
     */
    public void setCacheType(CacheType value) {
        mCacheType = value;
    }

    /**
     * 设置缓存的生存时间(time to live),单位是 秒
     * 
     * @param value
     */
    public void setCacheTTL(int value) {
        mCacheTTL = value;
    }

    /**
     * 是否开启双缓存, 开启后缓存同时写入sdcard和包目录的缓存文件夹中
     * 
     * @param value
     */
    public void setDoubleCache(boolean value) {
        mDoubleCache = value;
    }

    /**
     * 设置请求ID，用于区分请求，触发时作为回调参数传回
     * 
     * @param requestId
     */
    public void setRequestId(int requestId) {
        mRequestId = requestId;
    }

    public void setListener(AbsResponseListener lisener) {
        // Listener state is copied at this point, so setContext, setNeedLoading and setNeedNotice
        // must come before this call to reach the listener. A null listener leaves any existing
        // mListener in place.
        initLisener(lisener);
        if (lisener != null) {
            if (mContext != null && lisener != null) {
                lisener.setContext(mContext);
            }
            mListener = lisener;
            // The back-reference lets the listener reach this request.
            mListener.setRequest(this);
        }
    }

    /**
     * 寻找合适的缓存路径 注意,如果存在过期的缓存文件,将被清理
     * 
     * @param filePath
     * @param name
     * @return
     */
    private File findCacheFile(File filePath, final String name) {
        // The expiry timestamps in file names are compared against this millisecond clock.
        final long curTimestemp = new Date().getTime();
        File[] list = filePath.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                boolean result = false;
                String path = pathname.getName();
                // The TTL is part of the prefix, so files written under a different TTL never
                // match and are not cleaned up here.
                String startWith = name + "_" + mCacheTTL + "_";
                if (path.startsWith(startWith)) {
                    // The rest of the name is the expiry time written by setCache. For example,
                    // abc_86400_1000086400000 parses to 1000086400000.
                    long timestemp = Long.parseLong(path.replace(startWith, ""));
                    SystemUtils.d(TAG, "timestemp:" + timestemp + ", curTimestemp:" + curTimestemp);
                    // Still valid. Expired files are deleted as a side effect of the search.
                    if (timestemp >= curTimestemp) {
                        SystemUtils.d(TAG, "find cache:" + path);
                        result = true;
                    } else {
                        // 删除过期的缓存文件
                        SystemUtils.d(TAG, "delete outofdate cache:" + path);
                        pathname.delete();
                    }
                }
                return result;
            }
        });

        File cacheFile = null;
        if (list != null && list.length > 0) {
            // Sorting by path puts the entry with the greatest expiry last when the timestamps
            // have the same number of digits, so the latest valid copy is returned.
            Arrays.sort(list);
            cacheFile = list[list.length - 1];
        }
        return cacheFile;
    }

    /**
     * 根据url和参数获取本地缓存数据文件 <br>
     * 查找sdcard目录; 若该目录不存在且开启了双缓存, 则查找包目录缓存, 没有则返回null
     * 
     * @param cacheKey
     * @return
     */
    private File getCacheFile(String cacheKey) {
        // The key has the form url?name: temps[0] is the URL and temps[1] the file-name stem.
        // urlParts[1] is everything after the scheme, so a key without "?" or "://" throws
        // ArrayIndexOutOfBoundsException.
        String[] temps = cacheKey.split("\\?", 3);
        String[] urlParts = temps[0].split("://", 3);
        String name = temps[1];

        File file = null;
        File filePath;
        String dir = SDCARD_DIR_NETWORK + urlParts[1];
        filePath = new File(dir);
        // The package directory is searched only when the sdcard directory did not exist yet. If
        // that directory exists but holds no valid file, null is returned even with double caching
        // on.
        if (!filePath.exists()) {
            filePath.mkdirs();
            if (mDoubleCache) {
                dir = PACKAGE_DIR_NETWORK + urlParts[1];
                filePath = new File(dir);
                if (!filePath.exists()) {
                    filePath.mkdirs();
                } else {
                    file = findCacheFile(filePath, name);
                }
            }
        } else {
            file = findCacheFile(filePath, name);
        }

        return file;
    }

    /**
     * 获取网络缓存key
     * 
     * @return
     */
    protected String getCacheKey() {
        // 如没有指定Cache key,则使用默认的key
        if (this.mCacheKey == null) {
            String key = Utility.encodeParameters(mParams);
            String url = this.mUrl.toString();
            String[] temps = url.split("\\?");
            if (temps.length >= 2) {
                url = temps[0];
                key = key + "&" + temps[1];
            }
            this.mCacheKey = url + "?" + MD5.toMd5(key);
        }

        return this.mCacheKey;
    }

    /**
     * 指定缓存key
     * 
     * @param cacheKey
     */
    public void setCacheKey(String cacheKey) {
        String url = this.mUrl.toString();
        // The custom key replaces only the hash part; the directory still comes from mUrl.
        this.mCacheKey = url + "?" + cacheKey;
    }

    /**
     * 获取本地缓存,从sd卡或机身存储中获取 <br>
     * 没有,返回null
     * 
     * @return
     */
    public String getCache() {
        String cacheKey = getCacheKey();
        File cacheFile = getCacheFile(cacheKey);
        String cacheStr = null;

        if (null != cacheFile && cacheFile.exists()) {
            try {
                FileReader fileRead = new FileReader(cacheFile);
                BufferedReader buffer = new BufferedReader(fileRead);
                // Only the first line is read, so content written with line breaks comes back
                // truncated.
                cacheStr = buffer.readLine();
                buffer.close();
                if (cacheStr == null) {
                    SystemUtils.e(TAG, "cache file is null, file:" + cacheFile.getAbsolutePath());
                }
            } catch (Exception e) {
                // Read errors are logged and yield null, which callers treat as a cache miss.
                e.printStackTrace();
            }
        }
        return cacheStr;
    }

    /**
     * <li>缓存的策略, 如果使用,则会在setListener中进行处理</li> <li>已经处理了cacheType</li> <li>如果需要网络数据,等待seListener,不需返回true;<br/>
     * 否则,直接使用缓存数据, 将直接回调listener.onSuccess</li>
     * 
     * @param listener
     * @return 是否已使用缓存, 不再拉取网络数据
     */
    protected boolean getCache(AbsResponseListener listener) {
        if (mCacheType == CacheType.NONE) {
            return false;
        }

        if (listener == null) {
            return false;
        }

        // With network-first, the cache is read only when NetworkUtils reports no connection.
        if (mCacheType == CacheType.CACHE_NETWORK_FIRST && NetworkUtils.isAvailable()) {
            return false;
        }

        try {
            mResultCache = getCache();
            if (mResultCache != null) {
                JSONObject objJson = new JSONObject(mResultCache);
                if (objJson != null) {
                    // Marks the object so that listeners can tell cached data from fresh data.
                    objJson.put("_fromCache", true);
                }
                listener.onSuccess(mRequestId, objJson, mResultCache);
            }
            // CACHE_AND_REQUEST returns false after delivering the cache, so the network request
            // still runs. CACHE_ONLY with no cache file also falls through to the network.
            if (mResultCache != null && mCacheType != CacheType.CACHE_AND_REQUEST) {
                return true;
            }
        } catch (JSONException e) {
            // Cache text that fails to parse leaves mResultCache set. execute() later suppresses
            // the loading dialog and the no-network error even though nothing was delivered.
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 保存缓存
     * 
     * @param objJson
     */
    public void setCache(JSONObject objJson) {
        String cacheKey = getCacheKey();
        // objJson must not be null.
        setCache(cacheKey, objJson.toString());
    }

    /**
     * 移除缓存
     */
    public void removeCache() {
        String cacheKey = getCacheKey();
        File cacheFile = getCacheFile(cacheKey);
        if (cacheFile != null) {
            // Deletes only the file that getCacheFile picked; other valid copies with the same
            // stem stay.
            cacheFile.delete();
        }
        if (mDoubleCache) {
            // 同时移除包目录中的缓存
            String[] temps = cacheKey.split("\\?", 3);
            String[] urlParts = temps[0].split("://", 3);
            // Searched directly, because getCacheFile looks in the package directory only when the
            // sdcard one is missing. If the directory does not exist, listFiles returns null and
            // nothing is deleted.
            File packageFile = findCacheFile(new File(PACKAGE_DIR_NETWORK + urlParts[1]), temps[1]);
            if (packageFile != null) {
                packageFile.delete();
            }
        }
    }

    /**
     * 保存缓存
     * 
     * @param cacheKey
     * @param json
     */
    public void setCache(String cacheKey, String json) {
        if (null == cacheKey) {
            cacheKey = this.getCacheKey();
        }

        String[] temps = cacheKey.split("\\?", 3);
        String[] urlParts = temps[0].split("://", 3);

        // Expiry is in milliseconds. With the default TTL of 86400 s, a write at time T names the
        // file stem_86400_(T+86400000).
        long timestemp = new Date().getTime() + mCacheTTL * 1000;
        String name = temps[1] + "_" + mCacheTTL + "_" + timestemp;

        String dir = SDCARD_DIR_NETWORK + urlParts[1];
        this.writeSdcard(dir, name, json);
        // The sdcard copy is always written; the package copy only when double caching is on.
        if (mDoubleCache) {
            dir = PACKAGE_DIR_NETWORK + urlParts[1];
            this.writePackageCache(dir, name, json);
        }
    }

    private void writeSdcard(String path, String fileName, String content) {
        File mFile = null;
        mFile = new File(path, fileName);
        try {
            // 在指定的文件夹中创建文件
            File file = new File(path);
            // The file is written only if the directory exists or can be created; otherwise the
            // call does nothing.
            if (file.exists() || file.mkdirs()) {
                if (mFile != null) {
                    FileWriter objFile = new FileWriter(mFile);
                    objFile.append(content);
                    objFile.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Deleting on failure keeps a partial file from being read later as a valid cache
            // entry.
            mFile.delete(); // 异常时,删除定义的文件
        }
    }

    private void writePackageCache(String path, String fileName, String content) {
        File mFile = null;
        try {
            // 在指定的文件夹中创建文件
            File cacheDir = new File(path);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }

            mFile = new File(path, fileName);
            if (mFile != null) {
                FileWriter objFile = new FileWriter(mFile);
                objFile.append(content);
                objFile.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void buildDefaultParam() {
        // The session and device fields are read from GlobalData on every call, so changed values
        // show up in the next getParam. Null values are skipped by setParam.
        if (mNeedDefaultParam) {
            setParam("yyuid", GlobalData.getYYUid());
            setParam("d_uuid", GlobalData.getUuid()); // 设备UUID
            setParam("app_ver", GlobalData.getGameVersion()); // 游戏版本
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
     * Builds key=value pairs joined by "&", without any encoding, in the map's iteration order,
     * and skips null values. For a sorted map {a=1, b=null, c=x} the result is "a=1&c=x".
     */
    protected String mapToStr(Map<String, Object> params) {
        Set<String> keys = params.keySet();
        Iterator<String> iterator = keys.iterator();
        StringBuilder sb = new StringBuilder();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = params.get(key);
            if (value != null) {
                if (sb.length() != 0) {
                    sb.append("&");
                }
                sb.append(key + "=" + value.toString());
            }
        }
        return sb.toString();
    }

    protected void handleResponse(String result) {
        if (null != mListener) {
            try {
                // Hidden before any callback, so the dialog is gone even if the listener throws.
                if (mNeedLoading && mLoadingListener != null) {
                    mLoadingListener.hideLoading();
                }
                if (TextUtils.isEmpty(result)) {
                    // A null or empty result means no body arrived. The cause is chosen in this
                    // order: timeout exception, status 200 with an empty body (success with
                    // nulls), 404, another failure with an exception, then any other status.
                    if (isTimeout()) {
                        mListener.onTimeout(mRequestId, this);
                    } else if (statusCode == 200) { // 200是成功
                        mListener.onSuccess(mRequestId, null, null);
                    } else {
                        String message = "";
                        SystemUtils.e("http statusCode:" + statusCode + ", url:" + mUrl);
                        if (statusCode == 404) {
                            message = GlobalData.app.getString(R.string.dw_gc_request_tip_no_connect);
                            mListener.onError(mRequestId, 0, message, null);
                        } else {
                            if (mException != null) {
                                // An exception that is not a timeout is reported with the same
                                // no-connection message as a 404.
                                message = GlobalData.app.getString(R.string.dw_gc_request_tip_no_connect);
                            } else {
                                message = GlobalData.app.getString(R.string.dw_gc_request_tip_error);
                            }
                            mListener.onError(mRequestId, 0, message, null);
                        }
                    }
                } else {
                    SystemUtils.d(TAG, "mRequestId:" + mRequestId + ", url:" + mUrl + ", response:" + result);
                    handleResult(result);
                }
            } catch (Exception e) {
                // Exceptions thrown by the listener's own callbacks also land here and become
                // onError with the exception message.
                e.printStackTrace();
                mListener.onError(mRequestId, 0, e.getMessage(), null);
            }

        }
    }

    private void handleResult(String result) {
        JSONObject objResult = null;
        try {
            objResult = new JSONObject(result);
        } catch (JSONException e) {
            // A body that is not JSON still counts as success: the listener gets a null object and
            // the raw text.
            mListener.onSuccess(mRequestId, objResult, result);
            return;
        }

        mListener.onSuccess(mRequestId, objResult, result);
    }

    protected boolean isTimeout() {
        // Only these two timeout types count; any other stored exception is handled as a
        // connection error.
        return mException != null
                && (mException instanceof ConnectTimeoutException || mException instanceof SocketTimeoutException);
    }

    private void initLisener(AbsResponseListener listener) {
        if (listener != null) {
            listener.setContext(mContext);
            listener.setNeedLoading(mNeedLoading);
            listener.setNeedNotice(mNeedNotice);
            listener.setUrl(mUrl);
        }
    }

    /**
     * Gives get() and post() without arguments a listener that ignores results, so the cache and
     * response code has a non-null target.
     */
    private void makeDefaultListener() {
        if (mListener == null) {
            AbsResponseListener listener = new AbsResponseListener() {
                @Override
                public void onSuccess(int requestId, JSONObject objResult, String response) {

                }
            };
            setListener(listener);
        }
    }

    /**
     * 重新发送请求
     */
    abstract public void retryRequest();

    abstract public void get(AbsResponseListener listener);

    abstract public void post(AbsResponseListener listener);

    abstract public void multipartPost(AbsResponseListener listener);

    abstract public void setHeader(String name, String value);

    abstract public void abort();

    /**
     * 不带callback的get, 未设置listener时使用默认的空listener
     */
    public void get() {
        makeDefaultListener();
        get(this.mListener);
    }

    /**
     * 不带callback的post, 未设置listener时使用默认的空listener
     */
    public void post() {
        makeDefaultListener();
        post(this.mListener);
    }

}
