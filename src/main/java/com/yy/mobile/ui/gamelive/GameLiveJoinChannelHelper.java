/*
 * Guides the user into a channel of the external live app, or into getting the app. joinChannel
 * leaves the current channel and then does one of three things: it offers network settings when
 * offline, joins directly when the app is usable, or asks to download it. downloadAndInstall warns
 * on 2G or 3G before starting. The download reports through a progress dialog or through the
 * shared notification, depending on isShowDialog when the listener was created, and it hands the
 * finished APK to the installer.
 */
package com.yy.mobile.ui.gamelive;

import android.app.Activity;

import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.garvato.core.CoreManager;
import com.garvato.yylive.R;

import java.io.File;

public class GameLiveJoinChannelHelper {
    /**
     * Chooses dialog or notification reporting for the next download listener. joinChannel resets
     * it to true, and the live app prompt in GameLiveHelper sets it to false.
     */
    public static Boolean isShowDialog = true;
    public static void joinChannel(final Activity activity, GameLiveHelper.GameLiveInfo info) {
        isShowDialog = true;
        // The current channel is left before the network and app checks run, even when no channel
        // is joined afterwards.
        CoreManager.getChannelLinkCore().leaveChannel();
        if (!Utils.isNetworkAvailable(activity)) {
            showNoNetwork(activity);
        } else {
            if (GameLiveHelper.appExist(activity)) {
                GameLiveHelper.joinChannel(activity, info);
            } else {
                showAffirmDownload(activity);

            }
        }
    }

    private static void showAffirmDownload(final Activity activity) {
        Utils.showAlert(activity, R.string.yylive_kw_intro,
                R.string.yylive_kw_cancel,
                R.string.yylive_kw_continue,
                new DialogManager.OkCancelDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onOk() {
                        downloadAndInstall(activity);
                    }
                });
    }

    private static void showNoNetwork(final Activity activity) {
        Utils.showAlert(activity, R.string.yylive_kw_set_network,
                R.string.yylive_kw_cancel,
                R.string.yylive_kw_ok,
                new DialogManager.OkCancelDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onOk() {
                        Utils.startWifiSetting(activity);
                    }
                });
    }

    /**
     * Cancel opens Wi-Fi settings, and ok continues the download on the mobile network.
     */
    private static void showSwitchNetwork(final Activity activity) {
        Utils.showAlert(activity, R.string.yylive_kw_switch_network_tip,
                R.string.yylive_kw_switch_network,
                R.string.yylive_kw_continue,
                new DialogManager.OkCancelDialogListener() {
                    @Override
                    public void onCancel() {
                        Utils.startWifiSetting(activity);
                    }

                    @Override
                    public void onOk() {
                        startDownloadAndInstall(activity);
                    }
                });
    }

    public static void downloadAndInstall(final Activity activity) {
        if (Utils.is2GOr3GActive(activity)) {
            showSwitchNetwork(activity);
        } else {
            startDownloadAndInstall(activity);
        }
    }

    private static void startDownloadAndInstall(final Activity activity) {
        GameLiveHelper.download(activity, new MyOnDownloadListener(activity));
    }

    private static class MyOnDownloadListener implements GameLiveHelper.OnDownloadListener {
        private Activity mActivity;
        private DialogManager mProgress;
        /**
         * Read once when the listener is built, so changing isShowDialog later does not affect a
         * download that has already started.
         */
        private final boolean mShowDialog = GameLiveJoinChannelHelper.isShowDialog;

        public MyOnDownloadListener(Activity activity) {
            this.mActivity = activity;
        }

        @Override
        public void onStart() {
            if (mShowDialog) {
                // The progress dialog is built lazily on the first start and then reused.
                if (mProgress == null) {
                    initProgressDialog();
                }
                mProgress.showProgressDialog(mActivity, "", false);
            } else {
                GameLiveDownAppNotification.instance().setNotify(mActivity.getString(R.string.download_start),"0%");
            }
        }

        @Override
        public void onProgress(long cur, long total) {
            // Progress with a total of 0 is dropped, which keeps the notification percentage from
            // dividing by zero.
            if (total == 0)
                return;
            if (mShowDialog) {
                setProgress(cur, total);
            } else {
                GameLiveDownAppNotification.instance().setNotificationProgress(cur, total);
            }
        }

        @Override
        public void onEnd(File apk) {
            if (mShowDialog) {
                // mProgress exists here because onStart created it in dialog mode, and
                // downloadGameLive always calls onStart first.
                mProgress.dismissDialog();
            } else {
                GameLiveDownAppNotification.instance().cancel();
            }
            // Installation starts in either mode.
            GameLiveHelper.install(mActivity, apk);
        }

        @Override
        public void onError(Exception e) {
            if (mShowDialog) {
                mProgress.dismissDialog();
            } else {
                GameLiveDownAppNotification.instance().cancel();
            }
            // Errors close the progress UI and show a failure toast; nothing is retried.
            Utils.showToast(mActivity, R.string.yylive_kw_fail);
        }

        private void initProgressDialog() {
            mProgress = new DialogManager(mActivity, false,false);
            mProgress.setText(mActivity.getString(R.string.yylive_kw_downloading));
        }

        private void setProgress(long cur, long total) {
            // Reached only from onProgress in dialog mode. It sets the current value before the
            // maximum, and both are cast to int.
            if (mShowDialog) {
                mProgress.setProgress((int) cur);
                mProgress.setMax((int) total);
            } else {
                GameLiveDownAppNotification.instance().setNotificationProgress(cur, total);
            }
        }
    }
}
