/*
 * Runs one log upload job on top of AbstractUploadBS2Request. initRequestUpload must come before
 * startUpload: it copies an UploadRequestInfo into this object and into a fresh UploadBS2Info on
 * the shared uploadBS2Request. If the target file already exists, the upload starts at once.
 * Otherwise LogManager collects and packs logs while this object listens under a 90-second
 * countdown. A pack result, pack error or timeout clears the listener and then either hands off to
 * initUploadInfo or reports failure; mQuit stops that hand-off. Upload outcomes return through
 * getUploadBS2RequestListener, which sends statistics, notifies clients and forwards each non-null
 * result.
 */
package com.garvato.core.logupload;

import android.os.Handler;
import android.os.SystemClock;

import com.privonix.smartdns.SmartDns;
import com.yy.mobile.util.BasicFileUtils;
import com.yy.mobile.util.CountDownTimer;
import com.yy.mobile.util.log.LogCompressListener;
import com.yy.mobile.util.log.LogManager;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;
import com.garvato.core.CoreManager;
import com.garvato.core.alertmonitor.AlertEvent;
import com.garvato.core.camera.ICameraClient;
import com.garvato.core.shenqu.ShenquUtils;
import com.garvato.core.utils.HiidoUtils;

import java.io.File;

public class LogUploadRequest extends AbstractUploadBS2Request implements LogCompressListener {
    private static final String TAG = LogUploadRequest.class.getSimpleName();
    /**
     * Pack timeout in milliseconds: 90000 ms is 90 seconds, counted down by timer in 1000 ms
     * ticks.
     */
    public static final int INTERVAL_SECOND = 90000;

    /**
     * elapsedRealtime mark taken when log collection starts. compressTime is the difference to it:
     * started at 5000 and finished at 35000 gives 30000 ms.
     */
    private long mUploadPartNumTime = 0;
    /**
     * Set by quitUpload. Pack callbacks still clear the listener and cancel the timer, but skip
     * the upload hand-off and the failure callback while it is true.
     */
    private boolean mQuit = false;
    /**
     * Mirrors the feedback flag of the current request; equals depends on it.
     */
    private boolean mIsFeedBack = false;
    private IUploadResponseResult mResponseResultListener;

    /**
     * Of these public strings, initRequestUpload fills only mUploadStartTime and mUploadEndTime,
     * and those two drive equals and hashCode.
     */
    public String mUploadStartTime = "";
    public String mUploadEndTime = "";
    public String mUploadPath = "";
    public String mUploadSessionid = "";
    public String mUploadId = "";
    public String mUploadChunkIp = "";
    public String mUploadZone = "";
    public String mUploadHost = "";
    public UploadRequestInfo mCurrentUploadInfo;
    /**
     * Started only on the collect-and-pack path. quitUpload and both pack callbacks cancel it, so
     * onFinish runs only if none of them got there first.
     */
    CountDownTimer timer = new CountDownTimer(INTERVAL_SECOND, 1000) {
        public void onTick(long millisUntilFinished) {
            MLog.info(TAG, "anwei-CountDownTimer CompressLogCost time second = " + millisUntilFinished);
        }

        public void onFinish() {
            MLog.info(TAG, "anwei-startUpload Collect log more than 90 seconds");
            // 立即取消回调监听，并发详细日志上报
            LogManager.getInstance().setCompressListener(null);
            CoreManager.getCore(ILogUploadCore.class).doPMobLogCollectUploadReq(mCurrentUploadInfo.mUpload_Sessionid, "", String.valueOf(-14));
            //上报压缩耗时
            uploadBS2Request.mUploadInfo.compressTime = SystemClock.elapsedRealtime() - mUploadPartNumTime;
            // A feedback upload is not dropped on timeout: it proceeds through initUploadInfo with
            // the request's original path. Other uploads report code -14 with zero size, set state
            // -6 and end with a failed result.
            if (mCurrentUploadInfo.mIsFeedBack) {
                initUploadInfo();
            } else {
                //返回错误
                HiidoUtils.sendUploadStatisticContent(0, uploadBS2Request.mUploadInfo.compressTime, 0, 0, -14, mCurrentUploadInfo.mUpload_Sessionid);
                uploadBS2Request.mUploadInfo.uploadState = -6;
                handlerCompressError();
            }
        }
    };

    public LogUploadRequest(Handler handler) {
        super(handler);
        // These static SmartDns settings are applied on every construction: the default HTTP DNS
        // address is switched on, and cached answers expire after 300000 ms, i.e. 5 minutes.
        SmartDns.setDefaultHttpDnsAddr(true);
        SmartDns.setDnsCacheExpireTimeMs(300000);
    }

    /**
     * Replaces uploadBS2Request.mUploadInfo with a new UploadBS2Info, so state from an earlier
     * upload on this object is dropped. Call it before startUpload, because uploadBS2 and every
     * callback read mCurrentUploadInfo.
     */
    public void initRequestUpload(UploadRequestInfo uploadRequestInfo) {
        mCurrentUploadInfo = uploadRequestInfo;
        mUploadStartTime = mCurrentUploadInfo.mUpload_StartTime;
        mUploadEndTime = mCurrentUploadInfo.mUpload_EndTime;
        mIsFeedBack = mCurrentUploadInfo.mIsFeedBack;
        uploadBS2Request.mUploadInfo = new UploadBS2Info();
        uploadBS2Request.mUploadInfo.filename = uploadRequestInfo.mUpload_Name;
        uploadBS2Request.mUploadInfo.uploadid = uploadRequestInfo.mUpload_Id;
        uploadBS2Request.mUploadInfo.uploadStartTime = uploadRequestInfo.mUpload_StartTime;
        uploadBS2Request.mUploadInfo.uploadEndTime = uploadRequestInfo.mUpload_EndTime;
        uploadBS2Request.mUploadInfo.uploadFilePath = uploadRequestInfo.mUpload_Path;
        uploadBS2Request.mUploadInfo.uploadSessionid = uploadRequestInfo.mUpload_Sessionid;
        uploadBS2Request.mUploadInfo.zone = uploadRequestInfo.mUpload_Zone;
        uploadBS2Request.mUploadInfo.isFeedBack = uploadRequestInfo.mIsFeedBack;
        uploadBS2Request.mUploadInfo.feedbackMsg = uploadRequestInfo.mFeedbackMsg;
        uploadBS2Request.mUploadInfo.appId = uploadRequestInfo.mAppId;
        uploadBS2Request.mUploadInfo.uploadCost = uploadRequestInfo.uploadCost;
        uploadBS2Request.mUploadInfo.uploadSumSize = uploadRequestInfo.filesize;
        uploadBS2Request.mUploadInfo.compressTime = uploadRequestInfo.compressTime;
        uploadBS2Request.mUploadInfo.uploadChunkHost = uploadRequestInfo.mUpload_Host;
        uploadBS2Request.mUploadInfo.uploadChunkIp = uploadRequestInfo.mUpload_ChunkIp;
        uploadBS2Request.mUploadInfo.bucketname = uploadRequestInfo.mUpload_BucketName;
        uploadBS2Request.mUploadInfo.contentType = uploadRequestInfo.mContentType;
        uploadBS2Request.mUploadInfo.uploadCurrentTime = uploadRequestInfo.uploadCurrentTime;
    }

    @Override
    public void startUpload() {
        // Registered before uploadBS2 so that pack callbacks triggered by the collect call already
        // reach this object.
        LogManager.getInstance().setCompressListener(this);
        uploadBS2();
    }

    @Override
    public void quitUpload() {
        LogManager.getInstance().setCompressListener(null);
        // The flag is set before the quit so that pack callbacks which still arrive skip the
        // upload. The timer is cancelled so its onFinish cannot report a timeout afterwards.
        mQuit = true;
        uploadBS2Request.quit();
        timer.cancel();
    }

    public void setResponseResultListener(IUploadResponseResult listener) {
        mResponseResultListener = listener;
    }

    public  void uploadBS2() {
        MLog.info(TAG,"anwei-uploadBS2() mCurrentUploadInfo = "+mCurrentUploadInfo);
        // A file already at the requested path skips collection, packing and the timeout entirely.
        if (BasicFileUtils.isFileExisted(mCurrentUploadInfo.mUpload_Path)) {
            initUploadInfo();
        } else {
            long startTime = ShenquUtils.formatTimeOutPut(mCurrentUploadInfo.mUpload_StartTime);
            long endTime = ShenquUtils.formatTimeOutPut(mCurrentUploadInfo.mUpload_EndTime);
            MLog.info(TAG, "anwei-startUpload() mUpload_StartTime = "+mCurrentUploadInfo.mUpload_StartTime + " mUpload_EndTime = "+mCurrentUploadInfo.mUpload_EndTime
            +" mCurrentUploadInfo.mIsFeedBack = "+mCurrentUploadInfo.mIsFeedBack);
            // Feedback collects by size starting at startTime, with argument 3. Other requests
            // collect the window between the start and end times.
            if (mCurrentUploadInfo.mIsFeedBack) {
                LogManager.getInstance().collectLogBySize(startTime, 3, CoreManager.getAuthCore().getUserId());
            } else {
                LogManager.getInstance().collectLogByTime(startTime, endTime, CoreManager.getAuthCore().getUserId());
            }
            // Start mark taken after the collect call is issued; onFinish and onCompressFinished
            // measure compressTime from here.
            mUploadPartNumTime = SystemClock.elapsedRealtime();
            //--压缩耗时 90秒超时
            timer.start();
        }
    }

    @Override
    public UploadBS2Request.UploadBS2RequestListener getUploadBS2RequestListener() {
        // Returns a new listener on each call. It reads mResponseResultListener only when a result
        // arrives, so a listener set later still receives results.
        return new UploadBS2Request.UploadBS2RequestListener() {
            @Override
            public void onUploadStateResult(UploadResponseResult uploadResponseResult) {
                MLog.info(TAG, "anwei-onUploadStateResult result = " + uploadResponseResult+"mResponseResultListener = "+mResponseResultListener);
                // Null results are dropped and never reach mResponseResultListener.
                if (uploadResponseResult != null) {
                    if (uploadResponseResult.success) {
                        String packageuploadUrl = uploadResponseResult.uploadUrl;
                        // FIFE uploads only pass the URL to ILogUploadClient; they skip statistics
                        // and the collect report.
                        if(uploadResponseResult.requestInfo.mUploadType == IUploadInfo.UploadType.FIFE){
                            CoreManager.notifyClients(ILogUploadClient.class,"onReceiveUpLoadUrl",packageuploadUrl);

                        }else{
                            // The collect report with code 0 is sent only when the upload returned
                            // a non-blank URL.
                            if (!BlankUtil.isBlank(packageuploadUrl)) {
                                CoreManager.getCore(ILogUploadCore.class).doPMobLogCollectUploadReq(uploadResponseResult.sessionid, packageuploadUrl, "0");
                            }
                            int statusCode = 0;
                            // The threshold is 10 * 1024 * 1024 = 10485760 bytes. A 12 MB feedback
                            // pack is reported with -15, a 5 MB one with 0, and non-feedback
                            // uploads always with 0.
                            if (uploadResponseResult.uploadBS2Info.isFeedBack) { // 若为意见反馈且上传文件超过10M
                                if (uploadResponseResult.uploadBS2Info.uploadSumSize >= 10 * 1024 * 1024) {
                                    statusCode = -15;
                                }
                            }
                            HiidoUtils.sendUploadStatisticContent(uploadResponseResult.uploadBS2Info.uploadSumSize, uploadResponseResult.uploadBS2Info.compressTime, uploadResponseResult.uploadBS2Info.uploadCost, uploadResponseResult.uploadBS2Info.uploadTimes, statusCode, uploadResponseResult.sessionid);
                            if (uploadResponseResult.uploadBS2Info.isFeedBack) {

                                CoreManager.notifyClients(ICameraClient.class,"alertCameraUploadMsg",uploadResponseResult.message);
                            }
                        }
                    } else {
                        // FIFE failures notify the client with "-1" in place of a URL.
                        if(uploadResponseResult.requestInfo.mUploadType == IUploadInfo.UploadType.FIFE){
                            CoreManager.notifyClients(ILogUploadClient.class,"onReceiveUpLoadUrl","-1");

                        }else{
                            // Statistics carry the upload's own errorCode, and the same code goes
                            // into the alert event and the collect report.
                            HiidoUtils.sendUploadStatisticContent(uploadResponseResult.uploadBS2Info.uploadSumSize, uploadResponseResult.uploadBS2Info.compressTime, uploadResponseResult.uploadBS2Info.uploadCost, uploadResponseResult.uploadBS2Info.uploadTimes, uploadResponseResult.errorCode, uploadResponseResult.sessionid);
                            //回调错误
                            handlerUploadError(uploadResponseResult.requestCode, uploadResponseResult.errorCode, uploadResponseResult.message,uploadResponseResult.uploadBS2Info);
                            CoreManager.getCore(ILogUploadCore.class).doPMobLogCollectUploadReq(uploadResponseResult.uploadBS2Info.uploadSessionid, "", String.valueOf(uploadResponseResult.errorCode));
                        }
                    }
                    // Reached for every non-null result, FIFE or not, success or failure.
                    if(mResponseResultListener != null){
                        mResponseResultListener.uploadResponseResult(uploadResponseResult);
                    }
                }
            }
        };
    }

    /**
     * Reports a pack failure to the result listener as an UploadResponseResult built with false;
     * nothing is sent when no listener is set.
     */
    private void handlerCompressError(){
        UploadResponseResult uploadResponseResult = new UploadResponseResult(false);
        if(mResponseResultListener != null){
            mResponseResultListener.uploadResponseResult(uploadResponseResult);
        }
    }

    private void handlerUploadError(int requestCode, int cerrorCode, String message,UploadBS2Info info) {
        // The alert text is the upload info's toString followed by ",message=" and the message, or
        // the message alone when info is null.
        String mResult = message;
        if(info != null){
            mResult = info.toString();
            mResult += ",message=" + message;
        }
        CoreManager.getCore(ILogUploadCore.class).addFuncAlertEvent(
                AlertEvent.AlertEventErrorType.UPLOAD_LOG_FAIL,
                cerrorCode, mResult);
        MLog.info(TAG, "anwei-handlerUploadError cerrorCode = "+cerrorCode+" requestCode = "+requestCode+
        " message = "+message);

        // Feedback users also see the raw message through ICameraClient.
        if (info != null && info.isFeedBack) {
            CoreManager.notifyClients(ICameraClient.class,"alertCameraUploadMsg",message);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LogUploadRequest that = (LogUploadRequest) o;

        // A feedback request never equals another instance, so each one stays distinct. Other
        // requests are equal when their start and end strings match.
        if (mIsFeedBack || that.mIsFeedBack) {
            return false;
        }

        if (!mUploadStartTime.equals(that.mUploadStartTime)) return false;
        return mUploadEndTime.equals(that.mUploadEndTime);
    }

    @Override
    public int hashCode() {
        // Uses the same two strings as equals, so equal requests hash alike.
        int result = mUploadStartTime.hashCode();
        result = 31 * result + mUploadEndTime.hashCode();
        return result;
    }

    @Override
    public void onCompressError(int errNo) {
        LogManager.getInstance().setCompressListener(null);
        MLog.info(TAG, "anwei-onCompressError errNo = "+errNo+" mQuit = "+mQuit);

        timer.cancel();
        // The error goes to statistics and the collect report even after quitUpload; only the
        // follow-up below depends on mQuit.
        HiidoUtils.sendUploadStatisticContent(0, 0, 0, 0, errNo, mCurrentUploadInfo.mUpload_Sessionid);
        CoreManager.getCore(ILogUploadCore.class).
                doPMobLogCollectUploadReq(mCurrentUploadInfo.mUpload_Sessionid, "", String.valueOf(errNo));
        if(!mQuit){
            // Feedback falls back to uploading from the request's original path; other requests
            // fail.
            if (mCurrentUploadInfo.mIsFeedBack) {
                initUploadInfo();
            } else {
                handlerCompressError();
            }
        }
    }

    @Override
    public void onCompressFinished(String packPath) {
        LogManager.getInstance().setCompressListener(null);
        MLog.info(TAG, "anwei-onCompressFinished packPath = "+packPath + " mQuit = "+mQuit);
        timer.cancel();
        if(!mQuit){
            // The pack must exist on disk. Its byte length becomes uploadSumSize, and its path and
            // file name replace those in mUploadInfo before the upload is set up.
            if (BasicFileUtils.isFileExisted(packPath)) {
                //上报压缩耗时
                uploadBS2Request.mUploadInfo.compressTime = SystemClock.elapsedRealtime() - mUploadPartNumTime;
                uploadBS2Request.mUploadInfo.uploadSumSize = new File(packPath).length();
                MLog.info(TAG, "anwei-onCompressFinished uploadFileSize = " + uploadBS2Request.mUploadInfo.uploadSumSize);
                uploadBS2Request.mUploadInfo.uploadFilePath = packPath;
                uploadBS2Request.mUploadInfo.filename = BasicFileUtils.getFileName(packPath);
                initUploadInfo();
            } else {
                MLog.error(TAG, "anwei-startUpload() packPath non-existent");
                handlerCompressError();
            }
        }
    }

    /**
     * Hands the current request's path, session, bucket, name, content type, hash and the request
     * itself to uploadBS2Request. It is reached from the existing-file path, from a finished pack
     * and from the feedback fallbacks.
     */
    public void initUploadInfo() {
        uploadBS2Request.initUploadInfo(mCurrentUploadInfo.mUpload_Path,
                mCurrentUploadInfo.mUpload_Sessionid,
                mCurrentUploadInfo.mUpload_BucketName,
                mCurrentUploadInfo.mUpload_Name,
                mCurrentUploadInfo.mContentType,
                mCurrentUploadInfo.mSha1, mCurrentUploadInfo);
    }

    @Override
    public String toString() {
        return "LogUploadRequest{" +
                "mUploadInfo=" + uploadBS2Request.mUploadInfo +
                ", mQuit=" + mQuit +
                ", mUploadStartTime='" + mUploadStartTime + '\'' +
                ", mUploadEndTime='" + mUploadEndTime + '\'' +
                ", mUploadPath='" + mUploadPath + '\'' +
                ", mUploadSessionid='" + mUploadSessionid + '\'' +
                ", mUploadId='" + mUploadId + '\'' +
                ", mUploadChunkIp='" + mUploadChunkIp + '\'' +
                ", mUploadZone='" + mUploadZone + '\'' +
                ", mUploadHost='" + mUploadHost + '\'' +
                "} ";
    }

}
