/*
 * Handles video playback and download actions for an activity, fragment or plain context. The
 * constructors pick mActivity and mContext, and init then builds the preference service and the
 * engine-download progress dialog. Messages posted to mDownEntityHandler drive that dialog and the
 * isInstallingEngine flag, which checkPlayerIsInstalling reports. checkViedoPlayOrDown reads a web
 * link's query to open the full-screen player or to call downloadVideo. downloadVideo fetches a
 * missing title and cover from the static host before handing the video to VideoHandler.
 */
package com.duowan.lolbox.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.download.VideoHandler;
import com.duowan.lolbox.download.VideoPlayHandler;
import com.duowan.lolbox.entity.Video;
import com.duowan.lolbox.net.IRequstListenser;
import com.duowan.lolbox.net.Request;
import com.duowan.lolbox.net.StringRequest;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.UrlStringUtils;
import com.duowan.lolbox.view.DuoWanToast;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONObject;

public class VideoUseAgent {



    /**
     * Used for dialogs, toasts and navigation. It is null when the agent is built from a
     * non-activity context or a null argument, and then no progress dialog is created.
     */
    public Activity mActivity;

    /**
     * The activity and fragment constructors store the application context here, not the activity
     * itself.
     */
    public Context mContext;

    public Fragment mFragment;

    public PreferenceService preferenceService;

    public ProgressDialog progressDialog;

    /**
     * When true, showProgressDialog only updates a dialog that is already visible and never shows
     * a hidden one.
     */
    public boolean isCancelDialog = false;

    /**
     * Set to true by messages 1 and 2 of mDownEngineHandler and cleared by messages 3 and 4.
     */
    public boolean isInstallingEngine;//是否正在安装播放引擎

    // 处理播放引擎下载的状态消息：1 准备，2 进度，3/4 结束
    public Handler mDownEngineHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message reuses the single progressDialog, so a stream of progress updates
            // rewrites one dialog's text instead of opening new dialogs.
            switch (msg.what) {
                case 1:
                    showProgressDialog("准备下载播放引擎", true);
                    isInstallingEngine = true;
                    break;
                case 2:
                    {
                        // Byte counts come from the "current" and "total" bundle keys and default
                        // to 0. For example, current 5 MB and total 10 MB produce a message with
                        // both sizes and the percentage formatted by StringUtils.
                        long downSize = msg.getData().getLong("current", 0L);
                        long fileSize = msg.getData().getLong("total", 0L);
                        String msgString = "下载中：" + StringUtils.getSizeDesc(downSize) + "/"
                                + StringUtils.getSizeDesc(fileSize) + " "
                                + StringUtils.getPercentDesc(downSize, fileSize);
                        showProgressDialog(msgString, true);
                        isInstallingEngine = true;
                        break;
                    }
                // Messages 3 and 4 are handled the same way: the flag is cleared and the dialog is
                // closed.
                case 3:
                    isInstallingEngine = false;
                    cancelProgressDialog();
                    break;
                case 4:
                    isInstallingEngine = false;
                    cancelProgressDialog();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 构造器
     * 
     * @param activity
     */
    public VideoUseAgent(Activity activity) {
        if (activity != null) {
            mActivity = activity;
            mContext = mActivity.getApplicationContext();
        }

        init();
    }


    /**
     * 构造器
     * 
     * @param context
     */
    public VideoUseAgent(Context context) {
        if (context != null) {
            mContext = context;
            // This constructor keeps the given context as it is. When that context is an activity,
            // it is also used as mActivity so the dialog can be created.
            if (mContext instanceof Activity) {
                mActivity = (Activity) mContext;
            }
        }

        init();
    }

    /**
     * 构造器
     * 
     * @param fragment
     */
    public VideoUseAgent(Fragment fragment) {
        if (fragment != null) {
            mFragment = fragment;
            // The fragment must be attached, because getApplicationContext is called directly on
            // the result of getActivity.
            mActivity = mFragment.getActivity();
            mContext = mActivity.getApplicationContext();
        }

        init();
    }

    /**
     * 初始化。
     * 
     */
    public void init() {
        // This runs after the constructor fields are set, so it sees whatever mContext and
        // mActivity each constructor chose; the preferences need only a context.
        preferenceService = new PreferenceService(mContext);
        initProgressDialog();
    } // end of init


    /**
     * Returns the flag kept by mDownEngineHandler.
     */
    public boolean checkPlayerIsInstalling() {
    	return isInstallingEngine;
    }
    

    /**
     * 初始化播放引擎下载 dialog
     */
    public void initProgressDialog() {
        // A dialog needs an activity window. Without one, progressDialog stays null and the show
        // and cancel methods do nothing.
        if (mActivity == null) {
            return;
        }
        progressDialog = new ProgressDialog(mActivity);
        progressDialog.setTitle("下载播放引擎");
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    /**
     * 显示进度对话框
     * 
     * @param cancelable
     */
    public void showProgressDialog(String msg, boolean cancelable) {
        // A dialog cannot be attached to the window of a finishing activity, so both show and
        // cancel are skipped in that case.
        if (mActivity != null && !mActivity.isFinishing()) {
            // If the dialog is already visible, only its text and cancelability change.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setMessage(msg);
                progressDialog.setCancelable(cancelable);
            }
            else if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.setMessage(msg);
                progressDialog.setCancelable(cancelable);
                if (mActivity != null && !isCancelDialog) {
                    progressDialog.show();
                }
            }
        }
    }

    /**
     * 取消进度对话框
     */
    public void cancelProgressDialog() {
        if (mActivity != null && !mActivity.isFinishing()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                // cancel is used rather than dismiss, so the registered cancel listener is also
                // invoked.
                progressDialog.cancel();
            }
        }
    }

    public void downloadVideo(String vid, String title, String videoImageUrl, String videoFrom) {
        if (StringUtils.isEmpty(vid)) {
            DuoWanToast.makeDuoWanErrorToast(mActivity, "下载地址格式不正确").show();
            return;
        }
        // When both title and cover are known, no network lookup is made. The overload called here
        // does not receive videoFrom.
        if (!StringUtils.isEmpty(title) && !StringUtils.isEmpty(videoImageUrl))// 如果title和videoImage有，就直接下载

        {
            VideoHandler.downloadExternal(mActivity, vid, title, videoImageUrl);
            return;
        }
        // For example, vid 123 and from duowan give
        // <staticHost>/apiVideoesNormalDuowan.php?action=d&vid=123&from=duowan.
        String url = LolBoxApplication.getInstance().getStaticHost()
                + "/apiVideoesNormalDuowan.php?action=d&vid=" + vid + "&from=" + videoFrom; // 这里一条信息同时用了vid和from的key
        StringRequest request = new StringRequest(url);
        request.setCacheType(1);
        request.setCanCacheExpire(false);
        // The callback runs on the UI thread, so it can show toasts and start the download
        // directly.
        request.setIsCallBackInUiThread(true);
        request.setRequestCallBack(new IRequstListenser() {

            @Override
            public boolean isRecycle() {
                return false;
            }

            @Override
            public void notNetConnection(com.duowan.lolbox.net.Request req) {
                BoxToast.error(R.string.box_net_error);
            }

            @Override
            public void handleData(com.duowan.lolbox.net.Request req, Object o, boolean isCached) {
                JSONObject jsonObj;
                try {
                    // The response must be a JSON object with "title" and "cover_url". getString
                    // throws if either key is missing, and control then drops to the error toast
                    // below.
                    jsonObj = new JSONObject((String) o);
                    if (jsonObj != null) {
                        String vidStr = vid;
                        String title = jsonObj.getString("title");
                        String videoImageUrl = jsonObj.getString("cover_url");
                        VideoHandler.downloadExternal(mActivity, vidStr, title, videoImageUrl, videoFrom);
                        return;
                    }
                } catch (Exception e) {
                }
                // Reached on any parse failure or missing key. It shows the same message as an
                // empty vid.
                DuoWanToast.makeDuoWanErrorToast(mActivity, "下载地址格式不正确").show();
            }

            @Override
            public void finish(com.duowan.lolbox.net.Request req) {

            }

            @Override
            public void error(com.duowan.lolbox.net.Request request) {

            }
        });
        // The request is sent asynchronously, and the result is handled later in handleData.
        request.postItSelf();
    }

    /**
     * 点击web视频，根据url判断视频播放或者视频下载
     * 
     * @param url
     */
    public boolean checkViedoPlayOrDown(String url) {
        // Returns true for a handled videoDownLoad link and for a videoPlay link that has an id.
        // It returns false for play links without an id and for all other links.
        Map<String, String> map = UrlStringUtils.URLRequest(url);
        String lolboxAction = "";
        if (map != null && map.containsKey("lolboxAction")) {
            lolboxAction = map.get("lolboxAction");
        }
        if ("videoPlay".equals(lolboxAction)) {
            Map<String, String> mapUrl = UrlStringUtils.URLRequest(url);
            Video v = new Video();
            String id = "";
            // Without a vid parameter, vu is used and the source is letv. For example,
            // ?lolboxAction=videoPlay&vu=abc gives id abc from letv.
            if (StringUtils.isEmpty(mapUrl.get("vid"))) {
                id = mapUrl.get("vu");
                v.videoId = id;
                v.videoFrom = "letv";
            } else {
                id = mapUrl.get("vid");
                v.videoId = id;
                v.videoFrom = "duowan";
            }
            if (!TextUtils.isEmpty(id)) {
                VideoPlayHandler videoPlayHandler = new VideoPlayHandler(mActivity);
                // A local copy only triggers the toast. Navigation goes ahead with the id either
                // way, and only the id is passed on.
                String mfileUrl = videoPlayHandler.checkDownFile(id);
                if (!StringUtils.isEmpty(mfileUrl)) {
                    DuoWanToast.makeText(mActivity, "播放本地缓存视频", Toast.LENGTH_SHORT).show();
                }
                // A navigation failure is only logged, and the method still returns true.
                try {
                    ActivityNavigationUtil.toLargeVideoFullScreenActivity(mActivity, null, id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else {
                DuoWanToast.makeDuoWanErrorToast(mActivity, "播放视频失败，Vid为空！", Toast.LENGTH_SHORT).show();
            }
        } else if ("videoDownLoad".equals(lolboxAction)) {
            Map<String, String> mapUrl = UrlStringUtils.URLRequest(url);
            String id = mapUrl.get("vu");
            String from = "";
            // The same vid-or-vu rule applies here. If the link also carries title and img,
            // downloadVideo skips its metadata request.
            if (StringUtils.isEmpty(mapUrl.get("vid"))) {
                id = mapUrl.get("vu");
                from = "letv";
            } else {
                id = mapUrl.get("vid");
                from = "duowan";
            }
            String t = mapUrl.get("title");
            String videoImg = mapUrl.get("img");
            downloadVideo(id, t, videoImg, from);
            // The analytics event is logged for every download link, even when downloadVideo
            // rejects an empty id.
            MobclickAgent.onEvent(mActivity, "news_video_download_click");
            return true;
        }
        return false;
    }
}
