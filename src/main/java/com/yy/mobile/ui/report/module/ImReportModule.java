/*
 * Collects recent chat messages with the reported user, uploads a screenshot, and then sends a
 * report built from both. Each constructor registers the object with CoreManager and asks for the
 * last 30 messages. The results arrive in onQueryMsgByIndex and fill mRecentChatsList.
 * submitReport stores the style, the description and the picture path and starts the upload.
 * onUploadSuccess builds three JSON strings and sends the report, and onReport or onUploadFail
 * passes the outcome to the listener. destroy clears the collected lines and removes the
 * registration.
 */
package com.yy.mobile.ui.report.module;

import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.im.IIm1v1Core;
import com.garvato.core.im.IIm1v1MsgClient;
import com.garvato.core.im.Im1v1MsgInfo;
import com.garvato.core.report.IReportClient;
import com.garvato.core.report.IReportCore;
import com.garvato.core.report.IReportUploadClient;
import com.garvato.core.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报处理类
 * 1.load最近IM消息（不显示，只提交）
 * 2.上传当前截屏
 * 3.提交用户需要填写的信息：业务、标签等
 */
public class ImReportModule {

    private IIm1v1Core mIIm1v1Core;

    /**
     * Holds lines of the form "im:<senderUid>:<text>" appended by matching query results. It is
     * read only when onUploadSuccess builds the content, so only lines collected before then are
     * sent.
     */
    private List<String> mRecentChatsList = new ArrayList<>();

    /**
     * The style, description and screenshot path are set by the second constructor or overwritten
     * by each submitReport call, and the upload and report read them back from here.
     */
    private int mStyle;
    private String mTitle;
    private long mMineUid;
    private long mUserUid;
    private String mFilePath;
    private ImReportModuleListener mImReportModuleListener;

    /**
     * 不带图片的构造函数
     *
     * @param mineUid 我自己的uid
     * @param userUid 被举报的uid
     */
    public ImReportModule(long mineUid, long userUid) {

        mMineUid = mineUid;
        mUserUid = userUid;
        // This registration is undone only by removeClient in destroy, so each instance needs a
        // destroy call when it is no longer used.
        CoreManager.addClient(this);
        mIIm1v1Core = CoreManager.getCore(IIm1v1Core.class);
        //查询最近30条记录
        mIIm1v1Core.queryMsg(mUserUid, 0L, -1L, 30L);
    }

    /**
     * 带图片的构造函数
     *
     * @param style   业务选项
     * @param mineUid 我自己的uid
     * @param userUid 被举报的uid
     * @param title   用户填的描述
     * @param picPath 截屏图片本地路径
     */
    public ImReportModule(int style, long mineUid, long userUid, String title, String picPath) {

        mTitle = title;
        mStyle = style;
        mMineUid = mineUid;
        mUserUid = userUid;
        mFilePath = picPath;
        CoreManager.addClient(this);
        mIIm1v1Core = CoreManager.getCore(IIm1v1Core.class);
        mIIm1v1Core.queryMsg(mUserUid, 0L, -1L, 30L);
    }

    /**
     * The listener may stay null, in which case reportFailed and reportSuccessed do nothing.
     */
    public void setImReportModuleListener(ImReportModuleListener listener) {
        mImReportModuleListener = listener;
    }

    public void destroy() {
        mRecentChatsList.clear();
        CoreManager.removeClient(this);
    }


    /**
     * Starts the report flow. If picPath is null or empty, nothing is uploaded, so no report is
     * sent and the listener gets no callback.
     */
    public void submitReport(int style, String title, String picPath) {
        mTitle = title;
        mStyle = style;
        mFilePath = picPath;
        uploadReportScreenshot();
    }

    private void reportFailed(int code) {
        if (mImReportModuleListener != null) {
            mImReportModuleListener.reportFailed(code);
        }
    }

    private void reportSuccessed() {
        if (mImReportModuleListener != null) {
            mImReportModuleListener.reportSuccessed();
        }
    }

    /**
     * 上传当前截屏
     */
    private void uploadReportScreenshot() {
        //上传图片
        if (mFilePath != null && !mFilePath.isEmpty()) {
            IReportCore reportCore = CoreManager.getCore(IReportCore.class);
            // The outcome returns through onUploadSuccess or onUploadFail.
            reportCore.uploadScreenshot(mFilePath, mStyle, mTitle);
        }
    }


    @CoreEvent(coreClientClass = IReportUploadClient.class)
    public void onUploadSuccess(String url, int style, String title) {
        // The fixed type and child label are passed unchanged to sendReportBasic. The uploaded url
        // goes into both the content and the product parameter JSON.
        int type = 2;
        int childLabel = 41;
        String content = buildReportContent(url);
        String extParUrlEncoder = buildAnchorExtParUrlEncoder();
        String extProductParam = buildExtProductParam(url);
        IBasicFunctionCore basicFunctionCore = CoreManager.getCore(IBasicFunctionCore.class);

        // The server's answer to this call comes back through onReport.
        basicFunctionCore.sendReportBasic(type, childLabel, style, mUserUid, content, extParUrlEncoder, extProductParam, null);
    }

    @CoreEvent(coreClientClass = IReportUploadClient.class)
    public void onUploadFail() {
        // A failed upload reaches the listener as ERROR_CODE_FAILED, which is -1.
        reportFailed(ImReportModuleListener.ERROR_CODE_FAILED);
    }

    @CoreEvent(coreClientClass = IReportClient.class)
    public void onReport(int code) {
        // Code 0 means success and code 1 maps to ERROR_CODE_REPEATED. Any other code produces no
        // listener callback.
        if (code == 0) {
            reportSuccessed();
        } else if (code == 1) {
            reportFailed(ImReportModuleListener.ERROR_CODE_REPEATED);
        }
    }

    @CoreEvent(coreClientClass = IIm1v1MsgClient.class)
    public void onQueryMsgByIndex(boolean success, long buddyUid, long msgIndex, List<Im1v1MsgInfo> list, long timestamp) {
        // Only successful results for the reported user are kept; a result for any other buddy uid
        // is ignored.
        if (success && buddyUid == mUserUid) {
            if (list != null && list.size() > 0) {
                if (mRecentChatsList != null) {
                    for (int i = 0; i < list.size(); i++) {
                        Im1v1MsgInfo im1v1MsgInfo = list.get(i);
                        // Skips null entries, sender uids of 0 or below, and empty text. For
                        // example, sendUid 123 with msgText "hi" is stored as "im:123:hi".
                        if (im1v1MsgInfo != null && im1v1MsgInfo.sendUid > 0 && !StringUtils.isEmptyString(im1v1MsgInfo.msgText)) {
                            String strText = "im:" + im1v1MsgInfo.sendUid + ":" + im1v1MsgInfo.msgText;
                            mRecentChatsList.add(strText);
                        }
                    }
                }

            }
        }

    }

    /**
     * Builds the report body. The id is "im_report_<mineUid>_<userUid>", so uids 10 and 20 give
     * "im_report_10_20". The type is 8 and createTime is the local time to the minute. The
     * contents array holds a type-1 description item, then one type-1 item per collected line,
     * then a type-2 item with the picture url.
     */
    private String buildReportContent(String picUrl) {
        JSONObject jContent = new JSONObject();
        try {
            Date currentDate = new Date();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            String dateString = formatter.format(currentDate);

            jContent.put("id", "im_report_" + mMineUid + "_" + mUserUid);
            jContent.put("title", "");
            jContent.put("type", 8);
            jContent.put("createTime", dateString);

            JSONArray jcontentArray = new JSONArray();
            JSONObject titleItem = new JSONObject();
            titleItem.put("type", 1);
            titleItem.put("value", "用户描述：" + mTitle);
            jcontentArray.put(titleItem);

            if (mRecentChatsList != null && mRecentChatsList.size() > 0) {
                for (int i = 0; i < mRecentChatsList.size(); i++) {
                    JSONObject textItem = new JSONObject();
                    textItem.put("type", 1);
                    // Each stored line gets a further "im：" prefix, so "im:123:hi" is sent as
                    // "im：im:123:hi".
                    textItem.put("value", "im：" + mRecentChatsList.get(i));
                    jcontentArray.put(textItem);
                }
            }

            JSONObject picItem = new JSONObject();
            picItem.put("type", 2);
            picItem.put("value", picUrl);
            jcontentArray.put(picItem);

            jContent.put("contents", jcontentArray);
        } catch (JSONException e) {
            // A JSONException stops the remaining puts, and the partly filled object is still
            // returned as a string.
            MLog.error(this, e);
        }
        return jContent.toString();
    }

    /**
     * The uid and sid are sent as empty strings, and only appId has a value.
     */
    private String buildAnchorExtParUrlEncoder() {
        JSONObject jExtParUrlEncoder = new JSONObject();
        try {
            jExtParUrlEncoder.put("uid", "");
            jExtParUrlEncoder.put("sid", "");
            jExtParUrlEncoder.put("appId", 15013);

        } catch (JSONException e) {
            MLog.error(this, e);
        }
        return jExtParUrlEncoder.toString();
    }

    /**
     * Every reported field is an empty string except reportedCaptureUrl. That field is an array
     * holding one object, {"url": picUrl}.
     */
    private String buildExtProductParam(String picUrl) {
        JSONObject jExtProductParam = new JSONObject();
        try {
            jExtProductParam.put("submitPhoneNum", "");
            jExtProductParam.put("reportedLocation", "");
            jExtProductParam.put("reportedPhoneNum", "");
            jExtProductParam.put("lianmaiUid", "");
            jExtProductParam.put("reportedSid", "");
            jExtProductParam.put("reportedSsid", "");
            jExtProductParam.put("reportedVideoId", "");
            jExtProductParam.put("reportedVideoAppid", "");
            jExtProductParam.put("reportedVideoTitle", "");
            jExtProductParam.put("reportedVideoOnlineNum", "");

            JSONArray reportedCaptureUrlArray = new JSONArray();
            JSONObject reportedCaptureUrl = new JSONObject();
            reportedCaptureUrl.put("url", picUrl);
            reportedCaptureUrlArray.put(reportedCaptureUrl);

            jExtProductParam.put("reportedCaptureUrl", reportedCaptureUrlArray);

        } catch (JSONException e) {
            MLog.error(this, e);
        }
        return jExtProductParam.toString();
    }


}
