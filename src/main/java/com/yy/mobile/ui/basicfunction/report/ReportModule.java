/*
 * Runs in-channel reporting through two flows, an anchor report that carries a screenshot and a
 * report against a single user. The no-argument showReport saves a JPEG screenshot and passes its
 * path to the three-argument showReport, whose before-report hook shows a toast and asks
 * IReportCore to upload the file. The IReportUploadClient and IReportClient callbacks then send
 * the anchor report through IBasicFunctionCore, or post a result statistic with
 * postReportResultInfo. showReport(long) either falls back to the screenshot flow or opens a
 * user-report dialog filled with JSON payloads. The fields sid, reportAnchorUid, title and
 * fileName are set by earlier calls and read by the JSON builders and the statistic request, so
 * they must be filled before those run.
 */
package com.yy.mobile.ui.basicfunction.report;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.ui.basicchanneltemplate.BasicComponentInitializer;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.mic.uicore.IVirtualAudienceCore;
import com.yy.mobile.ui.widget.dialog.ReportPopupDialog;
import com.yy.mobile.util.CommonUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.YYFileUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.LinkUriProvider;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.report.IReportClient;
import com.garvato.core.report.IReportCore;
import com.garvato.core.report.IReportUploadClient;
import com.garvato.core.user.IUserCore;
import com.garvato.core.user.UserInfo;
import com.garvato.core.utils.CommonParamUtil;
import com.garvato.yylive.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The module for report logic.
 */
public class ReportModule extends BaseModule {
    private static final String TAG = ReportModule.class.getSimpleName();

    /**
     * Popup shared by showReport and showFakeReport. It is created lazily and dropped only in
     * destroy, and both listeners are replaced on every show, so the most recent caller's
     * behaviour wins.
     */
    private ReportPopupDialog mReportPopupDialog;
    private ReportPopupDialog userReportPopupDialog;
    /**
     * Report title read by buildReportContent, buildExtProductParam and the before-report hook.
     * showReport(Activity, String, int) refreshes it from the business source, and onUploadSuccess
     * overwrites it with the title carried by the upload event.
     */
    private String title = "";
    /**
     * Stays "" when the initializer or its template config is absent; in that case showReport
     * keeps whatever title was set before.
     */
    private String mBussinessId = "";
    /**
     * Set by showReport(long) and onUploadSuccess before the builders read them. The no-argument
     * showReport declares a local reportAnchorUid and does not touch this field.
     */
    private long sid, reportAnchorUid;
    /**
     * Keeps the last saved screenshot path. When a capture is skipped, the dialog is opened with
     * the previous value, which starts as "".
     */
    private String filePath = "";
    /**
     * Screenshot file name; postReportResultInfo sends nothing while it is empty.
     */
    private String fileName = "";

    /**
     * The constructor of ReportModule
     * @param activity The hosted activity.
     */
    public ReportModule(Activity activity){
        super(activity);
        // Both getInstance() and getTemplateConfig() are null-checked before businessId is read.
        if(BasicComponentInitializer.getInstance() != null
           && BasicComponentInitializer.getInstance().getTemplateConfig() != null)
            mBussinessId = BasicComponentInitializer.getInstance().getTemplateConfig().businessId;

    }

    /**
     * Show report dialog.
     */
    public void showReport(final Activity activity, final String path, final int style) {
        // The business id selects the title source: "mobilelive" uses the current live info title,
        // while "general" and "entertainment" use the cached nickname of the top-mic user. Any
        // other id leaves title unchanged.
        if (mBussinessId != null && !mBussinessId.isEmpty()) {
            if (mBussinessId.equals("mobilelive")) {
                title = ICoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().title;
            } else if (mBussinessId.equals("general") || mBussinessId.equals("entertainment")) {
                long anchorUid = ICoreManager.getChannelLinkCore().getCurrentTopMicId();
                UserInfo userInfo = ICoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(anchorUid);
                // Without a cached user record, the previous title stays.
                if (userInfo != null) title = userInfo.nickName;
            }
        }

        if (mReportPopupDialog == null) {
            mReportPopupDialog = new ReportPopupDialog(activity);
        }

        if (mReportPopupDialog != null) {
            // Clicking an item does nothing in this flow; the upload is started only from
            // beforeReport.
            mReportPopupDialog.setOnReportItemClickListener(new ReportPopupDialog.OnReportItemClickListener() {

                @Override
                public void onReportItemClick(int index) {
                }
            });

            mReportPopupDialog.setBeforeReportListener(new ReportPopupDialog.BeforeReportListener() {
                @Override
                public boolean beforeReport(int style) {
                    // The success toast is shown before any upload result is known. The upload
                    // uses the path captured when showReport was called, and the title field as it
                    // stands when the user confirms.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), R.string.str_report_success_new, Toast.LENGTH_SHORT)
                                .show();
                        // onUploadSuccess receives a picture URL, style and title through
                        // IReportUploadClient and continues the anchor report from there.
                        CoreFactory.getCore(IReportCore.class).uploadScreenshot(path, style, title);
                    } else {
                        MLog.info(this, "Activity = " + getActivity());
                    }
                    // Returns false in both branches.
                    return false;
                }
            });

        }

        mReportPopupDialog.setCancelable(true);
        mReportPopupDialog.setCanceledOnTouchOutside(true);
        mReportPopupDialog.show();
    }
    /**
     * Opens the same shared dialog without a screenshot, an upload or any request; confirming only
     * shows the success toast.
     */
    public void showFakeReport() {
        if (getActivity() == null) {
            MLog.info(this, "Activity = " + getActivity());
            return;
        }
        if (mReportPopupDialog == null) {
            mReportPopupDialog = new ReportPopupDialog(getActivity());
        }

        if (mReportPopupDialog != null) {
            mReportPopupDialog.setOnReportItemClickListener(new ReportPopupDialog.OnReportItemClickListener() {

                @Override
                public void onReportItemClick(int index) {
                    Toast.makeText(getActivity(), R.string.str_report_success_new, Toast.LENGTH_SHORT).show();
                }
            });

            mReportPopupDialog.setBeforeReportListener(new ReportPopupDialog.BeforeReportListener() {
                @Override
                public boolean beforeReport(int style) {
                    // No upload happens here, unlike the before-report hook of the real flow.
                    return false;
                }
            });
        }

        mReportPopupDialog.setCancelable(true);
        mReportPopupDialog.setCanceledOnTouchOutside(true);
        mReportPopupDialog.show();
    }
    /**
     * Show report dialog.
     */
    public void showReport() {
        // Check whether the activity of this Module in a valid status.
        if (!checkActivityValid()) {
            // An invalid activity ends the flow before any capture; the failure toast appears only
            // if an activity exists at all.
            MLog.info(this, "Activity = " + getActivity());
            if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.str_report_fail, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // Take screen shot and preserve the file, and then get the file path.
        Bitmap bitmap = ReportScreenShot.getScreenSnapShot(getActivity());
        // A local variable, so this check does not change the reportAnchorUid field used by the
        // builders.
        long reportAnchorUid = ICoreManager.getChannelLinkCore().getCurrentTopMicId();
        // A screenshot is saved only when a bitmap was taken and someone is on the top mic.
        // Otherwise the dialog still opens with the old filePath.
        if (bitmap != null && reportAnchorUid > 0) {
            // Make directory.
            File dir = new File(BasicConfig.getInstance().getRootDir().getAbsolutePath() + "/reported");
            // When the directory cannot be created, the flow ends with a failure toast and no
            // dialog.
            if (!dir.exists() && !dir.mkdirs()) {
                Toast.makeText(getActivity(), R.string.str_report_fail, Toast.LENGTH_SHORT).show();
                return;
            }

            // FileName = yy_report_imei_timestamp_uid_android_mobileyy.jpg.
            fileName = "yy_report_" + buildScreenshotFileName();
            filePath = dir.getAbsolutePath() + "/" + fileName;

            try {
                // Saves at JPEG quality 100. A failure is only printed, and the dialog opens
                // anyway with this path.
                YYFileUtils.saveBitmap(bitmap, filePath, Bitmap.CompressFormat.JPEG, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Style 0 is passed to the dialog flow and reaches uploadScreenshot.
        showReport(getActivity(), filePath, 0);
    }

    /***
     * Show report dialog for the given reported user.
     * @param reportUid
     */
    public void showReport(long reportUid) {
        // Check whether the activity of this Module in a valid status.
        if (!checkActivityValid()) {
            MLog.info(this, "Activity = " + getActivity());
            if (getActivity() != null) {
                Toast.makeText(getActivity(), R.string.str_report_fail, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // When the reported uid is the primary or secondary video stream owner, it is treated as
        // an anchor report and goes through the screenshot flow. A reportUid of 0 never takes this
        // branch.
        if (reportUid != 0 && (ICoreManager.getMediaCore().getVideoStreamUid() == reportUid
                || ICoreManager.getMediaCore().getVideoStreamSecUid() == reportUid)) {
            showReport();
            return;
        }

        // type = 1 reports a user; the anchor report uses type = 2.
        int type = 1;

        // chid is used for  reporting User.
        int child = 31;

        // These fields must be set before the build* calls below, because buildReportContent and
        // buildExtProductParam read them.
        sid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid;
        reportAnchorUid = ICoreManager.getChannelLinkCore().getCurrentTopMicId();
        // Only a null title is replaced, with the reporting user's own cached nickname; an empty
        // title is kept as is.
        if (title == null) {
            UserInfo userInfo = ICoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(ICoreManager.getAuthCore().getUserId());
            if (userInfo != null) {
                title = userInfo.nickName;
            }
        }

        // The user dialog is built again on every call, so the content and product params match
        // the current channel, title and stream.
        userReportPopupDialog = new ReportPopupDialog(getActivity(), type, child,
                reportUid, buildReportContent(null), buildUserExtParUrlEncoder(reportUid),
                buildExtProductParam(null), null, null);
        userReportPopupDialog.setCancelable(true);
        userReportPopupDialog.setCanceledOnTouchOutside(true);
        userReportPopupDialog.show();
    }

    /**
     * Build the screenshot file name from imei, timestamp and uid.
     * @return
     */
    private String buildScreenshotFileName() {
        // The imei part stays "" when the module has no activity.
        String imei = "";
        if (getActivity() != null) {
            imei = CommonUtils.getImei(getActivity());
        }

        String timeStamp = "" + System.currentTimeMillis();
        String uid = "" + ICoreManager.getAuthCore().getUserId();

        return imei +
                "_" + timeStamp +
                "_" + uid +
                "_" + "android_mobileyy.jpg";
    }

    /**
     * Get the total online count of main channel and the virtual business channel.
     * @return
     */
    public long getOnlineCount() {
        // Adds the virtual audience count to the online count of the current sub-channel; for
        // example, 30 virtual plus 120 online gives 150. A missing core contributes 0.
        long onlineCount = 0;

        if (ICoreManager.getCore(IVirtualAudienceCore.class) != null) {
            long mVirtualAudienceNum = ICoreManager.getCore(IVirtualAudienceCore.class).getVirtualaudienceCount();
            onlineCount = mVirtualAudienceNum;
        }
        if (ICoreManager.getChannelLinkCore() != null) {
            long subSid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid;
            long mOnlineAudienceNum = ICoreManager.getChannelLinkCore().getSubChannelOnlineCount(subSid);
            onlineCount += mOnlineAudienceNum;
        }

        return onlineCount;
    }

    /**
     * The callback that will be executed if reporting succeed.
     */
    @CoreEvent(coreClientClass = IReportClient.class)
    public void onReport(int code) {
        // Only code 0 posts a success statistic; any other code is ignored here.
        if (code == 0) {
            postReportResultInfo(0);
        }
    }

    /**
     * The callback that will be executed if reporting failed.
     */
    @CoreEvent(coreClientClass = IReportUploadClient.class)
    public void onUploadFail() {
        // Upload failure posts result 1, which postReportResultInfo sends as code "1".
        postReportResultInfo(1);
    }

    /**
     * The callback that will be executed if uploading succeed.
     * @param picUrl
     */
    @CoreEvent(coreClientClass = IReportUploadClient.class)
    public void onUploadSuccess(String picUrl, int style, String title) {
        // The anchor-report only reports the anchor.
        int type = 2;
        // Child 18 marks the anchor report; the user report in showReport(long) uses 31.
        int child = 18;

        // Channel ids and the anchor uid are re-read at callback time, so they reflect the channel
        // at the moment the upload finishes.
        sid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid;
        reportAnchorUid  = ICoreManager.getChannelLinkCore().getCurrentTopMicId();
        // The event's title replaces the field, so the payloads and later reports use the title
        // captured at upload time.
        this.title = title;
        String content = buildReportContent(picUrl);
        String extParUrlEncoder = buildAnchorExtParUrlEncoder();
        String extProductParam = buildExtProductParam(picUrl);
        MLog.info(TAG, "type="+type+"child="+child+"style="+style+"anchoruid="+reportAnchorUid+"content="
                + content+"extParUrlEncoder="+extParUrlEncoder+"extProductParam"+extProductParam+"title=" + title);
        // The report is sent only when someone is on the top mic; otherwise nothing is sent and no
        // statistic is posted.
        if (reportAnchorUid > 0) {
            ICoreManager.getCore(IBasicFunctionCore.class).sendReportBasic(type , child, style,
                reportAnchorUid, content, extParUrlEncoder, extProductParam, null);

        }
    }

    /**
     * Build the report content.
     * @param picUrl
     * @return
     */
    private String buildReportContent(String picUrl) {
        // Builds an object with id "default_report_<anchorUid>_<sid>", the title, type 4, a
        // minute-precision creation time and a two-item contents array. For example, anchor 42 and
        // sid 7 give id "default_report_42_7".
        JSONObject jContent = new JSONObject();

        try {
            Date currentDate = new Date();
            SimpleDateFormat formatter = CommonUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm");
            String dateString = formatter.format(currentDate);

            jContent.put("id", "default_report_" + reportAnchorUid + "_" + sid);
            jContent.put("title", title);
            jContent.put("type", 4);
            jContent.put("createTime", dateString);

            JSONArray jcontentArray = new JSONArray();
            JSONObject titleItem = new JSONObject();
            titleItem.put("type" , 1);
            titleItem.put("value", title);
            jcontentArray.put(titleItem);
            JSONObject picItem = new JSONObject();
            picItem.put("type" , 2);
            // A null picUrl, as in the user report, makes org.json drop the "value" key, leaving
            // only {"type":2}. The same happens to the title keys when title is null.
            picItem.put("value", picUrl);
            jcontentArray.put(picItem);

            jContent.put("contents", jcontentArray);
        } catch (JSONException e) {
            // On a JSON error, the fields added so far are still returned.
            MLog.error(TAG, e);
        }

        return jContent.toString();
    }

    private String buildAnchorExtParUrlEncoder() {
        // Anchor payload: the reported anchor uid, the top sid and a fixed appId of 15013.
        JSONObject jExtParUrlEncoder = new JSONObject();

        try {
            jExtParUrlEncoder.put("uid", reportAnchorUid);
            jExtParUrlEncoder.put("sid", sid);
            jExtParUrlEncoder.put("appId", 15013);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jExtParUrlEncoder.toString();
    }
    /**
     * Build external extra reported info.
     * @return
     */
    private String buildUserExtParUrlEncoder(long suid) {
        // User payload: chid 31 matches the child code in showReport(long). uid is the top-mic
        // user, ruid the reporting user, suid the reported user, and sid the current top sid.
        JSONObject jExtParUrlEncoder = new JSONObject();

        try {
            jExtParUrlEncoder.put("chid", 31);
            jExtParUrlEncoder.put("uid", ICoreManager.getChannelLinkCore().getCurrentTopMicId());
            jExtParUrlEncoder.put("ruid", ICoreManager.getAuthCore().getUserId());
            jExtParUrlEncoder.put("suid", suid);
            jExtParUrlEncoder.put("sid", ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jExtParUrlEncoder.toString();
    }

    /**
     * Build extend product param for report.
     * @param picUrl
     * @return
     */
    private String buildExtProductParam(String picUrl) {
        JSONObject jExtProductParam = new JSONObject();
        try {
            // Phone and location fields are always sent as empty strings.
            jExtProductParam.put("submitPhoneNum", "");
            jExtProductParam.put("reportedLocation", "");
            jExtProductParam.put("reportedPhoneNum", "");

            long subSid = 0;
            long reportedVideoId = 0;
            // 15013 and 0 remain the values when there is no media core; otherwise the stream's
            // app id and video id replace them.
            int reportedVideoAppid = 15013;

            JSONArray jcontentArray = new JSONArray();

            if (ICoreManager.getMediaCore() != null) {
                reportedVideoId = ICoreManager.getMediaCore().getVideoStreamId();
                long uid = ICoreManager.getMediaCore().getVideoStreamUid();
                long secUid = ICoreManager.getMediaCore().getVideoStreamSecUid();

                // lianmaiUid always holds two entries, the primary then the secondary stream uid,
                // even when they are 0; without a media core the array is empty.
                JSONObject juid = new JSONObject();
                juid.put("uid", uid);
                jcontentArray.put(juid);

                JSONObject jsecUid = new JSONObject();
                jsecUid.put("uid", secUid);
                jcontentArray.put(jsecUid);
                reportedVideoAppid = ICoreManager.getMediaCore().getVideoAppId();
            }
            jExtProductParam.put("lianmaiUid", jcontentArray);

            if (ICoreManager.getChannelLinkCore() != null) {
                if (ICoreManager.getChannelLinkCore().getCurrentChannelInfo() != null)
                    subSid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid;
            }

            // reportedSid comes from the sid field, so it is correct only after the caller has
            // refreshed sid.
            jExtProductParam.put("reportedSid", sid);
            jExtProductParam.put("reportedSsid", subSid);
            jExtProductParam.put("reportedVideoId", reportedVideoId);
            jExtProductParam.put("reportedVideoAppid", reportedVideoAppid);
            jExtProductParam.put("reportedVideoTitle", title);
            jExtProductParam.put("reportedVideoOnlineNum", getOnlineCount());

            JSONArray reportedCaptureUrlArray = new JSONArray();
            JSONObject reportedCaptureUrl = new JSONObject();
            // A null picUrl leaves this entry as an empty object, so reportedCaptureUrl becomes
            // [{}].
            reportedCaptureUrl.put("url", picUrl);
            reportedCaptureUrlArray.put(reportedCaptureUrl);
            jExtProductParam.put("reportedCaptureUrl", reportedCaptureUrlArray);
        } catch (JSONException e) {
            MLog.error(TAG, e);
        }

        return jExtProductParam.toString();
    }
    /**
     * Sends the upload-screenshot statistic only when an anchor is known, the user is logged in
     * and a screenshot file name was built. Result 0 maps to code "0" and any other value to "1";
     * the response is only logged.
     */
    public void postReportResultInfo(int result) {
        long uid = ICoreManager.getAuthCore().getUserId();
        if (reportAnchorUid > 0 && uid > 0 && !StringUtils.isEmpty(fileName)) {
            RequestParam requestParam = CommonParamUtil.fillCommonParam();
            requestParam.put("uri", "UploadScreenshot");
            if (result == 0) {
                requestParam.put("code", "0");
            } else {
                requestParam.put("code", "1");
            }
            requestParam.put("uid", String.valueOf(uid));
            requestParam.put("pUid", String.valueOf(reportAnchorUid));
            // topSid and subSid are read fresh from the channel info rather than from the sid
            // field.
            requestParam.put("topSid", ""+ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid);
            requestParam.put("subSid", ""+ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid);
            requestParam.put("fileName", fileName);
            MLog.debug(this, "requestParam = " + requestParam);
            RequestManager.instance().submitStringQueryRequest(LinkUriProvider.REPORT_RESULT_STATISTIC, requestParam, new ResponseListener<String>() {
                @Override
                public void onResponse(String response) {
                    MLog.info(this, "report success");
                }
            }, new ResponseErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    MLog.info(this, "report failed");

                }
            });
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // Dropping the shared popup makes the next showReport or showFakeReport create a new one.
        if (mReportPopupDialog != null) {
            mReportPopupDialog = null;
        }
    }
}
