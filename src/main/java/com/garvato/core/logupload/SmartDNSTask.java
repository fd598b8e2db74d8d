/*
 * Resolves an upload host through SmartDns on whatever thread runs it. It picks one address from
 * the answer using the retry count of the current step, and writes the host and that address into
 * the matching fields of the shared UploadBS2Info. It then posts message 5 to the upload handler
 * with that info, the step type, startIndex and partnumber. update and setRetryCounts must be
 * called before run, and calling update again lets one instance be reused.
 */
package com.garvato.core.logupload;

import android.os.Message;

import com.privonix.smartdns.SmartDns;
import com.yy.mobile.YYHandler;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;

import java.util.Map;

public class SmartDNSTask implements Runnable{
    public static final String TAG = SmartDNSTask.class.getSimpleName();
    /**
     * Resolver timeout in milliseconds, i.e. 10 seconds.
     */
    public static final int DNS_TIMEOUT = 10000;
    /**
     * Step types set through update. Each maps to a retry-count key in run and to its own host and
     * IP fields in UploadBS2Info.
     */
    public static final int DNS_GET_TYPE_FILESTATE = 0;
    public static final int DNS_GET_TYPE_UPLOADID = 1;
    public static final int DNS_GET_TYPE_PROGRESS = 2;
    public static final int DNS_GET_TYPE_UPLOADCHUNK = 3;


    private String host;
    private int type;
    private long startIndex;
    private long partnumber;
    private UploadBS2Info uploadInfo;
    /**
     * Retry counts keyed by method name, such as "getUploadid".
     */
    private Map<String,Integer> mRetryCounts;
    private YYHandler mUploadHandler;

    public SmartDNSTask(YYHandler uploadHandler){
        mUploadHandler = uploadHandler;
    }



    public void setRetryCounts(Map<String,Integer> retryCounts){
        mRetryCounts = retryCounts;
    }
    /**
     * Sets the chunk position first; the three-argument update leaves startIndex and partnumber as
     * an earlier call left them.
     */
    public void update(String host, int type, long startIndex, UploadBS2Info uploadInfo, long partnumber){
        this.startIndex = startIndex;
        this.partnumber = partnumber;
        update(host, type, uploadInfo);
    }

    public void update(String host, int type, UploadBS2Info uploadInfo){
        this.host = host;
        this.type = type;
        this.uploadInfo = uploadInfo;
        // The info's host is overwritten only when both info and host are non-blank.
        if (!BlankUtil.isBlank(uploadInfo) && !BlankUtil.isBlank(host)) {
            this.uploadInfo.host = host;
        }
    }

    @Override
    public void run() {
        boolean enableSmartDNS = true;
        String method = "";
        // Stays the host name itself when resolution fails, throws or yields no usable index.
        String hostIP = host;
        switch (type) {
            case DNS_GET_TYPE_FILESTATE:
                method = "getBSFileState";
                break;
            case DNS_GET_TYPE_UPLOADID:
                method = "getUploadid";
                break;
            case DNS_GET_TYPE_UPLOADCHUNK:
                method = "startChunkUpload";
                break;
            case DNS_GET_TYPE_PROGRESS:
                method = "getBS2UploadPartNumber";
                break;
        }
        // The index into the IP list is the retry count minus one. A count of 2 picks the second
        // address, and a missing count picks the first. A count of 0 gives -1, which fails the
        // range check and keeps the host name. An unknown type looks up the empty key.
        int maxRetry = 0;
        if(mRetryCounts.get(method) == null){
            maxRetry = 0;
        }else{
            maxRetry = mRetryCounts.get(method) - 1;
        }
        if (enableSmartDNS) {
            try {
                SmartDns.DNS_RES result = SmartDns.getByName(host, DNS_TIMEOUT, LogUploadCoreImpl.DNS_FLAG);
                if (result.success) {
                    MLog.debug(TAG, "anwei-SmartDNSTask successful IPList=" + result.IPList);
                    if (result.IPList != null && maxRetry >= 0 && maxRetry < result.IPList.size()) {
                        hostIP = result.IPList.get(maxRetry);
                    }
                    MLog.debug(TAG, "anwei-SmartDNSTask successful host=" + host+",ip="+hostIP+",type="+type);
                } else {
                    MLog.error(TAG, "anwei-SmartDNSTask error=" + result.errMsg);
                }

            } catch (Exception e) {
                MLog.error(TAG, "anwei-SmartDNSTask GetDNSTask error=" + e);
            }
        }

        switch (type) {
            case DNS_GET_TYPE_FILESTATE:
                uploadInfo.getStateHost = host;
                uploadInfo.getStateIp = hostIP;
                break;
            case DNS_GET_TYPE_UPLOADID:
                uploadInfo.getUploadidHost = host;
                uploadInfo.getUploadidIp = hostIP;
                break;
            case DNS_GET_TYPE_PROGRESS:
                uploadInfo.uploadChunkHost = host;
                // For progress and chunk steps, a non-blank zone is stored in place of the
                // resolved IP.
                uploadInfo.uploadChunkIp = !BlankUtil.isBlank(uploadInfo.zone) ? uploadInfo.zone : hostIP;
                break;
            case DNS_GET_TYPE_UPLOADCHUNK:
                uploadInfo.uploadChunkHost = host;
                if (!BlankUtil.isBlank(uploadInfo.zone)) {
                    uploadInfo.uploadChunkIp = uploadInfo.zone;
                } else {
                    uploadInfo.uploadChunkIp = hostIP;
                }
                break;
        }

        // Posted even when resolution failed; an unknown type writes no fields but still posts.
        notifyStateChange(5,  uploadInfo,type, startIndex, partnumber);
    }

    /**
     * 向上传线程发送状态变化消息，无法处理该消息时返回 false
     */
    public boolean notifyStateChange(int what, Object... params) {
        // The varargs array becomes message.obj, so the receiver gets an Object[] in the order
        // passed.
        if (mUploadHandler.canHandleMessage(what)) {
            Message message = mUploadHandler.obtainMessage();
            message.what = what;
            message.obj = params;
            mUploadHandler.sendMessage(message);
            return true;
        }
        return false;
    }
}
