/*
 * Runs one HTTP file download and records per-attempt statistics about it in a sparse map keyed by
 * ExtendKey ids. The constructor picks one of two network wrappers: MyDownloadNetwork rewrites the
 * temp file from zero, and MyDownloadContinueNetwork resumes into the existing temp file using a
 * Range header. Both wrappers call onPerform before a request runs and onPerformEnd after it.
 * While the response is handled they call onHttpResponsed, onReceivedSizeUpdated, onRenameError
 * and onIOExceptionWithNoSpace, which fill the map. On success the body is streamed to a
 * ".tmp"-style temp path, renamed to the target path, and the target path's bytes are returned as
 * the response data.
 */
package com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadcenter.request;

import android.os.SystemClock;
import android.util.SparseArray;

import com.yy.mobile.backgroundprocess.services.downloadcenter.base.DownloadUtil;
import com.yy.mobile.backgroundprocess.services.downloadcenter.service.downloadcenter.request.error.EtagError;
import com.yy.mobile.http.BaseNetwork;
import com.yy.mobile.http.ByteArrayPool;
import com.yy.mobile.http.DefaultRetryPolicy;
import com.yy.mobile.http.DownloadNetwork;
import com.yy.mobile.http.HttpHeaderParser;
import com.yy.mobile.http.HttpLog;
import com.yy.mobile.http.NoCache;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.Request;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.ResponseData;
import com.yy.mobile.http.ServerError;
import com.yy.mobile.http.StringQueryRequest;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;

/**
 * 下载任务.
 */
class DownloadRequest extends StringQueryRequest {

    /**
     * 监控信息上行时区分用什么功能的阈值类型.
     */
    private static final java.lang.String THRESHOLD_TYPE = "DownloadCenter";

    /**
     * Statistics for the current attempt, cleared by onPerform. Values are Integer, Long or String
     * depending on the key, and the typed getters return "" or -1 when the stored type does not
     * match.
     */
    private final SparseArray<Object> mExtendParams = new SparseArray<Object>();

    /**
     * 拓展参数的key, 按顺序自增分配.
     */
    public static class ExtendKey {
        /**
         * Must stay declared above the keys: static initializers run in text order, and each key
         * takes the current value and then increments it. So NETWORK_USE_TIME is 1,
         * THREAD_USE_TIME is 2 and so on up to SPACE_INFO at 18, and inserting a key renumbers
         * every key after it.
         */
        private static int BASE_ID = 1;

        /**
         * Stored as an Integer flag, so getExtendParamInt returns 1 when the flag is set and -1
         * when it is absent.
         */
        public static final int VALUE_TRUE = 1;

        /**
         * 网络执行时间 long
         */
        public static final int NETWORK_USE_TIME = BASE_ID++;
        /**
         * 线程执行时间 long
         */
        public static final int THREAD_USE_TIME = BASE_ID++;

        public static final int SUBMIT_TIME = BASE_ID++;

        public static final int SUBMIT_UP_TIME = BASE_ID++;

        /**
         * 请求结果码 int.
         */
        public static final int RESPONSE_CODE = BASE_ID++;

        /**
         * response etag String.
         */
        public static final int ETAG = BASE_ID++;

        /**
         * location string.
         */
        public static final int LOCATION = BASE_ID++;

        /**
         * response content-length string.
         */
        public static final int CONTENT_LENGTH = BASE_ID++;

        /**
         * response content-type string.
         */
        public static final int CONTENT_TYPE = BASE_ID++;

        /**
         * response content-location string.
         */
        public static final int CONTENT_LOCATION = BASE_ID++;

        /**
         * 接收到的文件长度 string.
         */
        public static final int RECEIVED_SIZE = BASE_ID++;

        /**
         * 重命名失败 true.
         */
        public static final int RENAME_ERROR = BASE_ID++;

        /**
         * 临时文件大小 long.
         */
        public static final int TEMP_FILE_SIZE = BASE_ID++;

        /**
         * 文件不存在 true.
         */
        public static final int TEMP_FILE_NOT_EXIST = BASE_ID++;

        /**
         * 启动时间 long.
         */
        public static final int START_TIME = BASE_ID++;

        /**
         * 线程启动时间 long.
         */
        public static final int START_TIME_THREAD = BASE_ID++;

        /**
         * url.
         */
        public static final int URL = BASE_ID++;

        /**
         * space size info.
         */
        public static final int SPACE_INFO = BASE_ID++;
    }

    /**
     * 请求开始执行时回调.
     */
    private IRequestStartedListener mStartedListener;

    /**
     * Connect and read timeouts used when the caller passes no positive value.
     */
    public static final int DEFAULT_CONNECT_TIMEOUT_MS = 15 * 1000;
    public static final int DEFAULT_READ_TIMEOUT_MS = 10 * 1000;

    /**
     * Passed to DefaultRetryPolicy as the retry count and backoff multiplier.
     */
    private static final int MAX_RETRIES = 2;
    private static final float BACKOFF_MULT = 1f;

    /**
     * Overridden only by a positive constructor argument or by setConnectTimeoutMs.
     */
    private int mConnectTimeOutMs = DEFAULT_CONNECT_TIMEOUT_MS;

    /**
     * Uses the default 15 s connect and 10 s read timeouts.
     */
    public DownloadRequest(java.lang.String url, java.lang.String downloadFilePath, boolean resume) {
        this(url, downloadFilePath, resume, DEFAULT_CONNECT_TIMEOUT_MS, DEFAULT_READ_TIMEOUT_MS);
    }

    public DownloadRequest(java.lang.String url, java.lang.String downloadFilePath, boolean resume, int connectTimeoutMs, int readTimeOut) {
        super(new NoCache(), url, null, null);
        // With a null or empty path this only logs, so the network, connect timeout, cache flag
        // and retry policy stay as the base constructor left them.
        if (downloadFilePath != null && downloadFilePath.length() != 0){
            if (resume) {
                this.mNetwork = new MyDownloadContinueNetwork(downloadFilePath, this);
            } else {
                this.mNetwork = new MyDownloadNetwork(downloadFilePath, this);
            }
            // A connect timeout of zero or below keeps the 15 000 ms default.
            if(connectTimeoutMs > 0) {
                this.mConnectTimeOutMs = connectTimeoutMs;
            }
            setShouldCache(false);
            setRetryPolicy(createPolicy(readTimeOut));
        } else {
            HttpLog.e("DownloadFilePath is empty.");
        }
    }

    /**
     * 设置断点续传的start位置.
     * @param startPos 续传起始位置
     */
    public void setStartPos(long startPos) {
        // Has effect only for a resuming request; on a non-resume request the value is dropped.
        if (mNetwork instanceof MyDownloadContinueNetwork) {
            ((MyDownloadContinueNetwork) mNetwork).setStartPos(startPos);
        }
    }

    /**
     * 删除临时文件，便于下次执行时使用新的数据。
     */
    public void deleteTempFile() {
        // Works for either wrapper because each one tracks its own temp path.
        if (mNetwork instanceof MyDownloadContinueNetwork) {
            ((MyDownloadContinueNetwork) mNetwork).deleteTempFile();
        } else if (mNetwork instanceof MyDownloadNetwork) {
            ((MyDownloadNetwork) mNetwork).deleteTempFile();
        }
        MLog.info("DownloadRequest", "deleteTempFile()");
    }

    /**
     * 读超时不大于0时使用默认值，重试两次.
     * @param timeout 读超时
     * @return 重试策略
     */
    public static DefaultRetryPolicy createPolicy(int timeout) {
        // Example: createPolicy(0) and createPolicy(-5) both give a 10 000 ms read timeout with 2
        // retries and multiplier 1.
        if (timeout <= 0) {
            timeout = DEFAULT_READ_TIMEOUT_MS;
        }
        return new DefaultRetryPolicy(timeout, MAX_RETRIES, BACKOFF_MULT);
    }

    /**
     * Skips null or empty values, so a missing header leaves its key absent and getExtendParam
     * returns "" for it.
     */
    private void addStat(int key, java.lang.String value) {
        if (!StringUtils.isEmpty(value)) {
            setExtendParam(key, value);
        }
    }

    /**
     * Called by both wrappers before any body bytes are written, so a thrown EtagError stops the
     * download before the temp file is touched.
     */
    public void onHttpResponsed(int respCode, Request<?> request, HttpResponse response) throws ServerError {
        //记录响应码
        setExtendParam(ExtendKey.RESPONSE_CODE, respCode);

        // Copies headers into a map keyed by the exact header name. When a name repeats, the last
        // value wins, and the lookups below are case-sensitive.
        Header[] responeseHeaders = response.getAllHeaders();
        Map<java.lang.String, java.lang.String> headers = new HashMap<java.lang.String, java.lang.String>();

        for (int i = 0; i < responeseHeaders.length; i++) {
            headers.put(responeseHeaders[i].getName(), responeseHeaders[i].getValue());
        }
        if (headers.size() > 0) {
            addStat(ExtendKey.ETAG, HttpHeaderParser.getETag(headers));
            addStat(ExtendKey.CONTENT_TYPE, headers.get("Content-Type"));
            addStat(ExtendKey.CONTENT_LENGTH, headers.get("Content-Length"));
            addStat(ExtendKey.CONTENT_LOCATION, headers.get("Content-Location"));
            addStat(ExtendKey.LOCATION, headers.get("Location"));
        }

        //check 正常码.
        if (respCode >= 200 && respCode <= 299) {
            //http 层Etag 检测.
            if (StringUtils.isEmpty(getExtendParam(ExtendKey.ETAG))) {
                // A response without an ETag header reaches here because getExtendParam returns ""
                // for an absent key.
                throw new EtagError("response etag empty");
            }
            //etag 需为40位的sha1.
            if (getExtendParam(ExtendKey.ETAG).length() != 40) {
                // Example: a 32-character ETag fails this check, while a 40-character one passes.
                // The content of the ETag is not otherwise validated.
                throw new EtagError("response etag is not sha1 key :" + getExtendParam(ExtendKey.ETAG));
            }
        }
    }

    /**
     * Stored as a String, so it must be read with getExtendParam and not getExtendParamLong.
     */
    public void onReceivedSizeUpdated(long recevivedSize) {
        addStat(ExtendKey.RECEIVED_SIZE, java.lang.String.valueOf(recevivedSize));
    }

    /**
     * Only the wrapper's IOException handler calls this, after it judges free space too low.
     */
    public void onIOExceptionWithNoSpace(java.lang.String spaceInfo) {
        if (spaceInfo != null) {
            setExtendParam(ExtendKey.SPACE_INFO, spaceInfo);
        }
    }

    /**
     * Records either that the temp file was missing or its size at the moment of the rename, never
     * both.
     */
    public void onRenameError(boolean isTempFileExist, long size) {
        setExtendParam(ExtendKey.RENAME_ERROR, ExtendKey.VALUE_TRUE);
        if (!isTempFileExist) {
            setExtendParam(ExtendKey.TEMP_FILE_NOT_EXIST, ExtendKey.VALUE_TRUE);
        } else {
            //记录临时文件大小.
            setExtendParam(ExtendKey.TEMP_FILE_SIZE, size);
        }
    }

    /**
     * 返回拓展参数string 类型.
     *
     * @param key 拓展参数key，仅支持string类型的
     * @return value
     */
    public java.lang.String getExtendParam(int key) {
        // Returns "" both for a missing key and for a key that holds an Integer or Long.
        return (mExtendParams.get(key) instanceof java.lang.String) ? (java.lang.String) mExtendParams.get(key) : "";
    }

    /**
     * 返回拓展参数.
     * @param key 拓展参数key，仅支持long类型的
     * @return value, 不存在时为-1
     */
    public long getExtendParamLong(int key) {
        // A key that holds an Integer, such as RESPONSE_CODE, still returns -1 here because only a
        // boxed Long matches.
        return (mExtendParams.get(key) instanceof Long) ? (long) mExtendParams.get(key) : -1;
    }

    /**
     * 返回拓展参数.
     * @param key 拓展参数key，仅支持int类型的
     * @return value, 不存在时为-1
     */
    public int getExtendParamInt(int key) {
        // Use for RESPONSE_CODE and the VALUE_TRUE flags, which are stored as Integer.
        return (mExtendParams.get(key) instanceof Integer) ? (int) mExtendParams.get(key) : -1;
    }

    /**
     * 设置拓展参数.
     *
     * @param key  拓展参数key
     * @param value 实际值
     */
    private void setExtendParam(int key, Object value) {
        mExtendParams.put(key, value);
    }

    /**
     * The listener runs first, then the map is cleared. Each performRequest call therefore starts
     * with fresh statistics, and values from an earlier attempt are lost.
     */
    public void onPerform() {
        if (mStartedListener != null) {
            mStartedListener.onStarted(this);
        }
        mExtendParams.clear();
        //初始化数据.
        if (!StringUtils.isEmpty(getUrl())) {
            // When a Host header is set, it is appended so the recorded URL shows which host was
            // targeted.
            if (getHeaders().containsKey("Host")) {
                setExtendParam(ExtendKey.URL, getUrl() + " host: " + getHeaders().get("Host"));
            } else {
                setExtendParam(ExtendKey.URL, getUrl());
            }
        }
        // Starts at "-1" so that a run that receives no body bytes is distinguishable from one
        // that received 0.
        setExtendParam(ExtendKey.RECEIVED_SIZE, java.lang.String.valueOf(-1));
        //设置开始各时间.
        setExtendParam(ExtendKey.START_TIME, SystemClock.elapsedRealtime());
        setExtendParam(ExtendKey.START_TIME_THREAD, SystemClock.currentThreadTimeMillis());
    }

    /**
     * Relies on onPerform having set both start times in the same attempt; the error argument is
     * not used here.
     */
    public void onPerformEnd(RequestError error) {
        //更新相关时间
        long netTime = SystemClock.elapsedRealtime() - getExtendParamLong(ExtendKey.START_TIME);
        // A non-positive difference is not recorded, so the usage-time keys stay absent.
        if (netTime > 0) {
            setExtendParam(ExtendKey.NETWORK_USE_TIME, netTime);
        }
        long threadTime = SystemClock.currentThreadTimeMillis() - getExtendParamLong(ExtendKey.START_TIME_THREAD);
        if (threadTime > 0) {
            setExtendParam(ExtendKey.THREAD_USE_TIME, threadTime);
        }
    }

    public void setStartedListener(IRequestStartedListener l) {
        mStartedListener = l;
    }

    /**
     * Unlike the constructor, this accepts any value, including zero or negative ones.
     */
    @Override
    public void setConnectTimeoutMs(int timeoutMs) {
        mConnectTimeOutMs = timeoutMs;
    }

    /**
     * 监控阈值.
     *
     * @return threshold
     */
    @Override
    public int getThreshold() {
        // Fixed monitoring threshold reported for every download request.
        return 3;
    }

    @Override
    public int getConnectTimeoutMs() {
        return mConnectTimeOutMs;
    }

    /**
     * 监控信息上行时区分用什么功能的阈值类型
     *
     * @return 阈值类型
     */
    @Override
    public java.lang.String getThresholdType() {
        return THRESHOLD_TYPE;
    }


    //netWork of stat wrapper..
    private static class MyDownloadNetwork extends DownloadNetwork {
        /**
         * The owning request that receives the statistics callbacks; when it is null, every
         * callback is skipped.
         */
        private DownloadRequest mRequest;
        public MyDownloadNetwork(java.lang.String downloadFilePath, DownloadRequest request) {
            super(downloadFilePath);
            mRequest = request;
        }

        /**
         * Deletes only a regular file at the temp path; directories and absent paths are left
         * alone.
         */
        public void deleteTempFile() {
            File f = new File(mDownloadFileTempPath);
            if (f.exists() && f.isFile()) {
                f.delete();
            }
        }

        /*
        * 包装请求执行，记录开始与结束的统计.
        */
        @Override
        public ResponseData performRequest(Request<?> request) throws RequestError {
            // The attempt's statistics are reset before the base network runs.
            if (mRequest != null) {
                mRequest.onPerform();
            }
            try {
                ResponseData responseData = super.performRequest(request);
                if (mRequest != null) {
                    mRequest.onPerformEnd(null);
                }
                return responseData;
            } catch (RequestError e) {
                if (mRequest != null) {
                    mRequest.onPerformEnd(e);
                }
                throw e;
            }
        }

        private static final int DEFAULT_BUFFER_SIZE = 4096;

        /**
         * 成功时仅返回下载文件路径.
         */
        @Override
        public byte[] entityToBytes(Request<?> request, HttpResponse httpResponse) throws IOException, ServerError {
            // get status code
            StatusLine statusLine = httpResponse.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (request != null && mRequest != null) {
                mRequest.onHttpResponsed(statusCode, request, httpResponse);
            }
            // Non-2xx responses are handed to the base implementation after their code and headers
            // were recorded above.
            if (statusCode < 200 || statusCode > 299) {
                HttpLog.d("Download error: %d", statusCode);
                return super.entityToBytes(request, httpResponse);
            }
            // The byte pool comes from the request processor, so both are required before the
            // stream is opened.
            if (request == null || request.getRequestProcessor() == null) {
                throw new IOException("request params error");
            }
            HttpEntity entity = httpResponse.getEntity();
            ByteArrayPool pool = request.getRequestProcessor().getByteArrayPool();
            HttpLog.d("Start download url=" + request.getUrl());
            HttpLog.d("Download file tmp path " + mDownloadFileTempPath);
            File tempFile = new File(mDownloadFileTempPath);
            // FileOutputStream truncates an existing temp file, so this wrapper always writes from
            // offset 0. It is opened before the try so the finally always closes it.
            OutputStream out = new BufferedOutputStream(new FileOutputStream(tempFile));
            byte[] buf = null;
            try {
                InputStream in = getContentStream(entity);
                if (in == null) {
                    throw new ServerError();
                }
                long downloadedSize = 0;
                long contentLength = entity.getContentLength();
                HttpLog.d("Download content length %d", contentLength);
                // A 4 KB pooled buffer, returned to the pool in the finally block.
                buf = pool.getBuf(DEFAULT_BUFFER_SIZE);
                int count;
                while ((count = in.read(buf)) != -1) {
                    // Cancellation is checked after each read. The temp file is kept, onCancel
                    // receives the bytes written so far, and an empty array is returned in place
                    // of the path.
                    if (request.isCanceled()) {
                        HttpLog.d("Download cancel.");
                        onCancel(downloadedSize);
                        return new byte[0];
                    }
                    out.write(buf, 0, count);
                    downloadedSize += count;
                    if (mRequest != null) {
                        mRequest.onReceivedSizeUpdated(downloadedSize);
                    }
                    // A progress update is always posted when the byte count reaches the declared
                    // length, and otherwise whenever needProgress allows it.
                    if (downloadedSize == contentLength || needProgress(count, contentLength, request, downloadedSize)) {
                        ProgressInfo pi = new ProgressInfo(downloadedSize, contentLength);
                        request.postProgress(pi);
                    }
                }
                // A size mismatch is logged here; a short body fails the request and skips the rename.
                if(downloadedSize==contentLength && contentLength != 0){
                    HttpLog.d("Downloaded size:"+java.lang.String.valueOf(downloadedSize));
                }else{
                    HttpLog.e("Download file tmp path " + mDownloadFileTempPath);
                    HttpLog.e("contentLength %d, downloaded size %d",contentLength,downloadedSize);
                    if (contentLength > 0 && downloadedSize < contentLength) {
                        throw new ServerError("Download progress less than contentLength " + downloadedSize + "/" + contentLength);
                    }
                }
                HttpLog.d("File download completed");
                // Existence and size are taken before renameTo, so onRenameError reports the state
                // that the failed rename saw.
                boolean isFileExist = tempFile.exists() && tempFile.isFile();
                long tempFileSize = tempFile.length();
                if (!tempFile.renameTo(new File(mDownloadFilePath))) {
                    if (mRequest != null) {
                        mRequest.onRenameError(isFileExist, tempFileSize);
                    }
                    HttpLog.e("Download file tmp path " + mDownloadFileTempPath);
                    HttpLog.e("File rename failed");
                } else {
                    HttpLog.d("File rename completed");
                }
                // The path is returned even when the rename failed, so callers must not take a
                // returned path as proof that the final file exists.
                return mDownloadFilePath.getBytes();
            } finally {
                try {
                    // The finally runs on success, cancellation and errors alike. It consumes the
                    // entity, gives the buffer back and closes the output.
                    entity.consumeContent();
                } catch (IOException e) {
                    HttpLog.d("entity to bytes consumingContent error");
                }
                pool.returnBuf(buf);
                out.close();
            }
        }

    }

    //netWork of stat wrapper..
    private static class MyDownloadContinueNetwork extends BaseNetwork {

        private DownloadRequest mRequest;

        /**
         * 断点续传的起始位置
         */
        private long mStartPos;

        /**
         * Builds the temp path itself by appending TMP_SURFIX to the target path.
         */
        public MyDownloadContinueNetwork(java.lang.String downloadFilePath, DownloadRequest request) {
            this.mRequest = request;
            mDownloadFilePath = downloadFilePath;
            mDownloadFileTempPath = createTempPath(mDownloadFilePath);
        }

        /**
         * 设置断点续传的start位置.
         * @param startPos 续传起始位置
         */
        public void setStartPos(long startPos) {
            // The position is only read in performTheRequest, so it must be set before the request
            // runs.
            mStartPos = startPos;
        }

        public void deleteTempFile() {
            File f = new File(mDownloadFileTempPath);
            if (f.exists() && f.isFile()) {
                f.delete();
            }
        }


        /**
         * Resumed downloads read in 8 KB chunks, twice the size used by the non-resume wrapper.
         */
        public static final int DEFAULT_BUFFER_SIZE = 8 * 1024;
        public static final java.lang.String TMP_SURFIX = ".tmp";
        public static final java.lang.String CONTENT_RANGE = "Content-Range";

        protected java.lang.String mDownloadFilePath;

        protected java.lang.String mDownloadFileTempPath;

        protected static java.lang.String createTempPath(java.lang.String orginalPath) {
            return orginalPath.concat(TMP_SURFIX);
        }

        /**
         * Reopened by each initRandomAccessFile call and closed in entityToBytesInner's finally
         * block.
         */
        protected RandomAccessFile mRandomAccessFile;

        /**
         * Chooses between a fresh download and a resumed one from the temp file's state.
         */
        public ResponseData performTheRequest(Request<?> request) throws RequestError {
            try {
                File tempFile = new File(mDownloadFileTempPath);
                // A missing temp file means nothing can be resumed, so any earlier Range header is
                // removed and the full body is requested.
                if (!tempFile.exists() || !tempFile.isFile()) {
                    tempFile.createNewFile();
                    request.getHeaders().remove("Range");
                } else {
                    // 起始位置不能超过临时文件大小.
                    if (mStartPos > tempFile.length()) {
                        // Example: with a 3000-byte temp file and a start position of 5000, this
                        // sends "bytes=3000-". The clamped value stays in mStartPos for later
                        // attempts.
                        mStartPos = tempFile.length();
                    }
                    // 续传最新进度.
                    if (mStartPos > 0) {
                        HttpLog.d("Last progress = " + mStartPos);
                        request.getHeaders().put("Range", "bytes=" + mStartPos + "-");
                    }
                }
            } catch (Exception e) {
                //出错时仍继续请求.
                HttpLog.e(e, "Load config file error");
            }
            return super.performRequest(request);
        }


        /**
         * Opens without truncating, so resumed bytes stay and the pointer sits at 0 until
         * seekLocationAndReturn moves it. Mode "rwd" makes each write of file content go
         * synchronously to storage.
         */
        public void initRandomAccessFile() throws IOException {
            File tempFile = new File(mDownloadFileTempPath);
            if (!tempFile.exists() || !tempFile.isFile()) {
                boolean result = tempFile.createNewFile();
                if (!result) {
                    MLog.error(this, "tempFile.createNewFile() error");
                }
            }
            mRandomAccessFile = new RandomAccessFile(tempFile, "rwd");
        }

        /*
        * 包装请求执行，记录开始与结束的统计.
        */
        @Override
        public ResponseData performRequest(Request<?> request) throws RequestError {
            // Same statistics wrapping as MyDownloadNetwork, but it runs performTheRequest so the
            // Range header is prepared first.
            if (mRequest != null) {
                mRequest.onPerform();
            }
            try {
                ResponseData responseData = performTheRequest(request);
                if (mRequest != null) {
                    mRequest.onPerformEnd(null);
                }
                return responseData;
            } catch (RequestError e) {
                if (mRequest != null) {
                    mRequest.onPerformEnd(e);
                }
                throw e;
            }
        }

        public byte[] entityToBytesInner(Request<?> request, HttpResponse httpResponse)
                throws IOException, ServerError {
            StatusLine statusLine = httpResponse.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            // Non-2xx responses go to the base handler. Status and headers were already recorded
            // in entityToBytes.
            if (statusCode < 200 || statusCode > 299) {
                return super.entityToBytes(request, httpResponse);
            }
            if (request == null || request.getRequestProcessor() == null) {
                throw new IOException("request params error");
            }
            HttpEntity entity = httpResponse.getEntity();
            ByteArrayPool pool = request.getRequestProcessor().getByteArrayPool();

            HttpLog.d("Start continue download url=" + request.getUrl());
            HttpLog.d("Download file tmp path " + mDownloadFileTempPath);
            byte[] buf = null;
            try {
                InputStream in;
                long downloadedSize = 0;
                long totalSize = 0;
                try {
                    in = getContentStream(entity);
                    if (in == null) {
                        throw new ServerError();
                    }
                    // The file is opened only after the stream is known to be non-null, and it is
                    // positioned before any write.
                    initRandomAccessFile();
                    seekLocationAndReturn(httpResponse);
                    // The file pointer, not the clamped int return value, gives the resume offset.
                    // Example: for "bytes 1000-1999/2000" with a content length of 1000, the
                    // offset is 1000 and totalSize is 2000.
                    long seekLocation = mRandomAccessFile.getFilePointer();
                    downloadedSize = seekLocation;
                    long contentLength = entity.getContentLength();
                    //总大小为已下载位置加上本次内容长度
                    totalSize = contentLength + seekLocation;
                    HttpLog.d("Download content length %d", totalSize);

                    buf = pool.getBuf(DEFAULT_BUFFER_SIZE);
                    int count;
                    while ((count = in.read(buf)) != -1) {
                        // On cancel this returns an empty array without calling onCancel, and the
                        // partial file stays for a later resume.
                        if (request.isCanceled()) {
                            HttpLog.d("Download cancel.");
                            return new byte[0];
                        }
                        mRandomAccessFile.write(buf, 0, count);
                        downloadedSize += count;
                        if (mRequest != null) {
                            mRequest.onReceivedSizeUpdated(downloadedSize);
                        }
                        // Counts continue from the resume offset, so progress reports the whole
                        // file rather than just this response.
                        if (downloadedSize == totalSize || needProgress(count, totalSize, request, downloadedSize)) {
                            ProgressInfo pi = new ProgressInfo(downloadedSize, totalSize);
                            request.postProgress(pi);
                        }
                    }
                    //cotentLength<= 0, do not check
                    if (contentLength > 0 && downloadedSize < totalSize) {
                        throw new ServerError("Download progress less than contentLength " + downloadedSize + "/" + totalSize);
                    }
                    HttpLog.d("File download completed");
                    File tempFile = new File(mDownloadFileTempPath);
                    boolean isFileExist = tempFile.exists() && tempFile.isFile();
                    long tempFileSize = tempFile.length();
                    // A failed rename is reported but not logged here, and the completion log and
                    // returned path follow either way.
                    if (!tempFile.renameTo(new File(mDownloadFilePath))) {
                        if (mRequest != null) {
                            mRequest.onRenameError(isFileExist, tempFileSize);
                        }
                    }
                    HttpLog.d("File rename completed");
                    return mDownloadFilePath.getBytes();
                } catch (IOException e) {
                    //拿到磁盘报异常之前的totalSize和downloadedSize
                    HttpLog.e("Download file: " + e.toString());
                    // Only IOExceptions reach here. The space figures are gathered for the log,
                    // and reported only when they look too small.
                    java.lang.String spaceMsg = null;
                    long downloadDirUsableSpace = 0;
                    File downloadDir = new File(mDownloadFilePath).getParentFile();//for monitor
                    long internalTotalSpace = DownloadUtil.getTotalInternalSpace();
                    long internalAvailableSpace = DownloadUtil.getAvailableInternalSpace();
                    if (downloadDir != null) {
                        downloadDirUsableSpace = DownloadUtil.getUsableSpace(downloadDir);
                    }
                    spaceMsg = "iTSpace:" + internalTotalSpace + " iASpace:" + internalAvailableSpace + " dUSpace:" + downloadDirUsableSpace;
                    HttpLog.e("Download IOError: " + spaceMsg);
                    // Reports when the usable figure for the download directory is below 5 * 1024,
                    // or when that figure times 1024 is less than the bytes still missing.
                    // Example: if totalSize is 2000 and downloadedSize is 1000, a usable figure of
                    // 0 triggers the report.
                    if (downloadDirUsableSpace < 5 * 1024 || downloadDirUsableSpace * 1024 < totalSize - downloadedSize) {
                        //空间不足时上报监控.
                        if (mRequest != null) {
                            mRequest.onIOExceptionWithNoSpace(spaceMsg);
                        }
                    }
                    // The exception is rethrown after the report, so space trouble still fails the
                    // attempt.
                    throw e;
                }
            } finally {
                try {
                    entity.consumeContent();
                } catch (IOException e) {
                    HttpLog.d("entity to bytes consumingContent error");
                }
                pool.returnBuf(buf);
                // Null until initRandomAccessFile first runs; afterwards, the file opened by this
                // or an earlier call is closed.
                if (mRandomAccessFile != null) {
                    mRandomAccessFile.close();
                }
            }
        }



        /**
         * 成功时仅返回下载文件路径.
         */
        @Override
        public byte[] entityToBytes(Request<?> request, HttpResponse httpResponse) throws IOException, ServerError {
            // Statistics and the ETag check are applied before the body is read, and a null
            // response skips them.
            if (httpResponse != null) {
                // get status code
                StatusLine statusLine = httpResponse.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                if (request != null && mRequest != null) {
                    mRequest.onHttpResponsed(statusCode, request, httpResponse);
                }
            }
            return entityToBytesInner(request, httpResponse);
        }

        /**
         * 设置开始写入的地址，并且返回当前位移
         * @param response 响应
         * @return 写入起始位置
         * @throws IOException seek 失败
         */
        public int seekLocationAndReturn(HttpResponse response) throws IOException {
            // Without a parsable Content-Range the offset stays 0, so a plain 200 response is
            // written from the start of the temp file.
            long seekLocation = 0;
            if (response.containsHeader(CONTENT_RANGE)) {
                Header rangeValue = response.getFirstHeader(CONTENT_RANGE);
                java.lang.String range = rangeValue.getValue();
                //一般是 ： bytes 1966080-1203748765/1204814474
                java.lang.String[] rangeStrings = range.split(" ");
                // Example: "bytes 1966080-1203748765/1204814474" splits on the space into two
                // parts, and the part before "-" gives 1966080. A value with no space or no "-"
                // leaves the file pointer where it was.
                if (rangeStrings.length > 1) {
                    java.lang.String realRange = rangeStrings[1];
                    java.lang.String seekStr = "";
                    if (realRange.contains("-")) {
                        java.lang.String[] rangeSp = realRange.split("-");
                        seekStr = rangeSp[0];
                        try {
                            // The offset is parsed as a long, so starts above 2 GB are kept.
                            long seek = Long.parseLong(seekStr);
                            seekLocation = seek;
                        } catch (NumberFormatException e) {
                            HttpLog.e(e, "Range number parse error");
                        }
                        HttpLog.v("SeekLocation = " + seekLocation);
                        // A parse failure leaves 0, and a negative start is raised to 0 before the
                        // seek.
                        if (seekLocation < 0) {
                            seekLocation = 0;
                        }
                        mRandomAccessFile.seek(seekLocation);
                    }
                }
            }
            // Offsets above Integer.MAX_VALUE come back as Integer.MAX_VALUE, although the seek
            // itself used the full long.
            return (int) Math.min(seekLocation, Integer.MAX_VALUE);
        }
    }
}
