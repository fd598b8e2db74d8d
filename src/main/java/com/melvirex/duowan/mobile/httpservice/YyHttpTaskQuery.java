/*
 * Fetches a URL with a single GET and stores the response body as a string in a QueryResult. There
 * are no proxy fallbacks and no retries inside the task. The status code decides between failure,
 * no content and reading the body. When the body is gzip-encoded it is decompressed before it is
 * read. Exceptions are caught and recorded on the result, and the client is always shut down.
 */
package com.melvirex.duowan.mobile.httpservice;

import android.os.Build;
import android.util.Log;

import com.duowan.mobile.utils.IMLog;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class YyHttpTaskQuery extends YyHttpTaskBase {
    private static final String TAG = "YyHttpTaskQuery";
    private static final String USER_AGENT = "Android" + Build.VERSION.RELEASE;

    private YyHttpRequestWrapper.QueryResult mResult;
    /**
     * These instance fields hide the base-class constants of the same names, so queries use a
     * 10-second socket timeout instead of 60 seconds.
     */
    private int TIMEOUT_CONNECTION = (int) TimeUnit.SECONDS.toMillis(10L);
    private int TIMEOUT_SOCKET = (int) TimeUnit.SECONDS.toMillis(10);

    public YyHttpTaskQuery() {
        mResult = new YyHttpRequestWrapper.QueryResult();
    }

    @Override
    public HttpResultBase getResult() {
        return mResult;
    }

    @Override
    protected void doRun() {
        IMLog.debug(TAG, "YyHttpTaskQuery.begin, url = %s timeout_connection:%d timeout_socket:%d", getUrlString(), TIMEOUT_CONNECTION, TIMEOUT_CONNECTION);
        YyHttpClientFactory.YyHttpClient client = null;
        try {
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    TIMEOUT_CONNECTION);
            HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_SOCKET);
            client = YyHttpClientFactory.getNewClient(httpParameters);
            client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, USER_AGENT);

            HttpGet httpget = new HttpGet(getUrlString());
            HttpResponse response = client.executeWithProxy(httpget);
            mResult.mStatusCode = response.getStatusLine().getStatusCode();
            // Non-2xx codes fail without reading the body. A 204 returns No_Content and leaves
            // content unset. Any other 2xx reads the whole body before it is marked Success.
            if (mResult.mStatusCode / 100 != 2) {
                mResult.mResult = HttpResultBase.Result.Fail_Server;
            } else if (mResult.mStatusCode == 204) {
                mResult.mResult = HttpResultBase.Result.No_Content;
            } else {
                HttpEntity entity = response.getEntity();
                Header ceheader = entity.getContentEncoding();
                // The header value must equal "gzip" exactly; any other encoding is read as plain
                // bytes.
                if (ceheader != null && ceheader.getValue().equals("gzip")) {
                    mResult.content = inGZipStream2String(entity.getContent());
                } else {
                    mResult.content = inStream2String(entity.getContent());
                }
                mResult.mResult = HttpResultBase.Result.Success;
            }
        } catch (Exception e) {
            mResult.mResult = HttpResultBase.Result.Fail_Exception;
            mResult.mException = e;
            IMLog.error(TAG, "YyHttpTaskQuery fail, url = %s, e = %s", getUrlString(), e);
        } finally {
            if (null != client) {
                client.getConnectionManager().shutdown();
            }
        }
        IMLog.debug(TAG, "YyHttpQuery complete, statusCode = %d, result = %s", mResult.mStatusCode, mResult.mResult);
    }

    /**
     * Decompresses before decoding, so the string is built from the unzipped bytes.
     */
    private String inGZipStream2String(InputStream is) throws Exception {
        Log.d(TAG, "Query result is GZip mode");
        return inStream2String(new GZIPInputStream(is));
    }
}
