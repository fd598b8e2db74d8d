/*
 * Finds a finished local video file for a download id or list entry and opens it in a full-screen
 * player activity. It shows a toast when no complete file exists. Every play path goes through
 * checkDownFile, which needs both the download store to report the file done and the file to exist
 * on disk; it then passes the absolute path to playVideoByYYPlayer. A handler drives one reused
 * progress dialog from integer message codes, and the dialog is touched only while the context is
 * a live Activity. A separate check compares a device video-quality figure against 480.
 */
package com.duowan.lolbox.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.duowan.lolbox.download.db.DownloadProvider;
import com.duowan.lolbox.download.entity.DownEntity;
import com.duowan.lolbox.download.service.DownloadService;
import com.duowan.lolbox.download.system.MediaProfiles;
import com.duowan.lolbox.download.utils.DebugLog;
import com.duowan.lolbox.download.utils.StringUtils;

import java.io.File;
import java.lang.reflect.Method;

public class VideoPlayHandler implements AdapterView.OnItemClickListener {

    private static final String TAG = VideoPlayHandler.class.getSimpleName();

    private Context mContext;

    private ProgressDialog progressDialog;

    private boolean isCancelDialog = false;
    /**
     * Binds to the looper of the thread that builds this object, so construction must happen on a
     * looper thread such as the UI thread. Code 1 shows the preparing text, 2 shows progress, and
     * 3 and 4 both close the dialog.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    showProgressDialog("准备下载播放引擎", true);
                    break;
                case 2:
                    // Missing keys read as 0, so a message without them reports 0 of 0.
                    long current = msg.getData().getLong("current", 0);
                    long total = msg.getData().getLong("total", 0);

                    // Size and percent formatting is left to StringUtils; the text is rebuilt on
                    // every progress message and the dialog stays cancelable.
                    String msgString = "下载中：" + StringUtils.getSizeDesc(current) + "/" + StringUtils.getSizeDesc(total) + " "
                            + StringUtils.getPercentDesc(current, total);
                    showProgressDialog(msgString, true);
                    break;
                case 3:
                    cancelProgressDialog();
                    break;
                case 4:
                    cancelProgressDialog();
                    break;
                default:
                    break;
            }
        }
    };

    Method method = null;
    Object retobj = null;
    Object[] arglist = null;

    public VideoPlayHandler(Context context) {
        this.mContext = context;
        initProgressDialog();
    }

    private void initProgressDialog() {
        // One dialog is created per handler and reused by every show and cancel, so its message
        // and cancelable flag carry over between calls.
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setTitle("下载播放引擎");
        // The listener does nothing, so a user cancel only hides the dialog, and a later progress
        // message can show it again.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    private void showProgressDialog(String msg, boolean isCancel) {
        // Non-Activity contexts and finishing activities skip the dialog entirely, because a
        // dialog needs a live Activity window.
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
            // A dialog that is already visible only gets its text and cancelable flag updated, so
            // repeated progress messages do not stack show calls.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setMessage(msg);
                progressDialog.setCancelable(isCancel);
            } else if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.setMessage(msg);
                progressDialog.setCancelable(isCancel);
                // While isCancelDialog is true the text is still updated but show is skipped, so
                // the dialog stays hidden.
                if (!isCancelDialog)
                    progressDialog.show();
            }
        }
    }

    /**
     * Closes through cancel, which also runs the empty cancel listener, under the same
     * live-Activity guard that showing uses.
     */
    private void cancelProgressDialog() {
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes a ListView whose items are DownEntity objects; any other type throws
        // ClassCastException here, outside play's catch.
        ListView list = (ListView) parent;
        DownEntity video = (DownEntity) list.getItemAtPosition(position);
        play(video);
    }

    /**
     * Any exception from lookup or launch, including one from a null entry, is caught and printed
     * and never reaches the caller.
     */
    public void play(DownEntity video) {

        try {

            String filePath = checkDownFile(video);
            // A null or empty path means the download is unfinished or the file is gone.
            if (!StringUtils.isEmpty(filePath)) {
                playVideoByYYPlayer(filePath, video.downTitle);
            } else {
                Toast.makeText(mContext, "找不到本地视频", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes a null title, so the player receives a null title extra.
     */
    public void play(String vid){
        play(vid, null);
    }
    public void play(String vid,String title) {
        try {
            String filePath = checkDownFile(vid);
            // 使用YY播放器
            if (!StringUtils.isEmpty(filePath)) {
                playVideoByYYPlayer(filePath,title);
            } else {
                Toast.makeText(mContext, "找不到本地视频", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用YY播放器播放
     * 
     * @param url
     */
    public void playVideoByYYPlayer(String url,String title) {
        // The url is the local absolute path from checkDownFile; if the target activity can't be
        // started, only a stack trace is printed.
        try {
            
            Intent it = new Intent(Intent.ACTION_VIEW);
            
            // An explicit package and class name target one activity directly, without intent
            // resolution.
            it.setClassName("com.duowan.lolbox", 
                    "com.duowan.lolbox.moment.community.BoxLargeVideoFullScreenActivity");
            // Starting an activity from a non-Activity context needs NEW_TASK; the flag is set for
            // Activity contexts too.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // These keys must match what the receiving activity reads, or it gets no url or title.
            it.putExtra("BoxLargeVideoFullScreenActivity_Extra_Url", url);
            it.putExtra("BoxLargeVideoFullScreenActivity_Extra_Title", title);
            mContext.startActivity(it);
            
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 检测视频的下载情况，如果全部下载完毕，则返回视频地址 */
    public String checkDownFile(DownEntity downEntity) {
        return checkDownFile(downEntity.downId);
    }

    /** 检测视频的下载情况，如果全部下载完毕，则返回视频地址 */
    public String checkDownFile(String downId) {
        // Stays null unless both checks below pass.
        String s = null;

        // The name depends only on the id and index 0, so one id maps to one file name.
        String fileName = DownloadService.getMd5FileName(downId, 0);
        // The store's done flag is checked first; the existence check after it covers a file that
        // is marked done but has been removed from disk.
        if (DownloadProvider.checkDlFileDone(fileName)) {
            DebugLog.d(TAG, "fileName: " + fileName);
            File lfile = new File(DownloadService.getFilePath(fileName));
            if (lfile.exists()) {
                s = lfile.getAbsolutePath();
            }
        }
        return s;
    }

    /**
     * 是否能播放高清视频
     * 
     * @return true 是，false 否
     */
    public boolean isCheckHardWareInHighQUALITY() {
        int videoQuality;

        // SDK above 10 uses the newer profile check, 8 through 10 the older one, and 7 or below a
        // fixed 360.
        if (Build.VERSION.SDK_INT > 10) {
            videoQuality = MediaProfiles.getInstance().checkMediaHighProfilesForHighSDK();
        } else if (Build.VERSION.SDK_INT <= 7) {
            videoQuality = 360;// Android 2.1 及以下
        } else {
            videoQuality = MediaProfiles.getInstance().checkMediaHighProfiles();
        }
        DebugLog.d(TAG, "MediaProfiles videoQuality : " + videoQuality);

        // Only values strictly above 480 count: 360 gives false, 480 gives false, and 720 gives
        // true.
        return videoQuality > 480 ? true : false;
    }

}
