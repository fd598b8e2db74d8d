/*
 * Core-side log-collection operations: fetching the log switch flag, sending status, notify-ack
 * and upload requests, controlling an upload, recording alert events and supplying extra request
 * info.
 */
package com.garvato.core.logupload;

import com.garvato.core.IBaseCore;
import com.garvato.core.alertmonitor.AlertEvent;

import org.json.JSONObject;

public interface ILogUploadCore extends IBaseCore {

    public void requestLogSwitchFlag();

    void doPMobLogCollectStatusReq();

    void doPMobLogCollectNotifyAckReq(String sessionId);

    void doPMobLogCollectUploadReq(String logId, String logUrl, String channelName);

    void startUpload(UploadRequestInfo requestInfo);

    void cancelUpload();

    void resumeUpload();

    void addFuncAlertEvent(AlertEvent.AlertEventErrorType errorType, int resCode, String resDesc);

    JSONObject getRequestOtherInfo();
}
