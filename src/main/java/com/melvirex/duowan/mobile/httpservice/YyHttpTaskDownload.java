/*
 * Downloads a URL to a file with GET, resuming from a partial temp file when the request asks to
 * continue. doRun first tries each proxy prefix joined to the URL and stops at the first success,
 * then falls back to the plain URL. Every attempt goes through doDownload, which shares one result
 * object and one set of fields across attempts and resets the outcome at its start. doDownload
 * sets up a client, adds a Range header from the temp file's length, checks the status, and passes
 * the body to the gzip or the plain writer.
 */
package com.melvirex.duowan.mobile.httpservice;

import android.os.Build;
import android.util.Log;

import com.melvirex.duowan.mobile.utils.FP;
import com.duowan.mobile.utils.IMLog;

import java.io.File;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class YyHttpTaskDownload extends YyHttpTaskBase {
    private static final String TAG = "YyHttpTaskDownload";
    /**
     * Gives, for example, "Android4.4" on a device whose release string is 4.4.
     */
    private static final String USER_AGENT = "Android" + Build.VERSION.RELEASE;

    /**
     * Holds stateless writer helpers, one per task; the choice between them depends on the
     * Content-Encoding header.
     */
    private YyHttpTaskDownloadImpl.GZipImpl gZipImpl = new YyHttpTaskDownloadImpl.GZipImpl();
    private YyHttpTaskDownloadImpl.DefaultImpl defaultImpl = new YyHttpTaskDownloadImpl.DefaultImpl();

    private String mFilePathString = null;
    private YyHttpRequestWrapper.DownloadResult mResult;
    private boolean mContinue;
    /**
     * Each entry is joined directly in front of the URL string, with no separator added.
     */
    private List<String> mProxyList;

    public YyHttpTaskDownload() {
        mResult = new YyHttpRequestWrapper.DownloadResult();
    }

    public void setFilePathString(String str) {
        mFilePathString = str;
    }

    public String getFilePathString() {
        return mFilePathString;
    }

    @Override
    public void setParams(YyHttpRequestWrapper.ScheduleRequestBase params) {
        super.setParams(params);
        // Throws ClassCastException unless params is a ScheduleDownloadRequest; newHttpTask pairs
        // this task with that type.
        YyHttpRequestWrapper.ScheduleDownloadRequest requestBase = (YyHttpRequestWrapper.ScheduleDownloadRequest) params;
        setFilePathString(requestBase.mDownloadPath);
        mContinue = requestBase.mContinue;
        mResult.mDownloadPath = requestBase.mDownloadPath;
        mProxyList = requestBase.mProxyList;
    }

    @Override
    public HttpResultBase getResult() {
        return mResult;
    }

    @Override
    public void doRun() {
        // With proxies "p1" and "p2", it requests "p1"+url, then "p2"+url only if the first
        // attempt did not succeed.
        if (!FP.empty(mProxyList)) {
            for (String proxy : mProxyList) {
                doDownload(proxy + getUrlString());
                if (mResult.mResult == HttpResultBase.Result.Success) {
                    break;
                }
            }
        }
        // Also covers the case of no proxies, since the result then still holds whatever
        // doDownload has not set to Success.
        if (mResult.mResult != HttpResultBase.Result.Success) {
            doDownload(getUrlString());
        }
    }

    public void doDownload(String url) {
        // Starts each attempt at Fail_Unknown, so a Success from an earlier attempt cannot survive
        // into this one.
        mResult.mResult = HttpResultBase.Result.Fail_Unknown;
        YyHttpClientFactory.YyHttpClient client = null;

        Log.d("pushdev", "YyHttpTaskDownload.doDownload, mFilePathString = " + mFilePathString + ", mContinue = " + mContinue);
        try {
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    TIMEOUT_CONNECTION);
            HttpConnectionParams.setSoTimeout(httpParameters,
                    TIMEOUT_SOCKET);
            client = YyHttpClientFactory.getNewClient(httpParameters);
            client.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
                    USER_AGENT);

            HttpGet httpget = new HttpGet(url);

            HttpProgress progress = new HttpProgress();
            progress.contextObj = mResult.mContextObject;
            progress.url = mResult.mUrl;
            if (mContinue) {
                //断点续传，添加range
                File tmpFile = new File(YyHttpService.getDownloadTempPath(mFilePathString));
                Log.d("pushdev", "YyHttpTaskDownload.doDownload, tmpFile = " + tmpFile.getPath() + ", exist = " + tmpFile.exists() + ", length = " + tmpFile.length());
                // The resume offset is the temp file's current length: a 5000-byte temp file gives
                // the header "bytes=5000-".
                if (tmpFile.exists()) {
                    progress.downloadBytes = tmpFile.length();
                }
                if (progress.downloadBytes > 0) {
                    String range = String.format("bytes=%d-", progress.downloadBytes);
                    Log.d("pushdev", "YyHttpTaskDownload.doDownload, add range header, range = " + range);
                    httpget.setHeader("RANGE", range);
                }
            }

            HttpResponse response = client.executeWithProxy(httpget);
            mResult.mStatusCode = response.getStatusLine().getStatusCode();
            if (!isSuccess(mResult.mStatusCode)) {
                Log.e("pushdev", "YyHttpTaskDownload.doDownload fail, statusCode = " + mResult.mStatusCode);
                IMLog.error(this, "fail url = %s", url);
                mResult.mResult = HttpResultBase.Result.Fail_Server;
            } else {
                HttpEntity entity = response.getEntity();
                Header ceheader = entity.getContentEncoding();

                progress.totalBytes = entity.getContentLength();
                // A 206 reply means the server honoured the range, so the content length covers
                // only the rest: 5000 bytes on disk plus 3000 bytes sent gives a total of 8000.
                // Any other 2xx reply carries the whole body, so the offset drops to 0 and the
                // writer overwrites the temp file instead of appending to it.
                if (mResult.mStatusCode != 206) {
                    progress.downloadBytes = 0;
                } else {
                    progress.totalBytes += progress.downloadBytes;
                    YyHttpServiceNotifier.notifyProgress(progress);
                }
                Log.d("pushdev", "YyHttpTaskDownload.doDownload, progress = " + progress);

                // An unknown length (negative) fails the attempt before anything is written.
                if (entity.getContentLength() < 0) {
                    mResult.mResult = HttpResultBase.Result.Fail_InvalidContent;
                } else if (ceheader != null && ceheader.getValue().equals("gzip")) {
                    mResult.mResult = gZipImpl.transfer(entity.getContent(), mFilePathString, progress);
                } else {
                    mResult.mResult = defaultImpl.transfer(entity.getContent(), mFilePathString, progress);
                }
            }
        } catch (Exception e) {
            mResult.mResult = HttpResultBase.Result.Fail_Exception;
            mResult.mException = e;
            IMLog.error(TAG, "download fail, url = %s, %s", mResult.mUrl, e);
        } finally {
            // Each attempt uses its own client, which is shut down here whether the attempt
            // succeeded or failed.
            if (null != client) {
                client.getConnectionManager().shutdown();
            }
        }
        IMLog.debug(TAG, "doDownload mResult.mUrl = %s, mResult.mResult = %s", mResult.mUrl, mResult.mResult);
    }
}
