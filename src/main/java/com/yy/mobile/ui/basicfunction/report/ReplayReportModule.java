/*
 * Drives reporting of a replay: showReport opens a report dialog, and choosing a reason compresses
 * the screenshot at the given path in place and uploads it through IReportCore. Upload and report
 * outcomes arrive as core events on the annotated methods, which reach this object because
 * BaseModule registers it with ICoreManager. When the upload succeeds, the screenshot URL, replay
 * title, anchor uid and pid, and capture time are packed into JSON strings and sent through
 * IBasicFunctionCore. The report result then shows a success or failure toast. Keep the play
 * position current with setCurrentPlayTime, because captureTime is read only when the upload
 * succeeds.
 */
package com.yy.mobile.ui.basicfunction.report;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.widget.dialog.ReportPopupDialog;
import com.yy.mobile.util.CommonUtils;
import com.yy.mobile.util.YYFileUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.report.IReportClient;
import com.garvato.core.report.IReportCore;
import com.garvato.core.report.IReportUploadClient;
import com.garvato.yylive.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplayReportModule extends BaseModule {
    private static final String TAG = "ReplayReportModule";
    private static final float MAX_PIC_WIDTH = 720f;
    private Toast mToast;
    private ReportPopupDialog mReportPopupDialog;
    private String mReplayTitle;
    /**
     * Play position, treated as milliseconds: buildExtProductParam divides it by 1000 before
     * formatting.
     */
    private int mCurrentPlayTime;
    private long mUid;
    private String mPid;

    public ReplayReportModule(Activity mActivity, String replayTitle, int currentPlayTime, long uid, String pid) {
        super(mActivity);
        mReplayTitle = replayTitle;
        mCurrentPlayTime = currentPlayTime;
        mUid = uid;
        mPid = pid;
        mToast = new Toast(mActivity);
    }

    public void setCurrentPlayTime(int currentPlayTime) {
        this.mCurrentPlayTime = currentPlayTime;
    }

    /**
     * The dialog is created once and reused, and each call reinstalls its listeners so that
     * beforeReport captures the latest path. Dismissing the dialog tells IMobileLiveCore that the
     * replay report is finished.
     */
    public void showReport(final String path) {
        if (mReportPopupDialog == null) {
            mReportPopupDialog = new ReportPopupDialog(getActivity());
        }

        if (mReportPopupDialog != null) {
            mReportPopupDialog.setOnReportItemClickListener(new ReportPopupDialog.OnReportItemClickListener() {
                @Override
                public void onReportItemClick(int report_style) {

                }
            });

            mReportPopupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ICoreManager.getCore(IMobileLiveCore.class).reportReplayFinish();
                }
            });

            mReportPopupDialog.setBeforeReportListener(new ReportPopupDialog.BeforeReportListener() {
                @Override
                public boolean beforeReport(int report_style) {

                    // Without an Activity nothing is compressed or uploaded and only a log line is
                    // written; both branches return false.
                    if (getActivity() != null) {
                        compress(path);
                        MLog.info(TAG, "uploadScreenshot path=" + path);
                        CoreFactory.getCore(IReportCore.class).uploadScreenshot(path, report_style, mReplayTitle);
                    } else {
                        MLog.info(this, "Activity = " + getActivity());
                    }

                    return false;
                }
            });
        }
        mReportPopupDialog.setCancelable(true);
        mReportPopupDialog.setCanceledOnTouchOutside(true);
        mReportPopupDialog.show();
    }

    /**
     * The first decode reads only the bounds. The sample factor is then the whole part of width /
     * 720 plus one, so a width of 1920 gives 3, 721 gives 2, and 720 or less gives 1. The sampled
     * bitmap is written back over srcPath as PNG at quality 100, and failures are only logged.
     */
    private void compress(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        int be = 1;
        if (w > MAX_PIC_WIDTH) {
            be = (int) (w / MAX_PIC_WIDTH) + 1;
        }
        if (be <= 0)
            be = 1;
        newOpts.inSampleSize = be;
        try {
            bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
            YYFileUtils.saveBitmap(bitmap,srcPath,Bitmap.CompressFormat.PNG,100);
        } catch (Exception e) {
            MLog.error(TAG, "compress faild " + e.toString());
        }
    }

    /**
     * Code 0 shows the success toast, and any other code shows the failure toast.
     */
    @CoreEvent(coreClientClass = IReportClient.class)
    public void onReport(int code) {
        MLog.info(TAG, "onReport code =" + code);
        if (code == 0) {
            mToast.makeText(getActivity(), R.string.str_report_success_new, Toast.LENGTH_SHORT).show();
        } else {
            mToast.makeText(getActivity(), R.string.str_report_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @CoreEvent(coreClientClass = IReportUploadClient.class)
    public void onUploadFail() {
        MLog.info(TAG, "onUploadFail");
        mToast.makeText(getActivity(), R.string.str_report_failed, Toast.LENGTH_SHORT).show();
    }

    @CoreEvent(coreClientClass = IReportUploadClient.class)
    public void onUploadSuccess(final String url, final int style, final String title) {
        onReplayUploadSuccess(url, style, title);
    }

    /**
     * 回放截图上传成功后发送举报
     */
    private void onReplayUploadSuccess(final String url, final int style, final String title) {
        //report
        int type = 2;//举报场景：回看
        int child = 19;//子类型
        // Type 2 and child 19 are fixed for replays; the style chosen in the dialog and the anchor
        // uid pass through unchanged, and the last argument is null.
        String content = buildReportContent(url);//举报类型内容
        String extParUrlEncoder = buildExtParUrlEncoder();//举报对象
        String extProductParam = buildExtProductParam(url);//截图时间
        MLog.info(TAG, "type=" + type + "child=" + child + "style=" + style + "anchoruid=" + mUid + "content=" + content + "extParUrlEncoder=" + extParUrlEncoder + "extProductParam" + extProductParam + "title=" + title);
        ICoreManager.getCore(IBasicFunctionCore.class).sendReportBasic(type, child, style, mUid, content, extParUrlEncoder, extProductParam, null);
    }

    /**
     * 举报内容：标题与截图URL
     */
    private String buildReportContent(String picUrl) {
        // Builds {"id":"r_<millis>","title":...,"type":3,"createTime":"yyyy-MM-dd
        // HH:mm","contents":[{"type":2,"value":url}]}; on a JSONException the error is logged and
        // whatever was put so far is returned.
        JSONObject jContent = new JSONObject();
        try {
            Date currentDate = new Date();
            SimpleDateFormat formatter = CommonUtils.getSimpleDateFormat("yyyy-MM-dd HH:mm");
            String dateString = formatter.format(currentDate);
            jContent.put("id", "r_" + System.currentTimeMillis());//举报ID，回看以r_开头
            jContent.put("title", mReplayTitle);//截图的标题
            jContent.put("type", 3);//图文模式 必填
            jContent.put("createTime", dateString);
            JSONArray jcontentArray = new JSONArray();
            JSONObject picItem = new JSONObject();
            picItem.put("type", 2);
            picItem.put("value", picUrl);
            jcontentArray.put(picItem);
            jContent.put("contents", jcontentArray);
        } catch (JSONException e) {
            MLog.error(TAG, e);
        }
        return jContent.toString();
    }

    /**
     * 被举报对象信息 {uid, pid}
     */
    private String buildExtParUrlEncoder() {
        JSONObject jExtParUrlEncoder = new JSONObject();
        try {
            jExtParUrlEncoder.put("uid", mUid);
            jExtParUrlEncoder.put("pid", mPid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jExtParUrlEncoder.toString();
    }

    /**
     * {"captureTime":"分:秒"}
     */
    private String buildExtProductParam(String picUrl) {
        JSONObject jExtProductParam = new JSONObject();
        try {
            // For example, 125000 ms becomes 125 s and then "02:05".
            jExtProductParam.put("captureTime", formatFromMillisToTime(mCurrentPlayTime / 1000));
        } catch (JSONException e) {
            MLog.error(TAG, e);
        }
        return jExtProductParam.toString();
    }

    /**
     * 将秒数转换成 分:秒
     *
     * @param s 时间(s)
     */
    public String formatFromMillisToTime(long s) {

        // hour holds total whole minutes: the minutes within the hour plus 60 for each full hour.
        // For s = 3725, 125 / 60 gives 2, plus 1 * 60 gives 62, and second is 5, so the result is
        // "62:05".
        int hour = (int) (s % (60 * 60) / 60) + (int) (s / (60 * 60) * 60);
        int second = (int) (s % (60 * 60) % 60);

        String sHour = formatFromIntToString(hour);
        String sSecond = formatFromIntToString(second);

        return sHour + ":" + sSecond;
    }

    /**
     * Pads a one-character result with a leading zero, so 5 becomes "05" while 62 stays "62".
     */
    public String formatFromIntToString(int t) {
        String res = t + "";
        if (res.length() == 1) {
            res = "0" + res;
        }
        return res;
    }
}
