/*
 * Connects this app to the separate live-streaming app. It checks that the app is installed at
 * version 1.2.1 or later, opens its channel page, downloads and installs its APK, and prompts
 * users who lack it. Most public static methods forward to one eagerly made instance, which holds
 * the current download request. A download reports through OnDownloadListener in the order
 * onStart, any number of onProgress calls, then onEnd or onError.
 */
package com.yy.mobile.ui.gamelive;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.SpannableString;
import android.util.Log;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.Request;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.io.File;
import java.io.IOException;

public class GameLiveHelper {
    /**
     * Extra names under which enterGameLive copies the GameLiveInfo fields into the launch intent.
     */
    public static final String KEY_SID = "sid";
    public static final String KEY_SUB_SID = "sub_sid";
    public static final String KEY_SNAPSHOT = "snapshot";
    public static final String KEY_GAME_ID = "game_id";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_PASSWORD = "password";


    // 原生弹窗 sp
    public static final String WINDOW_SHOW_TAG = "gameliveshowwindowtag";
    /**
     * showWindowRequestResult is true only when the int stored under this key is 1.
     */
    public static final String IS_NOT_SHOW_WINDOW = "gameliveshowwindow";
    public static final String WINDOW_SHOW_TIME = "gameliveshowwindowtime";
    /**
     * Public mutable flags; showHuYaWindowAfterOneMin sets isShowDownloadHuYa when the app is
     * missing.
     */
    public static boolean isShowGoToHuYa = false;
    public static boolean isShowDownloadHuYa = false;
    public static boolean isShowWindowGoToHuYa = false;


    private static GameLiveHelper mInstance = new GameLiveHelper();

    /**
     * Package and activity class of the external channel page that enterGameLive starts.
     */
    private final String PACKAGE_NAME = "com.duowan.kiwi";
    private final String CHANNEL_NAME = "com.duowan.kiwi.channelpage.ChannelPage";
    private final String APK_URL = "http://apk-host.example/apk/live4ent.apk";
    private final String APK_NAME = "live.apk";
    /**
     * Lowest accepted version of that package, as major, middle and minor parts that validVersion
     * compares.
     */
    private final int[] MIN_VERSION = new int[]{1, 2, 1};
    public static final int REQUEST_CODE = 910;
    public static final int RESULT_CODE = 910;
    /**
     * The most recent download, cancelled by stopDownload or when a new download starts.
     */
    private Request mDownloadRequest;

    public static boolean appExist(Context context) {
        return mInstance.packageIsExist(context);
    }

    public static void joinChannel(Context context, long sid, long subSid) {
        joinChannel(context, new GameLiveInfo(sid, subSid));
    }

    public static void joinChannel(Context context, GameLiveInfo info) {
        mInstance.enterGameLive(context, info);
    }

    public static void download(Context context, OnDownloadListener listener) {
        mInstance.downloadGameLive(context, listener);
    }

    public static void stopDownload() {
        Request r = mInstance.mDownloadRequest;
        if (r != null) {
            r.cancel();
        }
    }

    public static void install(Context context, File apk) {
        mInstance.pInstall(context, apk);
    }

    private void enterGameLive(Context context, GameLiveInfo info) {
        Intent intent = new Intent();
        ComponentName comp = new ComponentName(PACKAGE_NAME, CHANNEL_NAME);
        intent.setComponent(comp);
        intent.putExtra(KEY_SID, info.sid);
        intent.putExtra(KEY_SUB_SID, info.subSid);
        intent.putExtra(KEY_SNAPSHOT, info.snapshot);
        intent.putExtra(KEY_GAME_ID, info.gameID);
        intent.putExtra(KEY_USERNAME, info.username);
        intent.putExtra(KEY_PASSWORD, info.password);
        try {
            // An Activity context starts the page for a result under REQUEST_CODE, and other
            // contexts start it plainly. Any launch failure, such as the package being absent, is
            // logged and dropped.
            if (context instanceof Activity) {
                ((Activity)context).startActivityForResult(intent, REQUEST_CODE);
            } else {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Log.e("kiwi", String.format("enterGameLive fail: %s", e));
        }
    }

    private boolean packageIsExist(Context context) {
        boolean flag = false;
        // Any failure is caught and yields false, including the package not being installed or a
        // version name with fewer than three parts or non-numeric parts. The result therefore
        // means installed and new enough.
        try {
            if (context != null) {
                PackageManager pm = context.getPackageManager();
                if (pm != null) {
                    PackageInfo packInfo = pm.getPackageInfo(
                            PACKAGE_NAME, 0);

                    // A versionName like "1.2.1-beta" splits into 1, 2 and "1-beta", and the third
                    // part is cut at the dash to 1. The check then sees 1.2.1 and passes.
                    String[] versions = packInfo.versionName.split("\\.");
                    int index = versions[2].indexOf("-");
                    if(index != -1) {
                        versions[2] = versions[2].substring(0, index);
                    }
                    flag = validVersion(Integer.valueOf(versions[0]), Integer.valueOf(versions[1]), Integer.valueOf(versions[2]));
                }
            }
        } catch (Throwable e) {
            // nothing
        }
        return flag;
    }

    private boolean validVersion(int mainVersion, int middleVersion, int smallVersion) {
        // Compares the parts in order: 2.0.0 passes on the major part, 1.3.0 passes on the middle
        // part, and 1.2.0 fails because 0 < 1.
        return mainVersion > MIN_VERSION[0]
                || (mainVersion == MIN_VERSION[0] && middleVersion > MIN_VERSION[1])
                || (mainVersion == MIN_VERSION[0] && middleVersion == MIN_VERSION[1] && smallVersion >= MIN_VERSION[2]);
    }

    private void downloadGameLive(Context context, final OnDownloadListener listener) {
        // A null listener means no download takes place at all.
        if (listener == null)
            return;
        // Only one download runs at a time; starting another cancels the previous request.
        if (mDownloadRequest != null) {
            mDownloadRequest.cancel();
        }

        // getExternalFilesDir returns null when external storage is unavailable, so the app's
        // internal files dir is used instead.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        final String apkPath = dir + File.separator + APK_NAME;

        // onStart runs before the request is submitted, so listeners can set up their progress UI
        // before any progress callback arrives.
        listener.onStart();

        mDownloadRequest = RequestManager.instance().submitDownloadRequest(APK_URL, apkPath,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Makes the file readable by the package installer, which runs outside
                            // this app. A chmod that fails is ignored, and onEnd still fires.
                            Runtime.getRuntime().exec("chmod 777 " + apkPath);
                        } catch (IOException e) {

                        }
                        listener.onEnd(new File(apkPath));
                    }
                }, new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        listener.onError(error);
                    }
                }, new ProgressListener() {
                    @Override
                    public void onProgress(ProgressInfo progress) {
                        // Forwards the byte counts unchanged, and the listener handles a total of
                        // 0.
                        listener.onProgress(progress.getProgress(), progress.getTotal());
                    }
                }, true);
    }

    /**
     * 安装文件
     */
    private void pInstall(Context context, File file) {
        // Opens the system installer on the APK through a file URI with the package archive MIME
        // type.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file) , "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public interface OnDownloadListener {
        void onStart();

        void onProgress(long pro, long total);

        void onEnd(File apk);

        void onError(Exception e);
    }

    public static class GameLiveInfo {
        public long sid;
        public long subSid;
        public String snapshot;
        public int gameID;
        public String username;
        public String password;

        /**
         * Only the channel ids are set here. The other fields keep null or 0 unless assigned, and
         * they go into the intent as they are.
         */
        public GameLiveInfo(long sid, long subSid) {
            this.sid = sid;
            this.subSid = subSid;
        }
    }

    public static boolean showWindowRequestResult() {
        return CommonPref.instance().getInt(IS_NOT_SHOW_WINDOW, 0) == 1;
    }

    public static void showHuYaWindowAfterOneMin(final Activity mContext) {
        try {
            // Does nothing when the live app is installed at an accepted version.
            if (!appExist(mContext)) {
                GameLiveHelper.isShowDownloadHuYa = true;
                final Property property = new Property();

                ChannelInfo channelInfo = CoreManager.getChannelLinkCore().getCurrentChannelInfo();
                // Statistics events carry the top channel id, or "0" when the user is outside a
                // channel.
                if (channelInfo == null) {
                    property.putString("key1", "0");
                } else {
                    property.putString("key1", String.valueOf(channelInfo.topSid));
                }
                CoreManager.getCore(IHiidoStatisticCore.class).
                        sendEventStatistic(CoreManager.getAuthCore().getUserId(), "51011", "0003", property);
                final DialogManager mDialog = new DialogManager(mContext);
                String tips = "陈赫MISS喊你来虎牙啦";
                SpannableString tip_text = new SpannableString("独有智能多码流技术\n提升3倍流畅度,两倍清晰度");
                mDialog.showTitleMessageOkCancelDialog(tips, tip_text,
                        "下载虎牙", 0,
                        "继续观看", 0, false,
                        new DialogManager.OkCancelDialogListener() {
                            @Override
                            public void onCancel() {
                                mDialog.dismissDialog();
                            }

                            @Override
                            public void onOk() {
                                // Confirming logs a second event and clears isShowDialog, so the
                                // download that follows reports through the notification instead
                                // of a progress dialog.
                                CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreManager.getAuthCore().getUserId(), "51011", "0004", property);
                                GameLiveJoinChannelHelper.isShowDialog = false;
                                GameLiveJoinChannelHelper.downloadAndInstall(mContext);
                            }
                        }
                );
            }
        } catch (Throwable e) {
            // Any error while building or showing the dialog is only logged.
            MLog.error("ShowHuYaWindowAfterOneMin", "HuYa App Show Dialog Error!", e);
        }
    }
}
