/*
 * Implements the report core over two separate transports. sendReport builds a
 * ReportProtocol.ReportReq and sends it as an ent request. The matching ReportResp arrives through
 * onReceive, and its code is handed to IReportClient listeners. uploadScreenshot posts a local
 * image file as a multipart HTTP request and turns the JSON reply into an upload success or
 * failure notification. The last two methods only relay chat-setting screenshot events through
 * notifyClients.
 */
package com.garvato.core.report;

import android.text.TextUtils;

import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.udbauth.AuthSDK;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.LinkUriProvider;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class ReportCoreImpl extends AbstractBaseCore implements IReportCore {
    /**
     * Multipart form field names used by uploadScreenshot; KEY_PHOTOURL carries the file part
     * itself rather than a URL string.
     */
    public static final String KEY_BUCKETNAME = "bucketName";
    public static final String KEY_UID = "uid";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_PHOTOURL = "photoUrl";

    /**
     * Name sent for the uploaded part whatever the local file is called, e.g. a local shot_1.png
     * still goes up as upload.jpg.
     */
    public static final String PIC_NAME = "upload.jpg";

    public ReportCoreImpl(){
        ICoreManager.addClient(this);
        ReportProtocol.registerProtocols();
    }

    /**
     * @param type :上报类型
     * @param chid :业务类型
     * @param style :举报内容类型，如：1：文字，2：图文混合。
     * @param suid :用户UID
     * @param content :内容，为 null 时发送空字符串
     * @param extParUrlEncoder :可选,跳转参数定义，为一串字符串（外层需要urlencoder）。格式为："key=value&key=value&key=value"
     * @param extProductorParm :预留跟生产者相关的扩展数据（暂不需要，空字符串）
     * @param extendInfo :Map<String,String>。扩展数据，为 null 时发送空Map
     */
    @Override
    public void sendReport(int type, long chid, int style, long suid, final String content,
            final String extParUrlEncoder, String extProductorParm, Map<String,String> extendInfo){
        // Null string or map arguments are skipped, so the request keeps its defaults of empty
        // strings and an empty HashMap, which keeps nulls out of Pack when the request is
        // serialized. Numeric arguments are wrapped as Uint32 with no range check here.
        ReportProtocol.ReportReq req=new ReportProtocol.ReportReq();
        req.type = Uint32.toUInt(type);
        req.chid = Uint32.toUInt(chid);
        req.style = Uint32.toUInt(style);
        req.suid = Uint32.toUInt(suid);
        if (content != null){
            req.content = content;
        }
        if (extParUrlEncoder != null){
            req.extParUrlEncoder = extParUrlEncoder;
        }
        if (extProductorParm != null){
            req.extProductorParm = extProductorParm;
        }
        if (extendInfo != null){
            req.extendInfo = extendInfo;
        }
        sendEntRequest(req);
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(IEntProtocol entProtocol){
        // Filters the shared ent message stream: only messages whose max type and min type both
        // match the report response constants are cast and handled; other message kinds pass
        // through untouched.
        if (entProtocol.getMaxType() == ReportProtocol.MsgMaxType.ACTIVITY_MAX
                &&entProtocol.getMinType().equals(ReportProtocol.ReportResp.sMinType)){
            onReportRespond((ReportProtocol.ReportResp)entProtocol);
        }
    }

    public  void onReportRespond(ReportProtocol.ReportResp entProtocol){
        // Only the numeric code is forwarded; the response's msg and mData are not passed to
        // listeners.
        notifyClients(IReportClient.class, "onReport", entProtocol.code);
    }

    // 截图上传
    @Override
    public void uploadScreenshot(String filepath, final int style, final String title) {
        // Each early exit still notifies onUploadFail, so listeners get an outcome for an empty
        // path or a missing file without any network request being made.
        if(TextUtils.isEmpty(filepath)){
            MLog.debug(this,"[wwd TextUtils.isEmpty(filepath)]");
            notifyClients(IReportUploadClient.class, "onUploadFail");

            return;
        }
        File mScreenShot = new File(filepath);
        if (!mScreenShot.exists()) {
            MLog.debug(this,"[wwd !mScreenShot.exists()]");
            notifyClients(IReportUploadClient.class, "onUploadFail");

            return;
        }

        String url = LinkUriProvider.REPORT_PIC_UPLOAD;
        String bucketName = "fansorder";
        // Credentials come from the current login: the web token, and the user id turned into a
        // string by concatenation.
        String token = AuthSDK.getWebToken();
        String uid = ICoreManager.getAuthCore().getUserId() + "";
        ResponseListener<String> successListener = new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                MLog.debug(ReportCoreImpl.class, "upload pic success:" + response);
                try {
                    // Success needs all of: result equal to 0 (optInt yields 0 when the key is
                    // absent), a data object with a url key, and a non-empty url. E.g.
                    // {"result":0,"data":{"url":""}} ends in onUploadFail.
                    JSONObject jResult = new JSONObject(response);
                    int result = jResult.optInt("result");
                    if (result != 0) {
                        notifyClients(IReportUploadClient.class, "onUploadFail");
                        return;
                    }
                    // getJSONObject throws when data is missing or not an object, and malformed
                    // JSON throws in the constructor; both land in the catch below and become
                    // onUploadFail.
                    JSONObject jData = jResult.getJSONObject("data");
                    if (!jData.has("url")) {
                        notifyClients(IReportUploadClient.class, "onUploadFail");
                        return;
                    }
                    String url = jData.getString("url");
                    if(!TextUtils.isEmpty(url)){
                        // style and title were captured as final parameters so they can travel
                        // back with the URL after the asynchronous reply.
                        notifyClients(IReportUploadClient.class, "onUploadSuccess", url, style, title);
                    } else {
                        notifyClients(IReportUploadClient.class, "onUploadFail");
                    }
                }
                catch (Exception e) {
                    notifyClients(IReportUploadClient.class, "onUploadFail");
                    MLog.error(this, e);
                }

            }
        };
        ResponseErrorListener errorListener = new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                MLog.debug(ReportCoreImpl.class, "upload pic fail");
                // Transport-level failures map to the same onUploadFail as a rejected reply, so
                // listeners cannot tell the two apart.
                notifyClients(IReportUploadClient.class, "onUploadFail");
            }
        };
        RequestParam params = new DefaultRequestParam();
        params.put(KEY_BUCKETNAME, bucketName);
        params.put(KEY_UID, uid);
        params.put(KEY_TOKEN, token);
        params.put(KEY_PHOTOURL,new RequestParam.FileWrapper(mScreenShot, PIC_NAME));
        RequestManager.instance().submitMultipartPostRequest(url, params, successListener, errorListener);
    }

    @Override
    public void getChatSettingGetScreenShot(String tag) {
        // Only relays the tag to IReportClient listeners; no screenshot is taken here.
        notifyClients(IReportClient.class, "onChatSettingGetScreenShot", tag);
    }

    @Override
    public void broadChatSettingGetScreenShot(String tag, String screenShotPath) {
        // Relays the tag together with an already-captured screenshot path to IReportClient
        // listeners.
        notifyClients(IReportClient.class, "onBroadChatSettingGetScreenShot", tag, screenShotPath);
    }
}
