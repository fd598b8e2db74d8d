package com.garvato.core.logupload;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.duowan.mobile.YYApp;
import com.yy.mobile.YYHandler;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.guid.GuidFactory;
import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.FileUploadRequest;
import com.yy.mobile.http.MultipartPostRequest;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.http.ServerError;
import com.yy.mobile.http.StringPostRequest;
import com.yy.mobile.http.StringQueryRequest;
import com.yy.mobile.util.BasicFileUtils;
import com.yy.mobile.util.SHAUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.TelephonyUtils;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.YYFileUtils;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;
import com.yy.udbauth.AuthSDK;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.setting.SuggestImpl;
import com.garvato.yylive.R;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance carries the progress of a single upload in its fields, and every step and callback
 * reads and writes them. The instance must be built on a thread that has a Looper, because
 * mUploadHandler binds to Looper.myLooper() when the field is initialised and all state handlers
 * run on that looper.
 */
public class UploadBS2Request {
    private static final String TAG = UploadBS2Request.class.getSimpleName();

    /**
     * 10485760 bytes is 10 × 1024 × 1024. uploadFeedBack attaches the log file only when it is
     * strictly smaller than this; a larger file is posted without the file part, carrying only the
     * text field.
     */
    public static final int UPLOAD_FILE_SIZE                     = 10485760; // 反馈日志文件大小上限
    /**
     * startChunkUpload0 ends each chunk at the next multiple of this value, so every part except
     * the last covers exactly one aligned 262144-byte block.
     */
    public static final long UPLOAD_CHUNK_SIZE                   = 262144; //256k chunk size
    /**
     * Sent as the "bucket" field only in the token request. The storage hosts are built from
     * mUploadInfo.bucketname instead, and the last-part response can overwrite that value.
     */
    public static final String BUCKET                            = "logupload";
    public static final String APPKEY                            = "<APP_ID>";
    /**
     * These names are passed to errorHandleStrategy so the result handle can tell which step
     * failed.
     */
    public static final String METHOD_NAME_GETTOKEN              = "getUploadToKen"; //获取上传token
    public static final String METHOD_NAME_FILESTATE             = "getBSFileState"; //获取上传状态
    public static final String METHOD_NAME_UPLOADID              = "getUploadid"; //获取日志uploadid
    public static final String METHOD_NAME_CHUNKUPLOAD           = "startChunkUpload"; //分片上传日志
    public static final String METHOD_NAME_COMMITBS2FILE         = "commitBS2File"; //合并上传分片
    public static final String METHOD_NAME_FEEDBACK              = "uploadFeedBack"; //上传提交反馈
    public static final String METHOD_NAME_UPLOAD_PARTNUM        = "getBS2UploadPartNumber"; //获取已上传分片号

    /**
     * Local error codes are negative so they never collide with the HTTP status codes that also
     * travel in the errorCode slot; -3 is used when a request fails with no response data.
     * ERROR_CODE_UPLOAD_ERROR also serves as the message code that routes any fatal error to
     * onError.
     */
    public static final int ERROR_CODE_UNEXPECTED_JSON                  = -2;
    public static final int ERROR_CODE_NO_REPONSE_ERROR                 = -3;
    public static final int ERROR_CODE_BS2_UNEXPECTED_FILESTATE         = -4;
    public static final int ERROR_CODE_PARAM_ERROR                      = -5;
    public static final int ERROR_CODE_UPLOAD_ERROR                     = -6;
    public static final int ERROR_CODE_SHA1_CHECK_ERROR                 = -7;
    public static final int ERROR_CODE_NETWORK_EXCEPTION                = -12;
    public static final int ERROR_CODE_LOG_SWITCH_CLOSED                = -13;
    public static final int ERROR_CODE_LOG_COMPRESS_TIMEOUT             = -14;
    public static final int ERROR_CODE_LOG_FEEDBACK_SIZE                = -15;
    public static final int ERROR_CODE_QUIT_BY_USER                     = -16;

    /**
     * Each value is both a Message.what for mUploadHandler and the value stored in mUploadState
     * while that step runs; CODE_FINISH_SUCCESS is also the request code carried in the success
     * result.
     */
    public static final int CODE_GETING_UPLOADTOKEN     = 1;
    public static final int CODE_GETING_FILE_STATE      = 2;
    public static final int CODE_ONGET_FILE_STATE       = 3;
    public static final int CODE_GENERATE_UPLOADURL     = 4;
    public static final int CODE_DNS_GET_IP             = 5;
    public static final int CODE_GETING_UPLOADID        = 6;
    public static final int CODE_GET_UPLOADID_DONE      = 7;
    public static final int CODE_TOKEN_EXPIRE           = 8;
    public static final int CODE_FINISH_SUCCESS         = 9;
    public static final int CODE_UPLOADING_CHUNK        = 10;
    public static final int CODE_COMMITTING_FILE        = 11;
    public static final int CODE_GETING_UPLOADED_PARTNUMBER = 12;
    public static final int CODE_UPLOADING_CHUNK_PROGRESS = 13;
    public static final int CODE_UPLOADING_FEEDBACK = 14;

    /**
     * Set only by quit() and read only at the top of startChunkUpload0, so it stops the chunk loop
     * from submitting another part.
     */
    private boolean mQuit = false;
    /**
     * Absolute byte offset in the file at the last published percentage. It is not reset between
     * chunks, which works because progress is measured from file start, not chunk start.
     */
    private long mLastProgress = 0;
    /**
     * Stamped right after each chunk request is submitted; the chunk success callback adds the
     * elapsed time to mUploadInfo.uploadCost.
     */
    private long mUploadStartTime = 0;

    /**
     * Shared mutable record of the upload: token, uploadid, zone, resolved IPs and HOST values,
     * URL, progress and timing. Callers must assign it before initUploadInfo, and onGetDns
     * replaces it with the object handed back by the DNS task.
     */
    public UploadBS2Info mUploadInfo;
    public UploadRequestInfo mRequestInfo;
    /**
     * Current step code, possibly a negative error or quit code. Every asynchronous callback
     * compares it with its own step before acting, which is what makes abandoned requests
     * harmless.
     */
    private int mUploadState;

    /**
     * Handler supplied by the caller; the success result is posted to it, so onUploadStateResult
     * runs on that handler's thread.
     */
    private Handler mHandler;
    /**
     * Decides what happens on each failure: it either runs the supplied retry Runnable or ends the
     * upload, and it receives fatal results from onError.
     */
    private UploadResultHandle mResultHandle;
    private UploadBS2RequestListener mListener;
    /**
     * One task object reused for every lookup: each caller first calls update() with a host, a
     * task type from 0 to 3 and the context to resume, then schedules it.
     */
    private SmartDNSTask mSmartDNSTask;

    /**
     * Compared with the Etag returned after commit. If it is blank at init and hashing fails, it
     * stays blank and cannot match a non-empty Etag, so the commit ends in a SHA-1 error.
     */
    private String mFileSha1;  //整个文件的sha1信息  用于合并之后的校验

    /**
     * notifyStateChange puts its varargs array into msg.obj. The arguments sent with each code
     * must therefore match the parameter list of the handler method for that code; for example,
     * CODE_UPLOADING_CHUNK needs two longs.
     */
    public YYHandler mUploadHandler = new YYHandler(Looper.myLooper()) {

        @MessageHandler(message = CODE_GETING_UPLOADTOKEN)
        public void gettingBS2UploadToken() {
            // The state is recorded before the request is sent so that the request's callbacks
            // pass their mUploadState guard.
            mUploadState = CODE_GETING_UPLOADTOKEN;
            mUploadInfo.uploadState = mUploadState;
            getBS2UPloadToken();
        }

        @MessageHandler(message = CODE_GETING_FILE_STATE)
        public void gettingBSFileState() {
            mUploadState = CODE_GETING_FILE_STATE;
            mUploadInfo.uploadState = mUploadState;
            getBSFileState();
        }

        @MessageHandler(message = CODE_ONGET_FILE_STATE)
        public void onGetFileState(int stateCode) {
            mUploadState = CODE_ONGET_FILE_STATE;
            mUploadInfo.uploadState = mUploadState;
            // Only 0 and -1 ever reach this method, because getBSFileState0 sends any other status
            // to onError. A status of 0 skips straight to building the download URL without
            // uploading anything. A status of -1 continues the upload.
            if (stateCode == 0) {
                //generate url and return
                notifyStateChange(CODE_GENERATE_UPLOADURL);
            } else if (stateCode == -1) {
                // With no uploadid yet, a fresh multipart upload is started. With an existing one,
                // the server is asked for the last stored part so that the upload can resume
                // rather than restart.
                if (BlankUtil.isBlank(mUploadInfo.uploadid)) {
                    notifyStateChange(CODE_GETING_UPLOADID);
                } else {
                    notifyStateChange(CODE_GETING_UPLOADED_PARTNUMBER);
                }
            }
        }

        @MessageHandler(message = CODE_GETING_UPLOADED_PARTNUMBER)
        public void gettingBS2UploadPartNumber() {
            mUploadState = CODE_GETING_UPLOADED_PARTNUMBER;
            mUploadInfo.uploadState = mUploadState;
            getBS2UploadPartNumber();
        }

        @MessageHandler(message = CODE_GET_UPLOADID_DONE)
        public void onGetUploadInfo() {
            mUploadState = CODE_GET_UPLOADID_DONE;
            mUploadInfo.uploadState = mUploadState;
            MLog.info(TAG, "alice-onGetUploadInfo got uploadid, now begin to upload one chunk");
            //必须先获得token和uploadid之后才能上传数据
            notifyStateChange(CODE_UPLOADING_CHUNK, (long)0, (long)0);
        }

        @MessageHandler(message = CODE_UPLOADING_CHUNK)
        public void uploadingChunk(long startIndex, long partnumber) {
            mUploadState = CODE_UPLOADING_CHUNK;
            mUploadInfo.uploadState = mUploadState;
            startChunkUpload(startIndex, partnumber);
        }

        @MessageHandler(message = CODE_UPLOADING_FEEDBACK)
        public void uploadingFeedBack(String resurl) {
            mUploadState = CODE_UPLOADING_FEEDBACK;
            mUploadInfo.uploadState = mUploadState;
            uploadFeedBack(resurl);
        }

        @MessageHandler(message = CODE_GETING_UPLOADID)
        public void gettingUploadid() {
            mUploadState = CODE_GETING_UPLOADID;
            mUploadInfo.uploadState = mUploadState;
            getUploadid();
        }

        @MessageHandler(message = CODE_GENERATE_UPLOADURL)
        public void generateUploadUrl() {
            mUploadState = CODE_GENERATE_UPLOADURL;
            mUploadInfo.uploadState = mUploadState;
            // bucketname and filename may have been updated by the last-part response, so the URL
            // reflects the server's names. It is passed as resurl with an empty message.
            String resurl = "http://" + mUploadInfo.bucketname + ".bs2dl.storage.example" + "/" + mUploadInfo.filename;
            notifyStateChange(CODE_FINISH_SUCCESS, resurl, "");
        }

        @MessageHandler(message = CODE_COMMITTING_FILE)
        public void commitingBS2File(long partcount) {
            mUploadState = CODE_COMMITTING_FILE;
            mUploadInfo.uploadState = mUploadState;
            commitBS2File(partcount);
        }

        @MessageHandler(message = CODE_FINISH_SUCCESS)
        public void finishUpload(final String resurl, final String message) {
            mUploadState = CODE_FINISH_SUCCESS;
            mUploadInfo.uploadState = mUploadState;
            // The local upload path is deleted once the upload succeeds, whether the success came
            // from the chunk commit, the feedback post or a file the server already had.
            if (BasicFileUtils.isFileExisted(mUploadInfo.uploadFilePath)) {
                BasicFileUtils.removeDir(mUploadInfo.uploadFilePath);
            }
            if (null != mListener) {
                // Only the success result goes through mHandler and mListener. Errors are
                // delivered to mResultHandle directly in onError, without posting.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        UploadResponseResult result = new UploadResponseResult(CODE_FINISH_SUCCESS, true, resurl, message, mUploadInfo.uploadSessionid);
                        result.requestInfo = mRequestInfo;
                        result.uploadBS2Info = mUploadInfo;
                        mListener.onUploadStateResult(result);
                    }
                });
            }
        }

        @MessageHandler(message = CODE_DNS_GET_IP)
        public void onGetDns(UploadBS2Info uploadInfo, int targetstate, long chunkstart, long chunknum) {
            // The DNS task hands back an UploadBS2Info, and later steps read IPs and HOST values
            // from it. This method does not change mUploadState; it only chooses which step to
            // queue next.
            mUploadInfo = uploadInfo;
            // targetstate 为 SmartDNSTask 的任务类型
            switch (targetstate) {
                case 0:
                    notifyStateChange(CODE_GETING_FILE_STATE);
                    break;
                case 1:
                    notifyStateChange(CODE_GETING_UPLOADID);
                    break;
                case 2:
                    notifyStateChange(CODE_GETING_UPLOADED_PARTNUMBER);
                    break;
                case 3:
                    // The chunk offset and part number were stored in the task by
                    // startChunkUpload, so they survive the DNS detour unchanged.
                    notifyStateChange(CODE_UPLOADING_CHUNK, chunkstart, chunknum);
                    break;
            }
        }

        @MessageHandler(message = CODE_TOKEN_EXPIRE)
        public void onTokenExpire() {
            mUploadState = CODE_TOKEN_EXPIRE;
            mUploadInfo.uploadState = mUploadState;
            MLog.error(TAG, "alice-onTokenExpire token expired, try to get token again");
            // A new token leads to the file-state query again, so after expiry the upload resumes
            // from what the server reports, not from local counters.
            notifyStateChange(CODE_GETING_UPLOADTOKEN);
        }

        @MessageHandler(message = CODE_UPLOADING_CHUNK_PROGRESS)
        public void onGetLastProgress(long startIndex, long partnumber) {
            mUploadState = CODE_UPLOADING_CHUNK_PROGRESS;
            mUploadInfo.uploadState = mUploadState;
            MLog.info(TAG, "alice-onGetLastProgress got lastprogress startIndex=" + startIndex + ", partnumber=" + partnumber);
            // Recording this state first means any duplicate last-part callback now fails its
            // guard and cannot start a second chunk loop.
            notifyStateChange(CODE_UPLOADING_CHUNK, startIndex, partnumber);
        }

        @MessageHandler(message = ERROR_CODE_UPLOAD_ERROR)
        public void onError(int requestCode, int errorCode, String message, boolean showToast) {
            mUploadState = ERROR_CODE_UPLOAD_ERROR;
            mUploadInfo.uploadState = mUploadState;
            if (BasicFileUtils.isFileExisted(mUploadInfo.uploadFilePath)) {
                BasicFileUtils.removeDir(mUploadInfo.uploadFilePath);
            }
            if (null != mResultHandle) {
                UploadResponseResult result = new UploadResponseResult(requestCode, errorCode, message, showToast);
                result.uploadBS2Info = mUploadInfo;
                result.requestInfo = mRequestInfo;
                mResultHandle.handleUploadResult(result);
            }
        }
    };

    public UploadBS2Request (Handler handler) {
        // The DNS task receives mUploadHandler so that it can report its lookups back into the
        // state machine.
        mHandler = handler;
        mSmartDNSTask = new SmartDNSTask(mUploadHandler);
    }

    /**
     * Must be called before initUploadInfo and setUploadBS2RequestListener, because both
     * dereference mResultHandle. The handle also gets mUploadHandler so that it can queue messages
     * itself.
     */
    public void setUploadResultHandle(UploadResultHandle handle) {
        mResultHandle = handle;
        mResultHandle.setYYHandler(mUploadHandler);
    }

    /**
     * Preconditions: mUploadInfo is assigned and setUploadResultHandle has been called. The first
     * step is queued, not run inline, so it starts on mUploadHandler's looper after this method
     * returns.
     */
    public void initUploadInfo(String path, String sessionid, String bucketname, String filename, String contentType, String sha1, UploadRequestInfo requestInfo) {
        mFileSha1 = sha1;
        mRequestInfo = requestInfo;
        mSmartDNSTask.setRetryCounts(mResultHandle.getRetryCounts());
        if(BlankUtil.isBlank(mFileSha1)){
            try {
                // The hash is taken from mUploadInfo.uploadFilePath on the calling thread before
                // any message is queued. An IOException is only logged.
                mFileSha1 = SHAUtils.getFileSHAString(mUploadInfo.uploadFilePath);
            } catch (IOException e) {
                MLog.error(TAG, "alice-initUploadInfo get sha1 error", e);
            }
        }
        if (mUploadInfo.isFeedBack) {
            // Feedback mode skips token, state and chunk steps entirely and sends one multipart
            // post; the empty resurl is only logged.
            notifyStateChange(CODE_UPLOADING_FEEDBACK, "");
        } else {
            notifyStateChange(CODE_GETING_UPLOADTOKEN);
        }
    }

    public void quit() {
        // Every pending callback guards on its own step code, so switching to the quit code makes
        // them all return without effect. No result is sent to the listener or the result handle.
        mUploadState = ERROR_CODE_QUIT_BY_USER;
        mQuit = true;
        MLog.info(TAG, "alice-upload chunk quit.");
    }

    private void getBS2UploadPartNumber() {
        // The chunk IP is resolved lazily: the host is the zone from an earlier response if known,
        // otherwise a name built from the bucket.
        if (StringUtils.isEmpty(mUploadInfo.uploadChunkIp)) {
            String host;
            if (BlankUtil.isBlank(mUploadInfo.zone)) {
                host = mUploadInfo.bucketname + ".bs2.storage.example";
            } else {
                host = mUploadInfo.zone;
            }
            mSmartDNSTask.update(host, 2, mUploadInfo);
            // Scheduled with no delay. The lookup comes back as CODE_DNS_GET_IP with type 2, which
            // queues this same step again with whatever IP the task stored.
            ScheduledTask.getInstance().scheduledDelayed(mSmartDNSTask, 0);
        } else {
            getBS2UploadPartNumber0();
        }

    }

    //请求lastpart partnumber
    // GET /logupload?getlastpart HTTP/1.1
    // Authorization: uploadtokenstr
    public void getBS2UploadPartNumber0() {
        MLog.debug(TAG, "alice-getBS2UploadPartNumber0 uploadinfo=" + mUploadInfo);
        // The URL uses the resolved IP, so the real host name travels in the HOST header set
        // below.
        String url = "http://" + mUploadInfo.uploadChunkIp + "/" + mUploadInfo.filename;
        url += "?getlastpart";

        RequestParam param = new DefaultRequestParam();
        // The uploadid is added to the query only when one is known.
        if(!StringUtils.isEmpty(mUploadInfo.uploadid)){
            param.put("uploadid", mUploadInfo.uploadid);
        }
        url = RequestManager.instance().getUrlWithQueryString(url, param);
        MLog.info(TAG, "alice-getBS2UploadPartNumber0 url=" + url + " mUploadState = " + mUploadState);
        mUploadInfo.url = url;
        final StringQueryRequest<String> req = new StringQueryRequest<>(RequestManager.instance().getCache(), url, null, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                String msg = "alice-getBS2UploadPartNumber0 error:" + error + ",responseData=" + error.responseData + " mUploadState = " + mUploadState;
                MLog.info(TAG, msg);
                // The response belongs to an abandoned attempt if the state has moved on, so it is
                // dropped.
                if(mUploadState != CODE_GETING_UPLOADED_PARTNUMBER){
                    return;
                }
                //需要获取新的Upload IP
                if(error.responseData != null && error.responseData.statusCode == 407){
                    // Status 407 is treated as token expiry, which restarts from the token step.
                    notifyStateChange(CODE_TOKEN_EXPIRE);
                } else {
                    int code = ERROR_CODE_NO_REPONSE_ERROR;
                    if(error.responseData != null){
                        code = error.responseData.statusCode;
                    }
                    // Statuses 400 and 507 send the flow back to the file-state query; any other
                    // failure retries this step. Both paths clear uploadChunkIp first, so the
                    // retry resolves DNS again.
                    if(code != 400 && code != 507){
                        mResultHandle.errorHandleStrategy(CODE_GETING_UPLOADED_PARTNUMBER, code, msg, false, METHOD_NAME_UPLOAD_PARTNUM, new Runnable() {
                            @Override
                            public void run() {
                                //重新获取ip并且重新获取已上传分片号
                                mUploadInfo.uploadChunkIp = null;
                                notifyStateChange(CODE_GETING_UPLOADED_PARTNUMBER);
                            }
                        });
                    } else {
                        mResultHandle.errorHandleStrategy(CODE_GETING_UPLOADED_PARTNUMBER, code, msg, false, METHOD_NAME_UPLOAD_PARTNUM, new Runnable() {
                            @Override
                            public void run() {
                                //重新获取ip并且跳回获取文件状态步骤
                                mUploadInfo.uploadChunkIp = null;
                                notifyStateChange(CODE_GETING_FILE_STATE);
                            }
                        });
                    }
                }
            }
        });
        req.setSuccessListener(new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                if(mUploadState != CODE_GETING_UPLOADED_PARTNUMBER){
                    return;
                }
                MLog.info(TAG, "alice-getBS2UploadPartNumber0 get response=" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    // getString and getLong throw when a key is absent, so a response missing any
                    // of these keys lands in the catch and retries. Blank values are accepted and
                    // simply leave the stored fields unchanged.
                    String bucket = json.getString("bucket");
                    if(!BlankUtil.isBlank(bucket)){
                        mUploadInfo.bucketname = bucket;
                    }
                    String filename = json.getString("filename");
                    if(!BlankUtil.isBlank(filename)){
                        mUploadInfo.filename = filename;
                    }
                    long partnumber = json.getLong("partnumber");
                    long currentsize = json.getLong("currentsize");
                    String zone = json.getString("zone");
                    if(!BlankUtil.isBlank(zone)){
                        mUploadInfo.zone = zone;
                    }
                    String uploadId = json.getString("uploadid");
                    if(!BlankUtil.isBlank(uploadId)){
                        mUploadInfo.uploadid = uploadId;
                    }
                    // A non-positive currentsize restarts at offset 0. The server's partnumber is
                    // the last stored part, so the next one is one higher. For example, partnumber
                    // 3 with currentsize 786432 resumes at offset 786432 as part 4.
                    long startIndex = 0;
                    if(currentsize > 0){
                        startIndex = currentsize;
                    }
                    partnumber++;
                    notifyStateChange(CODE_UPLOADING_CHUNK_PROGRESS, startIndex, partnumber);
                } catch (JSONException e) {
                    String msg = "getBS2UploadPartNumber0 parse json error:" + e;
                    if (req.getResponse() != null && req.getResponse().cacheEntry != null) {
                        msg += ",httpresponse" + req.getResponse().cacheEntry;
                    }
                    MLog.info(TAG, msg);
                    mResultHandle.errorHandleStrategy(CODE_GETING_UPLOADED_PARTNUMBER, ERROR_CODE_UNEXPECTED_JSON, msg, false, METHOD_NAME_UPLOAD_PARTNUM, new Runnable() {
                        @Override
                        public void run() {
                            //重新获取ip并且重新获取已上传分片号
                            mUploadInfo.uploadChunkIp = null;
                            notifyStateChange(CODE_GETING_UPLOADED_PARTNUMBER);
                        }
                    });
                }
            }
        });
        // Authorization carries the upload token from the token step; HOST names the storage host
        // because the URL holds a bare IP.
        req.getHeaders().put("Authorization", mUploadInfo.token);
        req.getHeaders().put("HOST", mUploadInfo.uploadChunkHost);
        RequestManager.instance().submitRequest(req);
    }

    /**
     * Asks the server to merge the uploaded parts. It reuses the chunk IP, HOST and uploadid, and
     * it succeeds only when the returned Etag equals the whole-file SHA-1.
     */
    private void commitBS2File(long partcount) {
        MLog.debug(TAG, "alice-commitBS2File uploadinfo=" + mUploadInfo);
        String url = "http://" + mUploadInfo.uploadChunkIp + "/" + mUploadInfo.filename;
        url += "?uploadid=" + mUploadInfo.uploadid;
        RequestParam param = new DefaultRequestParam();
        JSONObject jsonObject = new JSONObject();
        MLog.info(TAG, "alice-commitBS2File url=" + url + ",param=" + param + ",uploadInfo=" + mUploadInfo + ",partcount=" + partcount + " mUploadState = " + mUploadState);
        mUploadInfo.url = url;
        try {
            // The part count is sent as a JSON string value, not a number. It equals the part
            // number that stopped the chunk loop, which is the count of parts because numbering
            // starts at 0.
            jsonObject.put("partcount", String.valueOf(partcount));
            final StringPostRequest<String> req = new StringPostRequest<>(url, param, null, new ResponseErrorListener() {
                        @Override
                        public void onErrorResponse(RequestError error) {
                            String msg = "alice-commitBS2File commitBSFile error:" + error + ",responseData=" + error.responseData + " mUploadState = " + mUploadState;
                            MLog.info(TAG, msg);
                            if(mUploadState != CODE_COMMITTING_FILE){
                                return;
                            }
                            //需要获取新的Upload IP
                            if(error.responseData != null && error.responseData.statusCode == 407){
                                notifyStateChange(CODE_TOKEN_EXPIRE);
                            } else {
                                int code = ERROR_CODE_NO_REPONSE_ERROR;
                                if(error.responseData != null){
                                    code = error.responseData.statusCode;
                                }
                                // Any failure other than 407 clears the chunk IP and goes back to
                                // the file-state query, which decides from the server's view
                                // whether to finish or resume.
                                mResultHandle.errorHandleStrategy(CODE_COMMITTING_FILE, code, msg, false, METHOD_NAME_COMMITBS2FILE, new Runnable() {
                                    @Override
                                    public void run() {
                                        //重新获取ip并且跳回获取文件状态步骤
                                        mUploadInfo.uploadChunkIp = null;
                                        notifyStateChange(CODE_GETING_FILE_STATE);
                                    }
                                });
                            }
                        }
                    });
            req.getHeaders().put("Authorization", mUploadInfo.token);
            req.getHeaders().put("Content-Type", mUploadInfo.contentType);
            req.getHeaders().put("HOST", mUploadInfo.uploadChunkHost);
            req.setString(jsonObject.toString());
            req.setSuccessListener(new ResponseListener<String>() {
                @Override
                public void onResponse(String response) {
                    MLog.info(TAG, "alice-commitBS2File response=" + response + " mUploadState = " + mUploadState);
                    if(mUploadState != CODE_COMMITTING_FILE){
                        return;
                    }
                    if (req.getResponse() != null && req.getResponse().cacheEntry != null) {
                        Map<String, String> responseHeaders = req.getResponse().cacheEntry.responseHeaders;
                        // Both header spellings are tried before comparing.
                        String etagSha1 = responseHeaders.get("Etag");
                        if (StringUtils.isEmpty(etagSha1)) {
                            etagSha1 = responseHeaders.get("ETag");
                        }
                        MLog.info(TAG, "alice-commitBS2File response sha1=" + etagSha1 + ", responseHeaders=" + responseHeaders);
                        // A response without a cache entry or Etag falls through to the SHA-1
                        // error as well. That error goes straight to onError, with no retry.
                        if (!StringUtils.isEmpty(etagSha1) && etagSha1.equals(mFileSha1)) {
                            notifyStateChange(CODE_GENERATE_UPLOADURL);
                            return;
                        }
                    }
                    //merge 后 SHA1 校验错误
                    String msg = "alice-commitBS2File sha1 error mFileSha1=" + mFileSha1;
                    MLog.info(TAG, msg);
                    notifyStateChange(ERROR_CODE_UPLOAD_ERROR, CODE_COMMITTING_FILE, ERROR_CODE_SHA1_CHECK_ERROR, msg, false);
                }
            });
            RequestManager.instance().submitRequest(req);
        } catch (JSONException e) {
            String msg = "alice-commitBS2File build partcount json JSONException=" + e;
            MLog.info(TAG, msg);
            // Failing to build the request body ends the upload without a retry.
            notifyStateChange(ERROR_CODE_UPLOAD_ERROR, CODE_COMMITTING_FILE, ERROR_CODE_UNEXPECTED_JSON, msg, false);
        }
    }

    //开始上传一个chunk
    public void startChunkUpload(long startIndex, long partnumber) {
        // The chunk host comes from mUploadInfo.zone, which the uploadid or last-part response
        // set. DNS task type 3 carries startIndex and partnumber so that the same chunk is retried
        // after resolution.
        if (StringUtils.isEmpty(mUploadInfo.uploadChunkIp)) {
            mSmartDNSTask.update(mUploadInfo.zone, 3, startIndex, mUploadInfo, partnumber);
            ScheduledTask.getInstance().scheduledDelayed(mSmartDNSTask, 0);
        } else {
            startChunkUpload0(startIndex, partnumber);
        }
    }

    /**
     * Uploads the byte range from startIndex up to the next chunk boundary as part partnumber. On
     * success it recurses through startChunkUpload with the next range; once the offset reaches
     * the file length, it commits instead.
     */
    public void startChunkUpload0(final long startIndex, final long partnumber) {
        MLog.debug(TAG, "alice-startChunkUpload0 uploadinfo=" + mUploadInfo + " mQuit = " + mQuit);
        // After quit() no further part is submitted, and the loop stops here.
        if (mQuit) {
            return;
        }

        String msg = "";
        if (!YYFileUtils.isFileExisted(mUploadInfo.uploadFilePath)) {
            msg = "alice-startChunkUpload0 chunk UploadPath error: mUploadPath = " + mUploadInfo.uploadFilePath;
            MLog.error(TAG, msg);
            notifyStateChange(ERROR_CODE_UPLOAD_ERROR, CODE_UPLOADING_CHUNK, ERROR_CODE_PARAM_ERROR, msg, false);
            return;
        }
        final File file = new File(mUploadInfo.uploadFilePath);

        final long fileLen = file.length();
        // An offset that is negative or more than two chunks past the end is treated as corrupt,
        // and the upload restarts from offset 0. That recursion runs only once, because 0 passes
        // this check.
        if(startIndex< 0 || startIndex > fileLen + UPLOAD_CHUNK_SIZE*2 ){
            startChunkUpload0(0, partnumber);
            return;
        }
        long newpartnumber = partnumber;
        // Part numbers outside 0..fileLen are reset to 0.
        if(newpartnumber < 0 || newpartnumber > fileLen){
            newpartnumber = 0;
        }
        // uploadSize is always strictly greater than startIndex. For example, start 0 gives
        // 262144, start 262144 gives 524288, and a resumed start of 100000 gives 262144, so an
        // unaligned resume still realigns after one short part.
        long uploadSize = (UPLOAD_CHUNK_SIZE - startIndex % UPLOAD_CHUNK_SIZE) + startIndex;  //每次用大小减去余数，算出一个余数为0的数。
        if (uploadSize <= fileLen) {
            //UPLOAD_CHUNK_SIZE=1024*256,每次上传是允许的最大值，最后一次要减掉前几次上传的剩余值
            //即 fileLen-(UPLOAD_CHUNK_SIZE*i),i从0开始自增，必得到一个小于UPLOAD_CHUNK_SIZE的值，
            //再用减去临界值的值减去UPLOAD_CHUNK_SIZE就能算出最后一次需要上传的大小，而不必从0再来一次
            //同理 endIndex 为下次的startIndex
        } else {
            // The last part is capped at the file length.
            uploadSize = fileLen;
        }
        final long endIndex = uploadSize;
        // Since uploadSize exceeds a non-negative startIndex, this only triggers when the capped
        // value is the file length and the file is empty.
        if (endIndex <= 0) {
            msg = "alice-startChunkUpload0 chunk endIndex is 0";
            MLog.error(TAG, msg);
            notifyStateChange(ERROR_CODE_UPLOAD_ERROR, CODE_UPLOADING_CHUNK, ERROR_CODE_PARAM_ERROR, msg, false);
            return;
        }
        final long nextPartNumber = newpartnumber + 1;
        MLog.info(TAG, "alice-startChunkUpload0 fileLen=" + fileLen + ",startIndex=" + startIndex + ",endIndex=" + endIndex + ",partnumber=" + newpartnumber);
        // Reaching the end means every part is stored. For a 600000-byte file, parts 0, 1 and 2
        // cover 0–262144, 262144–524288 and 524288–600000; the next call arrives with startIndex
        // 600000 and part 3, and commits 3.
        if (startIndex >= fileLen || endIndex > fileLen) {
            // This sanity bound is twice the chunk count plus one: for a 600000-byte file it is (2
            // + 1) × 2 = 6. A part number of 0 or at or above the bound is rejected instead of
            // committed.
            final long maxPartNumber = (fileLen / UPLOAD_CHUNK_SIZE + 1) * 2;
            if(newpartnumber > 0 && newpartnumber < maxPartNumber){ //正常范围
                //上传完成，需要合并
                mUploadInfo.uploadTimes = newpartnumber;
                notifyStateChange(CODE_COMMITTING_FILE, newpartnumber);
            } else {
                msg = "bob-startChunkUpload0 unknow error fileLen=" + fileLen + ",startIndex=" + startIndex + ",endIndex=" + endIndex + ",partnumber=" + newpartnumber + ",topLimit=" + maxPartNumber;
                MLog.info(TAG, msg);
                mResultHandle.errorHandleStrategy(CODE_UPLOADING_CHUNK, ERROR_CODE_PARAM_ERROR, msg, false, METHOD_NAME_CHUNKUPLOAD, new Runnable() {
                    @Override
                    public void run() {
                        //重新获取ip并且跳回获取文件状态步骤
                        mUploadInfo.uploadChunkIp = null;
                        // An implausible part count is not committed: the chunk IP is cleared and
                        // the server's file state decides how to continue.
                        notifyStateChange(CODE_GETING_FILE_STATE);
                    }
                });
            }
            return;
        }

        //正常范围内的数据分片上传
        String url = "http://" + mUploadInfo.uploadChunkIp + "/" + mUploadInfo.filename;
        RequestParam param = new DefaultRequestParam();
        // The part number and uploadid go in the query; the byte range is set on the request
        // below.
        param.put("partnumber", String.valueOf(newpartnumber));
        param.put("uploadid", mUploadInfo.uploadid);
        url = RequestManager.instance().getUrlWithQueryString(url, param);
        MLog.info(TAG, "bob-startChunkUpload0 url=" + url);
        mUploadInfo.url = url;
        FileUploadRequest<String> req = new FileUploadRequest<>(url,
                null,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MLog.info(TAG, "alice-startChunkUpload upload one chunk success, now go to next chunk " + " mUploadState = " + mUploadState);
                        if(mUploadState != CODE_UPLOADING_CHUNK){
                            return;
                        }
                        // Elapsed time is added per successful chunk, so uploadCost accumulates
                        // across all parts of the upload.
                        if(mUploadStartTime > 0){
                            long uploadPartNumberTime = SystemClock.elapsedRealtime() - mUploadStartTime;
                            MLog.debug(TAG, "alice-ChunkUpload uploadPartNumberTime = " + uploadPartNumberTime);
                            mUploadInfo.uploadCost += uploadPartNumberTime;
                        }
                        // This goes through startChunkUpload rather than startChunkUpload0, so a
                        // cleared chunk IP is resolved again before the next part.
                        startChunkUpload(endIndex, nextPartNumber);
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        String msg = "alice-startChunkUpload0 error:" + error + ",responseData=" + error.responseData + " mUploadState = " + mUploadState;
                        MLog.info(TAG, msg);
                        if(mUploadState != CODE_UPLOADING_CHUNK){
                            return;
                        }
                        //需要获取新的Upload IP
                        if(error.responseData != null && error.responseData.statusCode == 407){
                            notifyStateChange(CODE_TOKEN_EXPIRE);
                        } else {
                            int code = ERROR_CODE_NO_REPONSE_ERROR;
                            if(error.responseData != null){
                                code = error.responseData.statusCode;
                            }
                            // A chunk failure never retries the same chunk directly: the chunk IP
                            // is cleared and the flow returns to the file-state query, which then
                            // asks for the last stored part.
                            mResultHandle.errorHandleStrategy(CODE_UPLOADING_CHUNK, code, msg, false, METHOD_NAME_CHUNKUPLOAD, new Runnable() {
                                @Override
                                public void run() {
                                    //重新获取ip并且跳回获取文件状态步骤
                                    mUploadInfo.uploadChunkIp = null;
                                    notifyStateChange(CODE_GETING_FILE_STATE);
                                }
                            });
                        }

                    }
                },
                new ProgressListener() {
                    @Override
                    public void onProgress(ProgressInfo progressInfo) {
                        if(mUploadState != CODE_UPLOADING_CHUNK){
                            return;
                        }
                        mUploadInfo.uploadSumSize = fileLen;
                        // progressInfo counts bytes of this request only, so startIndex is added
                        // to get the position in the whole file.
                        mUploadInfo.uploadedSize = progressInfo.getProgress() + startIndex;
                        // 根据文件大小，最大更新100次就够了，小于100次更新，就每1%更新一次,同时避免每次读取更新都进行文字设置
                        double onePercent = fileLen * 0.01;
                        // 上一个進度與當前進度的比較
                        long interval = progressInfo.getProgress() + startIndex - mLastProgress;
                        if (interval >= onePercent) {
                            mLastProgress = progressInfo.getProgress() + startIndex;
                            mUploadInfo.uploadProgroess = ((int) (mLastProgress / (double) fileLen * 100.0)) + "%";
                        }
                    }
                },
                file
        );
        req.setMethod(2);
        req.getHeaders().put("Content-Type", mUploadInfo.contentType);
        // The request sends only the bytes from startIndex up to endIndex of the file.
        req.setStart(startIndex);
        req.setEnd(endIndex);
        req.getHeaders().put("Authorization", mUploadInfo.token);
        req.getHeaders().put("HOST", mUploadInfo.uploadChunkHost);
        RequestManager.instance().submitRequest(req);
        // The timer starts after submission and is read by the success callback above.
        mUploadStartTime = SystemClock.elapsedRealtime();
    }

    private void getUploadid() {
        // The uploadid host is built from the bucket name and resolved by DNS task type 1, which
        // queues CODE_GETING_UPLOADID again.
        if (BlankUtil.isBlank(mUploadInfo.getUploadidIp)) {
            String host = mUploadInfo.bucketname + ".bs2ul.storage.example";
            mSmartDNSTask.update(host, 1, mUploadInfo);
            ScheduledTask.getInstance().scheduledDelayed(mSmartDNSTask, 0);
        } else {
            getUploadid0();
        }
    }

    /**
     * Sends the feedback text and, when the file exists and is small enough, the log file as a
     * multipart post. Success finishes the upload with an empty URL and a localized success
     * message.
     */
    public void uploadFeedBack(final String resurl) {
        //上传保存为file参数
        RequestParam param = new DefaultRequestParam();
        String feedBackMsg = mUploadInfo.feedbackMsg;
        SuggestImpl suggest = new SuggestImpl();
        // The "nyy" field is the string form of SuggestImpl.FeedbackNyyValue built from the
        // feedback text and mUploadInfo.appId.
        param.put("nyy", suggest.new FeedbackNyyValue(feedBackMsg, mUploadInfo.appId).toString());
        if (BasicFileUtils.isFileExisted(mUploadInfo.uploadFilePath)) {
            File file = new File(mUploadInfo.uploadFilePath);
            if(file.length() < UPLOAD_FILE_SIZE){
                param.put("file", new RequestParam.FileWrapper(file, "logsZip.zip"));
            }
        }
        MLog.info(TAG, "alice-uploadFeedBack url=" + UriProvider.FEEDBACK_POST_NEW_URL + ", param=" + param + " resurl = " + resurl + " mUploadState = " + mUploadState);
        final long uploadStartTime = SystemClock.elapsedRealtime();
        RequestManager.instance().submitMultipartPostRequest(
                UriProvider.FEEDBACK_POST_NEW_URL,
                param,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MLog.info(TAG, "alice-uploadFeedBack response=" + response + " mUploadState = " + mUploadState);
                        if(mUploadState != CODE_UPLOADING_FEEDBACK){
                            return;
                        }
                        if (uploadStartTime > 0) {
                            long uploadCostTime = SystemClock.elapsedRealtime() - uploadStartTime;
                            // Unlike the chunk path, the cost is assigned rather than added,
                            // because the feedback is one request.
                            mUploadInfo.uploadCost = uploadCostTime;
                        }
                        notifyStateChange(CODE_FINISH_SUCCESS,
                                "",
                                BasicConfig.getInstance().getAppContext().getString(R.string.str_feedback_success));
                        if (BasicFileUtils.isFileExisted(mUploadInfo.uploadFilePath)) {
                            BasicFileUtils.removeDir(mUploadInfo.uploadFilePath);
                        }
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        String msg = "alice-uploadFeedBack error:" + error + ",responseData=" + error.responseData + " mUploadState = " + mUploadState;
                        MLog.info(TAG, msg);
                        if(mUploadState != CODE_UPLOADING_FEEDBACK){
                            return;
                        }
                        int error_code = ERROR_CODE_NO_REPONSE_ERROR;
                        if(error.responseData != null){
                            error_code = error.responseData.statusCode;
                        }

                        try {
                            // error.responseData is read without a null check inside this try
                            // block, so a ServerError lacking response data ends up in the catch
                            // and falls through to the retry below.
                            if (error instanceof ServerError) {
                                // Status 413 ends the upload with the feedback size error and does
                                // not retry, since resending the same payload cannot succeed.
                                if (error.responseData.statusCode == 413) {//size is too big
                                    notifyStateChange(ERROR_CODE_UPLOAD_ERROR,
                                            CODE_UPLOADING_FEEDBACK,
                                            ERROR_CODE_LOG_FEEDBACK_SIZE,
                                            YYApp.gContext.getString(R.string.str_feedback_error),
                                            false);
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            MLog.error(TAG, "alice-sendSendback remove oversize log error", e);
                        }
                        mResultHandle.errorHandleStrategy(CODE_UPLOADING_FEEDBACK,
                                error_code,
                                YYApp.gContext.getString(R.string.str_feedback_error),
                                false,
                                METHOD_NAME_FEEDBACK,
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // Any other failure may re-send the whole feedback post,
                                        // depending on the result handle's strategy.
                                        notifyStateChange(CODE_UPLOADING_FEEDBACK, "");
                                    }
                                });
                    }
                });
    }

    /**
     * Requests an upload token from the app server, identifying the user, device and app version,
     * and names the bucket and file. The token is stored in mUploadInfo.token and sent as
     * Authorization by every storage request.
     */
    public void getBS2UPloadToken() {
        RequestParam param = new DefaultRequestParam();
        param.put("token", AuthSDK.getWebToken());
        param.put("appid", APPKEY);
        param.put("uid", String.valueOf(CoreManager.getAuthCore().getUserId()));
        param.put("version", VersionUtil.getLocalVer(BasicConfig.getInstance().getAppContext()).getVersionNameWithoutSnapshot());
        param.put("guid", GuidFactory.getInstance().getGuid());
        param.put("imei", TelephonyUtils.getImei(YYApp.gContext));
        param.put("bucket", BUCKET);
        param.put("fileName", mUploadInfo.filename);
        MLog.debug(TAG, "alice-getUploadToken url=" + UriProvider.LOG_UPLOAD_GET_TOKEN + " mUploadState = " + mUploadState);
        RequestManager.instance().submitMultipartPostRequest(
                UriProvider.LOG_UPLOAD_GET_TOKEN,
                param,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MLog.info(TAG, "alice-getUploadToken response received mUploadState = " + mUploadState);
                        if (mUploadState != CODE_GETING_UPLOADTOKEN) {
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(response);
                            int result = json.getInt("result");
                            // A result of 0 continues to the file-state query. Any other server
                            // result ends the upload with that result as the error code, without a
                            // retry.
                            if (result == 0) {
                                String token = json.getString("token");
                                mUploadInfo.token = token;
                                notifyStateChange(CODE_GETING_FILE_STATE);
                            } else {
                                String errorMsg = "alice-getUploadToken error response=" + response;
                                notifyStateChange(ERROR_CODE_UPLOAD_ERROR, CODE_GETING_UPLOADTOKEN, result, errorMsg, false);
                            }
                        } catch (JSONException e) {
                            String errorMsg = "alice-getUploadToken parse json error:" + e;
                            // Malformed JSON and transport errors, unlike a non-zero result, are
                            // handed to the retry strategy, which re-requests the token.
                            mResultHandle.errorHandleStrategy(CODE_GETING_UPLOADTOKEN, ERROR_CODE_UNEXPECTED_JSON, errorMsg, false, METHOD_NAME_GETTOKEN, new Runnable() {
                                @Override
                                public void run() {
                                    notifyStateChange(CODE_GETING_UPLOADTOKEN);
                                }
                            });
                        }
                    }
                },
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        String msg = "alice-getUploadToken get token error:" + error + ",responseData=" + error.responseData + " mUploadState = " + mUploadState;
                        MLog.info(TAG, msg);
                        if(mUploadState != CODE_GETING_UPLOADTOKEN){
                            return;
                        }
                        int error_code = ERROR_CODE_NO_REPONSE_ERROR;
                        if(error.responseData != null){
                            error_code = error.responseData.statusCode;
                        }
                        mResultHandle.errorHandleStrategy(CODE_GETING_UPLOADTOKEN, error_code, msg, false, METHOD_NAME_GETTOKEN, new Runnable() {
                            @Override
                            public void run() {
                                notifyStateChange(CODE_GETING_UPLOADTOKEN);
                            }
                        });
                    }
                }
        );
    }

    private void getBSFileState() {
        // The file-state host is built from the bucket name and resolved by DNS task type 0.
        if (BlankUtil.isBlank(mUploadInfo.getStateIp)) {
            String host = mUploadInfo.bucketname + ".bs2dl.storage.example";
            mSmartDNSTask.update(host, 0, mUploadInfo);
            ScheduledTask.getInstance().scheduledDelayed(mSmartDNSTask, 0);
        } else {
            getBSFileState0();
        }
    }

    //请求uploadid
    // POST /logupload?uploads HTTP/1.1
    // Authorization: uploadtokenstr
    // Content-Length: 0
    private void getUploadid0() {
        MLog.debug(TAG, "alice-getUploadid0 uploadinfo=" + mUploadInfo);
        String url = "http://" + mUploadInfo.getUploadidIp + "/" + mUploadInfo.filename;
        url += "?uploads";
        MLog.info(TAG, "alice-getUploadid0 url=" + url + " mUploadState = " + mUploadState);
        mUploadInfo.url = url;
        // The post carries no form fields; only the headers set below matter.
        RequestParam param = new DefaultRequestParam();
        final MultipartPostRequest<String> req = new MultipartPostRequest<>(url,
                param,
                null,
                new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        String msg = "alice-getUploadid error:" + error + ",responseData=" + error.responseData + " mUploadState = " + mUploadState;
                        MLog.info(TAG, msg);
                        if(mUploadState != CODE_GETING_UPLOADID){
                            return;
                        }
                        //需要获取新的Upload IP
                        if(error.responseData != null && error.responseData.statusCode == 407){
                            notifyStateChange(CODE_TOKEN_EXPIRE);
                        } else {
                            int code = ERROR_CODE_NO_REPONSE_ERROR;
                            if(error.responseData != null){
                                code = error.responseData.statusCode;
                            }
                            mResultHandle.errorHandleStrategy(CODE_GETING_UPLOADID, code, msg, false, METHOD_NAME_UPLOADID, new Runnable() {
                                @Override
                                public void run() {
                                    //重新获取ip并且跳回获取日志id步骤
                                    mUploadInfo.getUploadidIp = null;
                                    // Failures clear only the uploadid IP and repeat this step;
                                    // they do not return to the file-state query as the chunk
                                    // steps do.
                                    notifyStateChange(CODE_GETING_UPLOADID);
                                }
                            });
                        }
                    }
                });

        req.setSuccessListener(new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                MLog.info(TAG, "alice-getUploadid response=" + response + " mUploadState = " + mUploadState);
                if(mUploadState != CODE_GETING_UPLOADID){
                    return;
                }
                try {
                    JSONObject json = new JSONObject(response);
                    mUploadInfo.zone = json.getString("zone");
                    mUploadInfo.uploadid = json.getString("uploadid");
                    // chunk is stored in mUploadInfo, while the slicing in startChunkUpload0 uses
                    // UPLOAD_CHUNK_SIZE.
                    mUploadInfo.chunk = json.getLong("chunk");
                    notifyStateChange(CODE_GET_UPLOADID_DONE);
                } catch (JSONException e) {
                    String msg = "alice-getUploadid parse json error:" + e;
                    if (req.getResponse() != null && req.getResponse().cacheEntry != null) {
                        msg += ",httpresponse" + req.getResponse().cacheEntry;
                    }
                    MLog.info(TAG, msg);
                    mResultHandle.errorHandleStrategy(CODE_GETING_UPLOADID, ERROR_CODE_UNEXPECTED_JSON, msg, false, METHOD_NAME_UPLOADID, new Runnable() {
                        @Override
                        public void run() {
                            //重新获取ip并且跳回获取日志id步骤
                            mUploadInfo.getUploadidIp = null;
                            notifyStateChange(CODE_GETING_UPLOADID);
                        }
                    });
                }

            }
        });
        req.getHeaders().put("Authorization", mUploadInfo.token);
        req.getHeaders().put("Content-Type", mUploadInfo.contentType);
        req.getHeaders().put("HOST", mUploadInfo.getUploadidHost);
        RequestManager.instance().submitRequest(req);
    }

    /**
     * Asks the storage server whether the file already exists. The reply's filestatus picks
     * between finishing immediately and uploading, and any request or parse failure retries this
     * step with a fresh IP.
     */
    private void getBSFileState0() {
        MLog.debug(TAG, "alice-getBSFileState0 uploadinfo=" + mUploadInfo);
        String url = "http://" + mUploadInfo.getStateIp + "/" + mUploadInfo.filename;
        url += "?fileinformationv2";
        MLog.info(TAG, "alice-getBSFileState0 url=" + url + " mUploadState = " + mUploadState);
        mUploadInfo.url = url;

        final StringQueryRequest<String> req = new StringQueryRequest<>(RequestManager.instance().getCache(), url, null, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                String msg = "alice-getBSFileState0 error:" + error + ",responseData=" + error.responseData + " mUploadState = " + mUploadState;
                MLog.info(TAG, msg);
                if(mUploadState != CODE_GETING_FILE_STATE){
                    return;
                }
                //需要获取新的IP
                if(error.responseData != null && error.responseData.statusCode == 407){
                    notifyStateChange(CODE_TOKEN_EXPIRE);
                } else {
                    int code = ERROR_CODE_NO_REPONSE_ERROR;
                    if(error.responseData != null){
                        code = error.responseData.statusCode;
                    }
                    mResultHandle.errorHandleStrategy(CODE_GETING_FILE_STATE, code, msg, false, METHOD_NAME_FILESTATE, new Runnable() {
                        @Override
                        public void run() {
                            //重新获取ip并且跳回获取文件状态步骤
                            mUploadInfo.getStateIp = null;
                            notifyStateChange(CODE_GETING_FILE_STATE);
                        }
                    });
                }
            }
        });

        req.setSuccessListener(new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                if(mUploadState != CODE_GETING_FILE_STATE){
                    return;
                }
                MLog.info(TAG, "alice-getBSFileState0 get response=" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    int filestatus = json.getInt("filestatus");
                    // Other status values are fatal for the upload.
                    if (filestatus == 0 || filestatus == -1) {
                        notifyStateChange(CODE_ONGET_FILE_STATE, filestatus);
                    } else {
                        //unknown filestatus
                        String errorMsg = "alice-getBSFileState0 unknown filestatus:" + filestatus;
                        MLog.info(TAG, errorMsg);
                        //set uploadState
                        mUploadState = ERROR_CODE_BS2_UNEXPECTED_FILESTATE;
                        notifyStateChange(ERROR_CODE_UPLOAD_ERROR, CODE_GETING_FILE_STATE, ERROR_CODE_BS2_UNEXPECTED_FILESTATE, errorMsg, false);
                    }
                } catch (JSONException e) {
                    String errorMsg = "alice-getBSFileState0 parse json error:" + e;
                    if (req.getResponse() != null && req.getResponse().cacheEntry != null) {
                        errorMsg += ",httpresponse" + req.getResponse().cacheEntry;
                    }
                    MLog.info(TAG, errorMsg);
                    mResultHandle.errorHandleStrategy(CODE_GETING_FILE_STATE, ERROR_CODE_UNEXPECTED_JSON, errorMsg, false, METHOD_NAME_FILESTATE, new Runnable() {
                        @Override
                        public void run() {
                            //重新获取ip并且跳回获取文件状态步骤
                            mUploadInfo.getStateIp = null;
                            notifyStateChange(CODE_GETING_FILE_STATE);
                        }
                    });
                }
            }
        });
        // Unlike the other storage requests, this one sets HOST from getStateHost, the host
        // resolved for the file-state lookup.
        req.getHeaders().put("HOST", mUploadInfo.getStateHost);
        req.getHeaders().put("Authorization", mUploadInfo.token);
        RequestManager.instance().submitRequest(req);
    }

    /**
     * 更新给各模块的状态信息
     *
     * @param what          消息what
     * @param obj           消息obj
     * @return true 表示已有模块处理, false 表示没有
     */
    public boolean notifyStateChange(final int what, final Object... obj) {
        boolean result = false;
        if (mUploadHandler.canHandleMessage(what)) {

            Message msg = mUploadHandler.obtainMessage();
            msg.what = what;
            msg.obj = obj;
            mUploadHandler.sendMessage(msg);
            result = true;
        }
        return result;
    }

    /**
     * May return a step code, the quit code or a negative error code.
     */
    public int getUploadState(){
        return mUploadState;
    }

    /**
     * Requires setUploadResultHandle to have been called first; the same listener is also passed
     * to the result handle.
     */
    public void setUploadBS2RequestListener(UploadBS2RequestListener listener){
        mListener = listener;
        mResultHandle.setUploadHandle(mListener);
    }

    /**
     * Adds the success callback to IUploadHandle; it is invoked on the thread of the Handler given
     * to the constructor.
     */
    public interface UploadBS2RequestListener extends IUploadHandle{
        void onUploadStateResult(UploadResponseResult result);
    }
}
