/*
 * Uploads a multipart form with POST and keeps the server's reply text. setParams builds the form
 * entity once from the request entries and collects the proxy list into a set. doRun posts to the
 * URL itself when DnsUtils.isUrl accepts it. Otherwise it posts to each address returned by
 * DnsUtils.translateToIpForm until one succeeds. Once the server has answered, files named in the
 * form's file map are deleted. All attempts share one result object.
 */
package com.melvirex.duowan.mobile.httpservice;

import android.os.Build;
import android.util.Log;

import com.melvirex.duowan.mobile.utils.DnsUtils;
import com.melvirex.duowan.mobile.utils.FP;
import com.duowan.mobile.utils.IMLog;
import com.yy.base.FileUtils;
import com.yy.pushsvc.UploadLog;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class YyHttpTaskSubmitForm extends YyHttpTaskBase {
    private static final String tag = "pushdev";
    private static final String USER_AGENT = "Android" + Build.VERSION.RELEASE;
    /**
     * A HashSet, so duplicate proxy entries are stored once and their order is not kept.
     */
    private HashSet<String> mProxyList;
    private HttpMultipartEntity mForm;
    private YyHttpRequestWrapper.FormSubmitResult mResult;

    public YyHttpTaskSubmitForm() {
        mProxyList = new HashSet<String>();
        mResult = new YyHttpRequestWrapper.FormSubmitResult();
    }

    @Override
    protected void setParams(YyHttpRequestWrapper.ScheduleRequestBase params) {
        super.setParams(params);
        // Throws ClassCastException unless params is a FormSubmitRequest.
        YyHttpRequestWrapper.FormSubmitRequest request = (YyHttpRequestWrapper.FormSubmitRequest) params;
        // The entity is built once here and is reused as the body of every submit attempt.
        mForm = getFormData(request.mEntry);
        if (request.mProxyList != null) {
            for (String url : request.mProxyList) {
                mProxyList.add(url);
            }
        }
        IMLog.debug(tag, "YyHttpTaskSubmitForm, mUrl = " + getUrlString());
    }

    @Override
    protected void doRun() {
        String dstUrl = getUrlString();
        // When the URL is accepted, the proxies are ignored. When it is not accepted and there are
        // no proxies, no request is sent and the result stays as it was constructed.
        if (DnsUtils.isUrl(dstUrl)) {
            doSubmit(dstUrl);
        } else if (!FP.empty(mProxyList)) {
            // Addresses are tried in the collection's iteration order, and the loop stops at the
            // first doSubmit that returns true.
            Collection<String> ipList = DnsUtils.translateToIpForm(mProxyList, mProxyList);
            for (String url : ipList) {
                if (doSubmit(url)) {
                    break;
                }
            }
        }
    }

    private boolean doSubmit(String url) {
        // Resets the outcome for each attempt; an exception later leaves it at Fail_Unknown, so
        // doSubmit returns false.
        mResult.mResult = HttpResultBase.Result.Fail_Unknown;

        YyHttpClientFactory.YyHttpClient httpClient = null;
        try {
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_CONNECTION);
            HttpConnectionParams.setSoTimeout(httpParameters, TIMEOUT_SOCKET);
            httpClient = YyHttpClientFactory.getNewClient(httpParameters);
            httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, USER_AGENT);

            IMLog.debug(this, "HttpMultipartPost, start to upload");

            HttpPost post = new HttpPost(url);
            post.setHeader("Accept", "*/*");
            post.setHeader("Cache-Control", "no-cache");
            post.setHeader("Keep-alive", "115");
            post.setEntity(mForm);

            HttpResponse response = httpClient.executeWithProxy(post);
            mResult.mStatusCode = response.getStatusLine().getStatusCode();
            // The form's files are deleted both after a server failure and after a success, and
            // their names are also removed from UploadLog.mFileToRemove. Only an exception before
            // a response arrives leaves the files in place.
            if (!isSuccess(mResult.mStatusCode)) {
                mResult.mResult = HttpResultBase.Result.Fail_Server;
                for (Map.Entry<String, String> form : mForm.getFiles().entrySet()) {
                    Log.i(tag, "mFiles: key=" + form.getKey() + ", value=" + form.getValue());
                    removePushLogZipFile(form.getKey());
                }
            } else {
                InputStream ins = response.getEntity().getContent();
                // The reply body is read with the platform default charset.
                mResult.content = inStream2String(ins);
                Log.d(tag, "YyHttpTaskSubmitForm.doSubmit, mResult.content = " + mResult.content);
                ins.close();
                mResult.mResult = HttpResultBase.Result.Success;

                for (Map.Entry<String, String> form : mForm.getFiles().entrySet()) {
                    Log.i(tag, "mFiles: key=" + form.getKey() + ", value=" + form.getValue());
                    removePushLogZipFile(form.getKey());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            IMLog.error(this, "post failed, %s", e.toString());
        } finally {
            if (null != httpClient) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        IMLog.debug(this, "YyHttpTaskSubmitForm, end to upload, result = %s, statusCode = %d", mResult.mResult, mResult.mStatusCode);
        return (mResult.mResult == HttpResultBase.Result.Success);
    }

    /**
     * Maps each entry type to the matching entity call, and any other type becomes a plain string
     * part. The list must not be null.
     */
    private HttpMultipartEntity getFormData(List<YyHttpRequestWrapper.FormEntry> list) {
        HttpMultipartEntity entity = new HttpMultipartEntity(Charset.forName("UTF-8"));
        for (YyHttpRequestWrapper.FormEntry entry : list) {
            IMLog.info(this, "type=%d, name=%s, value=%s", entry.type.ordinal(), entry.name, entry.value);
            switch (entry.type) {
                case File:
                    entity.addFileParts(entry.name, entry.value);
                    break;
                case ZipData:
                    entity.addZipData(entry.name, entry.value);
                    break;
                case ZipFile:
                    entity.addZipFile(entry.name, entry.value);
                    break;
                case FileBlock:
                    entity.addFileBlock(entry.name, entry.value, entry.startPos, entry.size, entry.index);
                    break;
                case FileData:
                    entity.addFileData(entry.name, entry.value);
                    break;
                default:
                    entity.addStringPart(entry.name, entry.value);
                    break;
            }
        }
        return entity;
    }

    @Override
    public HttpResultBase getResult() {
        return mResult;
    }

    /**
     * Takes a file path; deletes that file and drops the same path from UploadLog.mFileToRemove.
     */
    private void removePushLogZipFile(String filename) {
        FileUtils.deleteFile(filename);
        UploadLog.mFileToRemove.remove(filename);
    }
}
