/*
 * Coordinates server-requested collection and upload of device logs. It sends status, upload and
 * acknowledgement protocol requests, turns server notifications into upload jobs, and saves
 * pending jobs to a local file. The constructor registers this object as a core client, so what it
 * broadcasts through notifyClients comes back to its own @CoreEvent handlers: onReceive feeds
 * onLogCollectNotify and onLogCollectStatusResult, and both call startUpload. A job starts at once
 * only when mCurrentUploadRequestQueue is empty; otherwise it waits until a result callback makes
 * it the queue head. mUploadRequestList is written to the file by cancelUpload and reloaded and
 * restarted on login or resume.
 */
package com.garvato.core.logupload;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.yy.mobile.file.FileRequest;
import com.yy.mobile.file.FileRequestException;
import com.yy.mobile.file.FileRequestManager;
import com.yy.mobile.file.FileResponseErrorListener;
import com.yy.mobile.file.FileResponseListener;
import com.yy.mobile.file.data.DefaultFileDataParam;
import com.yy.mobile.file.data.FileDataParam;
import com.yy.mobile.file.data.FileGetRequest;
import com.yy.mobile.file.data.FilePutRequest;
import com.yy.mobile.file.data.FilePutResult;
import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.alertmonitor.AlertEvent;
import com.garvato.core.alertmonitor.FuncAlertEvent;
import com.garvato.core.alertmonitor.ProtocolAlertEvent;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.ent.DefaultEntRetryPolicy;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.EntTimeoutError;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;
import com.garvato.core.shenqu.alertmonitor.AlertEventManager;
import com.garvato.core.utils.CommonParamUtil;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class LogUploadCoreImpl extends AbstractBaseCore implements ILogUploadCore, IConnectivityClient {
    private static final String SWITCHS = "1";
    private static final String ITEMKEY = "newlog";
    public static final int COMPRESS_SIZE = 3;
    public static final boolean sLogSwitch = true;
    private static final String TAG = LogUploadCoreImpl.class.getSimpleName();

    /**
     * Set to 1 by onConnectivityChange when the network moves into a new usable state. Nothing in
     * this class reads it or sets it back to 0.
     */
    public static int DNS_FLAG = 0;
    /**
     * Backs getSequenceNumber. incrementAndGet makes the first number 1 and keeps numbers distinct
     * even across threads.
     */
    protected AtomicInteger mSequenceGenerator = new AtomicInteger();
    /**
     * Built on the main looper in the constructor and handed to every LogUploadRequest created in
     * startUpload.
     */
    protected Handler mHandler;
    /**
     * Jobs that should survive a cancel or restart. Entries are added by cancelUpload and by the
     * file reload, and removed when a job reports a result. The whole list is what
     * saveCurrentLogUploadInfo serializes to JSON.
     */
    protected List<UploadBS2Info> mUploadRequestList = new ArrayList<>();
    /**
     * A PriorityBlockingQueue is unbounded, so 32 is only its initial capacity. Order comes from
     * the elements' compareTo, so the priority and sequence set in startUpload matter only as far
     * as LogUploadRequest compares on them.
     */
    protected final PriorityBlockingQueue<IUploadBS2Request> mCurrentUploadRequestQueue =
            new PriorityBlockingQueue<IUploadBS2Request>(32);
    /**
     * Last JSON object parsed from the log switch response. It stays null until the first response
     * parses.
     */
    protected JSONObject requestJsonInfo;
    protected AlertEventManager mAlertEventManager;

    /**
     * addClient must run for this object to receive the ent and auth events. It also makes this
     * object receive the ILogUploadClient notifications it sends itself.
     */
    public LogUploadCoreImpl() {
        CoreManager.addClient(this);
        LogUploadProtocol.registerProtocols();
        mHandler = new SafeDispatchHandler(Looper.getMainLooper());
        mAlertEventManager = new AlertEventManager();
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol rspProtocol) {

        Uint32 MobLogCollectMaxtype = LogUploadProtocol.MsgMaxType.MSG_MAX_MOBILE_USERINFO;
        if (rspProtocol.getMaxType().equals(MobLogCollectMaxtype)) {
            LogUploadProtocol.PMobLogCollectNotify pMobLogCollectNotifyRsp;
            LogUploadProtocol.PMobLogCollectStatusRsp pMobLogCollectStatusRsp;
            LogUploadProtocol.PMobLogCollectUploadRsp pMobLogCollectUploadRsp;
            LogUploadProtocol.PMobLogCollectNotifyAckRsp  pMobLogCollectNotifyAckRsp;



            // A collect notify is a server push with no result code, so unlike the other branches
            // it records no alert.
            if (rspProtocol.getMinType().equals(LogUploadProtocol.PMobLogCollectNotify.sMinType)) {
                pMobLogCollectNotifyRsp = (LogUploadProtocol.PMobLogCollectNotify)rspProtocol;
                MLog.debug(TAG, "anwei-onReceive:" + "PMobLogCollectNotify: rsp = " + pMobLogCollectNotifyRsp.toString());

                notifyClients(ILogUploadClient.class, "onLogCollectNotify", pMobLogCollectNotifyRsp.extendInfo);
            } else if (rspProtocol.getMinType().equals(LogUploadProtocol.PMobLogCollectStatusRsp.sMinType)) {
                pMobLogCollectStatusRsp = (LogUploadProtocol.PMobLogCollectStatusRsp)rspProtocol;
                MLog.debug(TAG, "anwei-onReceive:" + "PMobLogCollectStatusRsp: rsp = " + pMobLogCollectStatusRsp.toString());

                // Records an alert only when the result is non-zero. The result is then still
                // forwarded, so listeners see failures as well.
                addProtocolAbnormalAlertEventIfAbnormal(pMobLogCollectStatusRsp.getMaxType().intValue(),
                        pMobLogCollectStatusRsp.getMinType().intValue(), pMobLogCollectStatusRsp.result.intValue(), null);

                notifyClients(ILogUploadClient.class, "onLogCollectStatusResult", (pMobLogCollectStatusRsp.result.intValue()),
                        pMobLogCollectStatusRsp.content ,pMobLogCollectStatusRsp.extendInfo);
            } else if (rspProtocol.getMinType().equals(LogUploadProtocol.PMobLogCollectUploadRsp.sMinType)) {
                pMobLogCollectUploadRsp = (LogUploadProtocol.PMobLogCollectUploadRsp)rspProtocol;
                MLog.debug(TAG, "anwei-onReceive:" + "PMobLogCollectUploadRsp: rsp = " + pMobLogCollectUploadRsp.toString());

                addProtocolAbnormalAlertEventIfAbnormal(pMobLogCollectUploadRsp.getMaxType().intValue(),
                        pMobLogCollectUploadRsp.getMinType().intValue(), pMobLogCollectUploadRsp.result.intValue(), null);
                notifyClients(ILogUploadClient.class, "onLogCollectUploadResult", pMobLogCollectUploadRsp.result.intValue(),
                        pMobLogCollectUploadRsp.extendInfo);
            } else if  (rspProtocol.getMinType().equals(LogUploadProtocol.PMobLogCollectNotifyAckRsp.sMinType)) {
                pMobLogCollectNotifyAckRsp = (LogUploadProtocol.PMobLogCollectNotifyAckRsp)rspProtocol;
                MLog.debug(TAG, "anwei-onReceive:" + "PMobLogCollectNotifyAckRsp: rsp = " + pMobLogCollectNotifyAckRsp.toString());

                addProtocolAbnormalAlertEventIfAbnormal(pMobLogCollectNotifyAckRsp.getMaxType().intValue(),
                        pMobLogCollectNotifyAckRsp.getMinType().intValue(), pMobLogCollectNotifyAckRsp.result.intValue(), null);
                notifyClients(ILogUploadClient.class, "onLogCollectNotifyAckResult", pMobLogCollectNotifyAckRsp.result.intValue(),
                        pMobLogCollectNotifyAckRsp.extendInfo);
            }

        }
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onError(IEntProtocol errorProtocol, EntError error) {
        if (errorProtocol.getMaxType().equals(LogUploadProtocol.MsgMaxType.MSG_MAX_MOBILE_USERINFO)) {
            if (errorProtocol.getMinType().equals(LogUploadProtocol.PMobLogCollectStatusReq.sMinType)) {
                addProtocolEntTimeoutAlertEvent(errorProtocol.getMaxType().intValue(), errorProtocol.getMinType().intValue(), error, null);
            } else if (errorProtocol.getMinType().equals(LogUploadProtocol.PMobLogCollectUploadReq.sMinType)) {
              addProtocolEntTimeoutAlertEvent(errorProtocol.getMaxType().intValue(), errorProtocol.getMinType().intValue(), error, null);
            } else if (errorProtocol.getMinType().equals(LogUploadProtocol.PMobLogCollectNotifyAckReq.sMinType)) {
                addProtocolEntTimeoutAlertEvent(errorProtocol.getMaxType().intValue(), errorProtocol.getMinType().intValue(),
                        error, null);
            }
        }
    }

    @Override
    public void doPMobLogCollectStatusReq() {
        LogUploadProtocol.PMobLogCollectStatusReq req = new LogUploadProtocol.PMobLogCollectStatusReq();

        // Uses the same DefaultEntRetryPolicy arguments as the upload and acknowledgement requests
        // in this class.
        ICoreManager.getEntCore().send(req, new DefaultEntRetryPolicy(5000, 2, 0.5f));
    }

    @Override
    public void doPMobLogCollectUploadReq(String sessionid, String url, String status) {
        MLog.debug(TAG, "anwei-doPMobLogCollectUploadReq sessionid = " + sessionid + " url = " + url + " status = " + status);

        LogUploadProtocol.PMobLogCollectUploadReq req = new LogUploadProtocol.PMobLogCollectUploadReq();

        if (!BlankUtil.isBlank(url)) {
            req.logurl = url;
        }

        if (!BlankUtil.isBlank(sessionid)) {
            req.extendInfo.put("sessionid", sessionid);
        }

        if (!BlankUtil.isBlank(status)) {
            req.extendInfo.put("status", status);
        }

        MLog.debug(TAG, "anwei-doPMobLogCollectUploadReq req = " + req);
        ICoreManager.getEntCore().send(req, new DefaultEntRetryPolicy(5000, 2, 0.5f));
    }

    @Override
    public void doPMobLogCollectNotifyAckReq(String sessionid) {
        LogUploadProtocol.PMobLogCollectNotifyAckReq req = new LogUploadProtocol.PMobLogCollectNotifyAckReq();
        req.sessionID = sessionid;

        ICoreManager.getEntCore().send(req, new DefaultEntRetryPolicy(5000, 2, 0.5f));
    }


    @Override
    public void addFuncAlertEvent(AlertEvent.AlertEventErrorType alertEventErrorType, int code, String desc) {
        MLog.info(TAG, "anwei-addFuncAlertEvent" + " code=" + code + ", desc=" + desc);

        FuncAlertEvent event = new FuncAlertEvent(FuncAlertEvent.UgcFunction.UPLOAD_LOG, alertEventErrorType);
        String eventDesc = "Upload video error message:" + desc;
        event.addExtra("code", String.valueOf(code));
        event.setAlertEventDesc(eventDesc);
        mAlertEventManager.addAlertEvent(event);
    }

    /**
     * 日志开关以及其它信息
     */
    @Override
    public void requestLogSwitchFlag() {
        RequestManager.instance().submitStringQueryRequest(UriProvider.LOG_SWITCH_URL, CommonParamUtil.fillCommonParam(),
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MLog.info(TAG, "anwei-requestLogSwitchFlag get response=" + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            requestJsonInfo = jsonObject;
                            notifyClients(ILogUploadClient.class, "onRequestOtherInfoNotify", requestJsonInfo);

                        } catch (JSONException e) {
                            String errorMsg = "anwei-requestLogSwitchFlag parse json error:" + e;
                            MLog.info(TAG, errorMsg);
                        }

                    }
                },
                new ResponseErrorListener() {

                    @Override
                    public void onErrorResponse(RequestError error) {
                        String msg = "anwei-requestLogSwitchFlag error:" + error + ",responseData=" + error.responseData;
                        MLog.info(TAG, msg);
                    }
                }
        );
    }

    @Override
    public JSONObject getRequestOtherInfo() {
        return requestJsonInfo;
    }

    @Override
    public void startUpload(UploadRequestInfo requestInfo) {

        // A blank request is logged and dropped, so nothing is queued.
        if (BlankUtil.isBlank(requestInfo)) {
            MLog.info(TAG, "anwei-startUpload requestInfo is null");
            return ;
        } else {
            MLog.info(TAG, "anwei-startUpload requestInfo = " + requestInfo + " mCurrentUploadRequestQueue.size()= "
                + mCurrentUploadRequestQueue.size());
        }

        LogUploadRequest req = new LogUploadRequest(mHandler);
        // Feedback uploads get HIGH priority; all others keep the request's default.
        if (requestInfo.mIsFeedBack) {
            req.setPriority(IUploadBS2Request.Priority.HIGH);
        }

        // Each job gets a new number from the shared counter, so two jobs built from identical
        // info still differ in sequence.
        req.setSequence(getSequenceNumber());
        req.initRequestUpload(requestInfo);
        req.setResponseResultListener(uploadResponseResult);

        // The empty check must come before offer. Once the request is added, the queue is never
        // empty here, and nothing would start the first job.
        if (mCurrentUploadRequestQueue.isEmpty()) {
            req.startUpload();
        }

        // contains relies on LogUploadRequest.equals. A request equal to one already queued is not
        // added again, though it may already have been started above.
        if (!mCurrentUploadRequestQueue.contains(req)) {
            mCurrentUploadRequestQueue.offer(req);

        }

        MLog.info(TAG, "anwei-startUpload mCurrentUploadRequestQueue.size()= " + mCurrentUploadRequestQueue.size());
    }

    public int getSequenceNumber() {
        return mSequenceGenerator.incrementAndGet();
    }

    @Override
    public void cancelUpload() {
        MLog.info(TAG, "anwei-cancelUpload mCurrentUploadRequestQueue size = " + mCurrentUploadRequestQueue.size());
        if (!mCurrentUploadRequestQueue.isEmpty()) {
            IUploadBS2Request request;
            for (Iterator<IUploadBS2Request> iterator = mCurrentUploadRequestQueue.iterator(); iterator.hasNext(); ) {
                request = iterator.next();
                if (request != null) {
                    request.quitUpload();

                    UploadBS2Info requestInfo = ((LogUploadRequest)request).uploadBS2Request.mUploadInfo;
                    MLog.debug(TAG, "anwei-cancelUpload() requestInfo = " + requestInfo);

                    // All three conditions must hold. Feedback jobs and non-persisted jobs are
                    // dropped on cancel instead of being saved.
                    if (requestInfo != null && ((LogUploadRequest)request).uploadBS2Request != null
                            && ((LogUploadRequest)request).uploadBS2Request.mRequestInfo != null
                            && ((LogUploadRequest)request).uploadBS2Request.mRequestInfo.mIsPersisted
                            && !requestInfo.isFeedBack
                            && !mUploadRequestList.contains(requestInfo)) {
                        mUploadRequestList.add(requestInfo);
                    }
                }
            }
        }

       // Runs even when the queue was empty, so the file is overwritten with the current list in
       // every case.
       saveCurrentLogUploadInfo();
    }

    @Override
    public void resumeUpload() {
        getUploadRequestListInfo();
    }

    @Override
    public void onConnectivityChange(IConnectivityCore.ConnectivityState previousState, IConnectivityCore.ConnectivityState currentState) {
        MLog.debug(TAG, "anwei-LogUploadCoreImpl onConnectivityChange previousState=" + previousState + ",currentState=" + currentState);
        if (previousState != currentState && currentState != IConnectivityCore.ConnectivityState.NetworkUnavailable) {
            DNS_FLAG = 1;
        }
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onSvcConnectChange(IEntClient.SvcConnectState svcConnectState) {

    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLoginSucceed(long myUid) {
        MLog.debug(TAG, "anwei-onLoginSucceed userId = " + myUid);
        getUploadRequestListInfo();
        doPMobLogCollectStatusReq();
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {

    }

    /**
     * Only EntTimeoutError produces an alert; any other error is ignored. The event type is
     * PROTOCOL_NOT_ACK.
     */
    public void addProtocolEntTimeoutAlertEvent(int maxType, int minType, EntError error, String description) {
        if (error instanceof EntTimeoutError) {
            MLog.info(TAG, "anwei-LogUploadCoreImpl addProtocolEntTimeoutAlertEvent maxType=" + maxType + ", minType=" + minType + ",error="
                + error + ",desc=" + description);
            ProtocolAlertEvent event = new ProtocolAlertEvent(maxType, minType, AlertEvent.AlertEventErrorType.PROTOCOL_NOT_ACK);
            event.setAlertEventDesc(description);
            mAlertEventManager.addAlertEvent(event);
        }
    }

    /**
     * A result of 0 is treated as success and records nothing. For result 5 with a null
     * description, the event description is "result:5,null", because Java concatenates null as
     * that text.
     */
    public void addProtocolAbnormalAlertEventIfAbnormal(int maxType, int minType, int result, String description) {
        if (result != 0) {
            MLog.info(TAG, "anwei-LogUploadCoreImpl addProtocolAbnormalAlertEventIfAbnormal maxType=" + maxType
                + ", minType=" + minType + ",result=" + result + ",desc=" + description);

            ProtocolAlertEvent event = new ProtocolAlertEvent(maxType, minType, AlertEvent.AlertEventErrorType.PROTOCOL_RESULT_ABNORMAL);
            event.setAlertEventDesc("result:" + String.valueOf(result) + "," + description);
            mAlertEventManager.addAlertEvent(event);
        }
    }

    @CoreEvent(coreClientClass = ILogUploadClient.class)
    public void onLogCollectNotify(Map<String, String> extendInfo) {
        MLog.debug(TAG, "anwei-onLogCollectNotify extendInfo = " + extendInfo);
        String sessionId = "";
        if (extendInfo.containsKey("sessionid") && !BlankUtil.isBlank(extendInfo.get("sessionid"))) {
            sessionId = extendInfo.get("sessionid");

            doPMobLogCollectNotifyAckReq(sessionId);
        }

        // For example, {sessionid=s1, start=a, end=b} sends an acknowledgement for s1 and then
        // starts an upload for a to b, unless that range is already listed.
        if (!extendInfo.isEmpty() && extendInfo.containsKey("start") && extendInfo.containsKey("end")) {
            String notifyStartTime = extendInfo.get("start");
            String notifyEndTime = extendInfo.get("end");

            if (!BlankUtil.isBlank(sessionId)) {
                Map<String, String> notifyMap = new HashMap<>();
                notifyMap.put("start", notifyStartTime);
                notifyMap.put("end", notifyEndTime);
                notifyMap.put("sessionid", sessionId);

                UploadBS2Info info = new UploadBS2Info(notifyStartTime, notifyEndTime);
                // The check skips the upload only when a listed UploadBS2Info equals the one built
                // from the start and end times. A job that is queued but not listed is not caught
                // here.
                if (!mUploadRequestList.contains(info)) {
                    startUpload(new UploadRequestInfo(notifyStartTime, notifyEndTime, sessionId));
                }
            } else {
                MLog.error(TAG, "anwei-onLogCollectNotify formatTimeOutPut wrong");
            }
        } else {
            MLog.error(TAG, "anwei-onLogCollectNotify extendInfo format wrong");
        }
    }

    @CoreEvent(coreClientClass = ILogUploadClient.class)
    void onLogCollectNotifyAckResult(int result, Map<String, String> extendInfo) {
        MLog.debug(TAG, "anwei-onLogCollectNotifyAckResult result = " + result + " extendInfo = " + extendInfo);
    }

    @CoreEvent(coreClientClass = ILogUploadClient.class)
    public void onLogCollectUploadResult(int result, Map<String, String> extendInfo) {
        MLog.debug(TAG, "anwei-onLogCollectUploadResult result = " + result);
    }

    @CoreEvent(coreClientClass = ILogUploadClient.class)
    public void onLogCollectStatusResult(int result, List<Map<String, String>> content, Map<String, String> extendInfo) {
        MLog.debug(TAG, "anwei-onLogCollectStatusResult result = " + result + " content = " + content + " extendInfo = " + extendInfo);

        if (result == 0 && !BlankUtil.isBlank(content)) {
            for (Map<String, String> map : content) {
                if (!map.isEmpty()) {
                    String notifyStartTime = map.get("start");
                    String notifyEndTime = map.get("end");
                    String notifySessionId = map.get("sessionid");

                    // A missing start, end or sessionid key yields null, which is passed on to
                    // UploadRequestInfo unchanged.
                    UploadBS2Info info = new UploadBS2Info(notifyStartTime, notifyEndTime);
                    if (!mUploadRequestList.contains(info)) {
                        startUpload(new UploadRequestInfo(notifyStartTime, notifyEndTime, notifySessionId ));
                    }
                }
            }
        }
    }


    public void saveCurrentLogUploadInfo() {
        // Writes the whole of mUploadRequestList as JSON bytes to the file named by config. The
        // write is asynchronous, and its outcome is only logged. Any exception thrown while
        // building or submitting the request is also caught and only logged.
        try {
            FileRequest<FilePutResult> req = new FilePutRequest(
                    getContext(),
                    config,
                    JsonParser.toJson(mUploadRequestList).getBytes());
            req.setSuccessListener(new FileResponseListener<FilePutResult>() {
                @Override
                public void onResponse(FilePutResult response) {
                    MLog.info(TAG, "anwei-saveCurrentLogUploadInfo File data put %s", response);
                }
            });
            req.setErrorListener(new FileResponseErrorListener() {
                @Override
                public void onErrorResponse(FileRequestException error) {
                    MLog.error(TAG, "anwei-saveCurrentLogUploadInfo File data put error." + error);
                }
            });
            FileRequestManager.instance().submitFileRequest(req);
        } catch (Throwable ex) {
            MLog.error(TAG, "anwei-saveCurrentLogUploadInfo File not found exception occurs, e = " + ex);
        }
    }

    public void getUploadRequestListInfo() {
        // Reads the saved file, adds saved entries that are not yet in mUploadRequestList, and
        // then restarts every entry in the list. Read errors and parse errors are logged, and the
        // restart loop still runs over whatever the list holds.
        try {
            FileRequest req = new FileGetRequest(getContext(), config);
            req.setSuccessListener(new FileResponseListener<byte[]>() {
                @Override
                public void onResponse(byte[] response) {
                    String responseStr = new String(response);
                    MLog.verbose(TAG, "anwei-getUploadRequestListInfo File data get %s", responseStr);

                    try {
                        List<UploadBS2Info> uploadPathList =
                                JsonParser.parseJsonList(responseStr, UploadBS2Info.class);

                        if (!BlankUtil.isBlank(uploadPathList)) {
                            for (Iterator<UploadBS2Info> iterator = uploadPathList.iterator(); iterator.hasNext(); ) {
                                UploadBS2Info requestInfo = iterator.next();

                                // Duplicates are removed only from the parsed copy, so
                                // mUploadRequestList gets each saved entry once.
                                if (!mUploadRequestList.contains(requestInfo)) {
                                    MLog.debug(TAG, "anwei-getUploadRequestListInfo requestInfo = " + requestInfo);
                                    mUploadRequestList.add(requestInfo);
                                } else {
                                    iterator.remove();
                                }
                            }
                        }
                    } catch (Throwable e) {
                        MLog.error(TAG, "anwei-getUploadLogPathInfo FileGetRequest JsonParser.parseJsonList Exception ");
                    }

                    // Restarts every listed entry, including those that were there before this
                    // read. Whether these duplicate jobs already in the queue depends on the
                    // contains check in startUpload.
                    if (!BlankUtil.isBlank(mUploadRequestList)) {
                        for (Iterator<UploadBS2Info> iterator = mUploadRequestList.iterator(); iterator.hasNext(); ) {
                            UploadBS2Info info = iterator.next();
                            if (info != null) {
                                // Passes every saved field back in, so a resumed job carries its
                                // earlier upload state and counters instead of starting from just
                                // a time range.
                                startUpload(new UploadRequestInfo(info.uploadFilePath, info.uploadid,
                                        info.host, info.zone,
                                        info.uploadChunkIp, info.uploadSessionid,
                                        info.uploadStartTime, info.uploadEndTime,
                                        info.isFeedBack, info.feedbackMsg, info.appId, info.uploadCost,
                                        info.uploadTimes, info.compressTime, info.uploadSumSize, info.uploadCurrentTime));
                            }
                        }
                    }
                }
            });
            req.setErrorListener(new FileResponseErrorListener() {
                @Override
                public void onErrorResponse(FileRequestException error) {
                    MLog.info(TAG, "anwei-getUploadLogPathInfo File data get error." + error);
                }
            });
            FileRequestManager.instance().submitFileRequest(req);
        } catch (Throwable ex) {
            MLog.debug(TAG, "anwei-getUploadLogPathInfo FileGetRequest-Exception");
        }
    }

    /**
     * Both the save and the load use this one location, a directory "garvato/fd" under the file
     * store with the name "LocalLogUploadInfo". The two must stay the same for a reload to find
     * what a cancel wrote.
     */
    protected FileDataParam config = new DefaultFileDataParam("garvato" + File.separator + "fd",
            "LocalLogUploadInfo");


    /**
     * Shared by every job that startUpload creates. It removes the finished job's info from the
     * saved list and then advances the queue.
     */
    IUploadResponseResult uploadResponseResult = new IUploadResponseResult() {
        @Override
        public void uploadResponseResult(UploadResponseResult responseResult) {
            if (!BlankUtil.isBlank(mUploadRequestList)) {
               mUploadRequestList.remove(responseResult.uploadBS2Info);
            }

            uploadResponseHandle(responseResult);
        }
    };

    private void uploadResponseHandle(UploadResponseResult responseResult) {
        MLog.info(TAG, "anwei-uploadResponseHandle mCurrentUploadRequestQueue.size() = " + mCurrentUploadRequestQueue.size());

        uploadResponseQueue();
    }

    private void uploadResponseQueue() {
        // Drops finished requests from the head one after another, then starts the first request
        // that is not finished. If the queue empties, nothing starts until startUpload is called
        // again.
        boolean empty = mCurrentUploadRequestQueue.isEmpty();
        try {
            if (!empty) {
                IUploadBS2Request bs2Request = mCurrentUploadRequestQueue.peek();
                if (bs2Request != null) {
                    UploadBS2Info uploadInfo = ((LogUploadRequest)bs2Request).uploadBS2Request.mUploadInfo;
                    // states 9 and -6 mean the head request is finished and can be dropped
                    if (!BlankUtil.isBlank(uploadInfo) &&
                            (9 == uploadInfo.uploadState
                                    || -6 == uploadInfo.uploadState)) {
                        // take removes the finished head, and the recursive call then examines the
                        // new head. Several finished jobs in a row are therefore cleared in one
                        // pass.
                        mCurrentUploadRequestQueue.take();

                        uploadResponseQueue();
                    } else {
                        // The head is not finished, so it is started, or started again.
                        bs2Request.startUpload();
                    }
                }
                MLog.info(TAG, "anwei-uploadResponseHandle mCurrentUploadRequestQueue.size() = " + mCurrentUploadRequestQueue.size());
            }

        } catch (InterruptedException e) {
            MLog.error(TAG, "anwei-uploadResponseResult InterruptedException e = " + e);
        }
    }

    @CoreEvent(coreClientClass = ILogUploadClient.class)
    public void onReceiveUpLoadUrl(String url) {
        if(FP.empty(url) || url.equals("-1")) Toast.makeText(getContext(), "上传文件失败", Toast.LENGTH_LONG).show();
        else {
            ResponseListener<String> successListener=new ResponseListener<String>() {
                @Override
                public void onResponse(final String response) {
                    // The response is parsed in a task scheduled with zero delay. A result of 0
                    // shows a success toast, while any other result, or a parse failure, goes to
                    // onUpLoadUrlError.
                    ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                final com.google.gson.JsonParser jsonParser = new com.google.gson.JsonParser();
                                final com.google.gson.JsonObject jsonObject = jsonParser.parse(response).getAsJsonObject();
                                int ret = jsonObject.getAsJsonPrimitive("result").getAsInt();
                                if(ret == 0) Toast.makeText(getContext(), "上传文件成功", Toast.LENGTH_LONG).show();
                                else onUpLoadUrlError("onReceiveUpLoadUrl onResponse failed");
                            } catch (final Throwable t){ onUpLoadUrlError(t.toString()); }
                        }
                    }, 0);
                }
            };

            ResponseErrorListener resErrorListener = new ResponseErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    onUpLoadUrlError(error.toString());
                }
            };

            String mUrl = UriProvider.PERFORMANCE_TEST_UPLOAD_URL;
            RequestParam params = new DefaultRequestParam();
            params.put("url", url);
            MLog.info(this, url);
            RequestManager.instance().submitStringQueryRequest(mUrl, params, successListener, resErrorListener);
        }
    }
    /**
     * Shared by the request error path and the failed-result path: it shows a failure toast and
     * logs the reason.
     */
    private void onUpLoadUrlError(final String err) {
        Toast.makeText(getContext(), "上传返回URL失败", Toast.LENGTH_LONG).show();
        MLog.error(this, "onReceiveUpLoadUrl Error = " + err);
    }
}
