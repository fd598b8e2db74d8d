/*
 * Runs the requests configured in AbstRequest over Apache HttpClient. get() and post() each
 * register the listener, consult the cache, build a new HttpGet or HttpPost with the default and
 * stored headers, then call execute(). execute() checks connectivity, shows the loading dialog and
 * starts an AsyncTask. Its background step stores statusCode, the response and any exception in
 * shared fields, and returns the body only for status 200. onPostExecute passes that body to
 * handleResponse on the UI thread, and retryRequest replays whichever of get or post ran last.
 */
package com.duowan.gmplugin.utils.net;

import android.os.AsyncTask;

import com.duowan.gmplugin.utils.GlobalData;
import com.duowan.gmplugin.utils.MD5;
import com.duowan.gmplugin.utils.NetworkUtils;
import com.duowan.gmplugin.utils.SystemUtils;
import com.duowan.yb.plugin.R;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;

public class HttpRequestExt extends AbstRequest {

    private HttpUriRequest mHttpRequest = null;
    public HttpResponse mHttpResponse;
    private AsyncTask<Void, Void, String> mAsyncTask;
    /**
     * Insertion-ordered store of caller headers, applied again to every new request so they
     * survive retryRequest.
     */
    private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();

    public HttpRequestExt(Object url) {
        super(url);
    }

    /**
     * @param listener
     */
    @Override
    public void get(AbsResponseListener listener) {
        String url;
        try {
            mRequestType = TYPE_GET;
            setListener(listener);

            // This lookup runs before getParam. A key computed now is memoized from the parameters
            // without the default fields, whereas post() adds those first.
            if (getCache(this.mListener)) {
                return;
            }

            String param = getParam();
            url = this.mUrl.toString();
            url += "?" + param;

            mHttpRequest = new HttpGet(url);
            mHttpRequest.setHeader("Content-Type",
                "application/x-www-form-urlencoded; chartset=UTF-8");
            mHttpRequest.setHeader("User-Agent", "android");
            // Applied after the defaults, so a stored Content-Type or User-Agent replaces them.
            applyHeaders();

            SystemUtils.d(TAG, "get url=" + this.mUrl);
            execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * @param listener
     */
    @Override
    public void post(AbsResponseListener listener) {
        String url;
        HttpPost httpPost;
        try {
            mRequestType = TYPE_POST;
            setListener(listener);

            url = this.mUrl.toString();
            httpPost = new HttpPost(url);
            mHttpRequest = httpPost;
            mHttpRequest.setHeader("Content-Type",
                "application/x-www-form-urlencoded; chartset=UTF-8");
            mHttpRequest.setHeader("User-Agent", "android");
            applyHeaders();

            // A body set through setPostContent is sent as-is and bypasses the cache entirely.
            if (!isPostContent) {
                postContent = getParam();

                // 缓存命中,直接返回, 不再进行网络请求, 已经处理了cacheType
                if (getCache(this.mListener)) {
                    return;
                }
            }
            // 签名
            if (mNeedSign) {
                // The signature is MD5.toMd5 of the app id followed by the body. For example, app
                // id 7 with body a=1&b=2 signs "7a=1&b=2". The order of the body comes from the
                // TreeMap set up by setNeedSign.
                postContent += "&sign="
                        + MD5.toMd5((GlobalData.getAppId() + postContent));
            }

            SystemUtils.d(TAG, "post url:" + url);

            byte[] postBytes = null;
            // 解决中文的问题 -START
            try {
                // UTF-8 bytes keep non-ASCII parameter text intact in the entity.
                postBytes = postContent.getBytes("UTF-8");

                ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
                bos.write(postBytes);
                postBytes = bos.toByteArray();
                bos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 解决中文的问题 -END
            ByteArrayEntity entity = new ByteArrayEntity(postBytes);
            httpPost.setEntity(entity);

            execute();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setHeader(String name, String value) {
        mHeaders.put(name, value);
        // Also updates the current request if one exists; the stored copy covers requests built
        // later.
        if (null != mHttpRequest) {
            mHttpRequest.setHeader(name, value);
        }
    }

    private void applyHeaders() {
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            mHttpRequest.setHeader(header.getKey(), header.getValue());
        }
    }

    @Override
    public void multipartPost(AbsResponseListener listener) {
        setListener(listener);
    }

    @Override
    public void abort() {
        if (null != mHttpRequest) {
            mHttpRequest.abort();
        }
        if (null != mAsyncTask) {
            // cancel(false) does not interrupt the running transfer, but a cancelled AsyncTask
            // skips onPostExecute, so handleResponse is not called.
            boolean r = mAsyncTask.cancel(false);
            SystemUtils.d("cancelTask:" + r);
        }

    }

    /**
     * 是否需要loading，由其它函数设定
     */
    protected void execute() {
        if (!NetworkUtils.isAvailable()) { // 1：没有网络
            // With no network, the error is reported only if no cache was served and onNetBreak
            // returns false; returning true lets the listener handle the break itself.
            if (mListener != null && mResultCache == null && !mListener.onNetBreak(mRequestId, this)) {
                String message = GlobalData.app.getString(R.string.dw_gc_string_network_broken);
                mListener.onError(mRequestId, 0, message, null);
            }

        } else {
            // loading
            if (mNeedLoading && null == mResultCache) {
                // Skipped when cached data was already delivered. getLoadingListener replaces any
                // custom listener given to setNeedLoading.
                getLoadingListener().showLoading(this);
            }

            final HttpClient hc;
            try {
                // A new client is created per request with this request's socket and connect
                // timeouts.
                hc = Utility.getNewHttpClient(GlobalData.app,
                    mSocketTimeout, mConnectTimeout);
            } catch (Exception e) {
                mListener.onError(mRequestId, 0, e.getMessage(), null);
                e.printStackTrace();
                return;
            }

            mAsyncTask = new AsyncTask<Void, Void, String>() {

                @Override
                protected String doInBackground(Void... params) {
                    String result = null;
                    try {
                        mHttpResponse = hc.execute(mHttpRequest);
                        //
                        // Verify if the result was positive.
                        //
                        StatusLine statusLine = mHttpResponse.getStatusLine();
                        // Stored before reading the body, so handleResponse can branch on it even
                        // when the result stays null.
                        statusCode = statusLine.getStatusCode();
                        if (statusCode == 200) {
                            InputStream inputStream = mHttpResponse.getEntity()
                                    .getContent();
                            StringBuffer buffer = new StringBuffer();
                            String inputLine = "";
                            BufferedReader in = new BufferedReader(
                                new InputStreamReader(inputStream));
                            // readLine drops line separators, so a multi-line body arrives joined
                            // into one line.
                            while ((inputLine = in.readLine()) != null) {
                                buffer.append(inputLine);
                            }
                            result = buffer.toString();
                        } else {
                            SystemUtils.d(TAG, "http status=" + statusCode);
                        }
                    } catch (Exception ex) {
                        // Kept for isTimeout and handleResponse to examine; the result stays null.
                        mException = ex;
                        ex.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(String result) {
                    // 已经拿到了服务器的响应数据时,请求已完成,收起loading
                    handleResponse(result);
                }
            }.execute();

        }
    }

    @Override
    public void retryRequest() {
        // mRequestType is set by the last get or post. A retry reuses the same listener, rebuilds
        // the request and performs the cache lookup again.
        if (this.mRequestType == this.TYPE_GET) {
            this.get(this.mListener);
        } else if (this.mRequestType == this.TYPE_POST) {
            this.post(this.mListener);
        }
    }

}
