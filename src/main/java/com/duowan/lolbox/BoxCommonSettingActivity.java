/*
 * General settings screen. onCreate inflates the layout, runs initView, initData and initListener
 * in that order, then binds BoxCacheCleanService. Once the service connects, it scans the cache
 * root and shows the size on the UI thread. Clicks open image and video sub-settings for results
 * 100 and 200, clear caches after a confirmation, start the offline data download, or check for
 * data updates. An EventNotifyCenter message refreshes the data-version line, and onDestroy
 * removes that handler and unbinds the service.
 */
package com.duowan.lolbox;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.utils.AppType;
import com.duowan.imbox.utils.ImPreferences;
import com.duowan.lolbox.chat.v350.BoxImBackgroundSettingActivity;
import com.duowan.lolbox.dialog.BoxLoadingDialog;
import com.duowan.lolbox.dialog.LolBoxAlertDialog;
import com.duowan.lolbox.service.LolBoxOfflineDataDownService;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.BoxCacheCleanService;
import com.duowan.lolbox.utils.CheckDataUpdateUtils;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.utils.TimeUtil;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.DuoWanWebView;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.mobile.service.CallbackHandler;
import com.duowan.mobile.service.EventNotifyCenter;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

/**
 * Relies on initView having run before initData and initListener, because both of those use the
 * views it looks up.
 */
public class BoxCommonSettingActivity extends BoxBaseActivity implements View.OnClickListener {
    private LinearLayout momentMicroVideoPlayTypeLl;
    private LinearLayout momentImgDisplayPatternLl;
    private LinearLayout clearCacheLl;
    private TitleView titleTv;
    private TextView cacheNumTv;
    private RelativeLayout offlineDownloadRl;
    private TextView checkDataDescTv;
    private PreferenceService preferenceService;
    private TextView imgDisplayPatternSelectedTv;
    private TextView videoPlayTypeTv;
    private BoxLoadingDialog alertDialog;
    private RelativeLayout checkDataUpdateRl;
    private int appVerCode;
    private String appVerName;
    private LolBoxApplication application;
    private LoadingView mLoadingView;
    /**
     * Null until onServiceConnected runs; the scan and clean calls go through it.
     */
    private BoxCacheCleanService.LocalBinder mBinder;
    /**
     * Latest size string reported by the cache scan; the clean-success message reuses it to say
     * how much was freed.
     */
    private String mCacheStr;
    private LinearLayout interviewStateLl;
    private TextView interViewStateTv;
    private TextView interViewActionTv;
    private TextView videoDownManageTv;
    private final int DIALOG_LOGOUT = 1;
    private Intent mCleanIntent;
    private LinearLayout mImBgLl;

    /**
     * Handles EventNotifyCenter message 1 by re-reading the stored data version and time. It is
     * registered in initListener under this class and removed in onDestroy.
     */
    private CallbackHandler updateFinishCallBack = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 1)
        public void updateFinish() {
            updateDataDesc();
        }
    };

    ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name,
                IBinder service) {
            // The binder is cast to the service's LocalBinder, and a scan of the cache root starts
            // immediately. The result is posted with runOnUiThread because cacheNumTv must be
            // updated on the UI thread.
            mBinder = (BoxCacheCleanService.LocalBinder) service;
            mBinder.scan(LolboxFileCacheUtil.getInstance().getRootCache().getAbsolutePath(),
                    new BoxCacheCleanService.IWaCacheCleanService<String>() {
                        @Override
                        public void callback(final String in) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Saved before the text is shown so that a later clean can put
                                    // the same figure into its toast.
                                    mCacheStr = in;
                                    cacheNumTv.setText(in);
                                }
                            });
                        }
                    }
            );
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_common_setting_activity);
        initView();
        initData();
        initListener();
        startService();
    }

    @Override
    protected void initView() {
        titleTv = (TitleView) findViewById(R.id.title_tv);
        titleTv.setTitle("通用设置");
        titleTv.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
        interviewStateLl = (LinearLayout) findViewById(R.id.interview_state_ll);
        mImBgLl = (LinearLayout) findViewById(R.id.im_group_ll);
        interViewStateTv = (TextView) findViewById(R.id.interview_state_tv);
        interViewActionTv = (TextView) findViewById(R.id.interview_action_tv);
        offlineDownloadRl = (RelativeLayout) findViewById(R.id.offline_download_rl);
        momentImgDisplayPatternLl = (LinearLayout) findViewById(R.id.img_display_pattern_ll);
        imgDisplayPatternSelectedTv = (TextView) findViewById(R.id.img_display_pattern_selected_tv);
        momentMicroVideoPlayTypeLl = (LinearLayout) findViewById(R.id.video_play_ll);
        videoPlayTypeTv = (TextView) findViewById(R.id.video_play_select_tv);
        checkDataUpdateRl = (RelativeLayout) findViewById(R.id.data_update_rl);
        videoDownManageTv = (TextView) findViewById(R.id.video_downmanager_tv);
        clearCacheLl = (LinearLayout) findViewById(R.id.clean_cache_ll);
        cacheNumTv = (TextView) findViewById(R.id.cache_num_tv);
        checkDataDescTv = (TextView) findViewById(R.id.data_update_desc_tv);

        // For the VIDEO app type the whole offline download and update section is hidden.
        if (ImPreferences.getAppType() == AppType.VIDEO) {
            findViewById(R.id.offline_download_update_ll).setVisibility(View.GONE);
        }
        // The loading overlay is attached hidden and only shown while a cache clean runs.
        initLoadingView();
    }

    private void initLoadingView() {
        mLoadingView = new LoadingView(this);
        mLoadingView.setMessage("缓存清理中...");
        // Attaches the overlay to this activity's root view so it can cover the screen during a
        // clean.
        mLoadingView.attachToRoot(this);
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        preferenceService = new PreferenceService(this);
        int videoPlayType = preferenceService.getMicroVideoPlayType();
        // Maps the stored play type 0, 1 and 2 to all networks, Wi-Fi only and off. Any other
        // value leaves the layout's default text.
        if (videoPlayType == 0) {
            videoPlayTypeTv.setText(R.string.box_micro_video_type_all);
        } else if (videoPlayType == 1) {
            videoPlayTypeTv.setText(R.string.box_micro_video_type_wifi_only);
        } else if (videoPlayType == 2) {
            videoPlayTypeTv.setText(R.string.box_micro_video_type_off);
        }
        int photoPattern = preferenceService.getPhotoPattern();
        // Photo pattern 0 shows the big-image label and 2 the no-image label. Value 1 or any other
        // keeps the layout's text.
        if (photoPattern == 0) {
            imgDisplayPatternSelectedTv.setText(R.string.big_img_pattern);
        } else if (photoPattern == 2) {
            imgDisplayPatternSelectedTv.setText(R.string.none_img_pattern);
        }
        application = (LolBoxApplication) getApplication();
        appVerCode = application.getVersion();
        appVerName = application.getVersionName();
        // The live-room row is hidden and filled with fixed placeholder text.
        interviewStateLl.setVisibility(View.GONE);
        interViewStateTv.setText("没有直播间");
        interViewActionTv.setText("");
        // Needs preferenceService, created at the start of this method, so it must stay after that
        // line.
        updateDataDesc();
    }

    private void startService() {
        mCleanIntent = new Intent(BoxCommonSettingActivity.this, BoxCacheCleanService.class);
        // BIND_AUTO_CREATE creates the service if it is not running. The matching unbindService is
        // in onDestroy.
        bindService(mCleanIntent, conn, BIND_AUTO_CREATE);
    }


    @Override
    protected void initListener() {
        offlineDownloadRl.setOnClickListener(this);
        momentImgDisplayPatternLl.setOnClickListener(this);
        momentMicroVideoPlayTypeLl.setOnClickListener(this);
        checkDataUpdateRl.setOnClickListener(this);
        videoDownManageTv.setOnClickListener(this);
        clearCacheLl.setOnClickListener(this);
        interviewStateLl.setOnClickListener(this);
        mImBgLl.setOnClickListener(this);
        // Registered only after the views exist, so an update message can safely write
        // checkDataDescTv.
        EventNotifyCenter.add(BoxCommonSettingActivity.class, updateFinishCallBack);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so the labels are re-read from preferences even when the
        // sub-screen was left without a change. Code 100 comes from the image screen and 200 from
        // the video screen.
        if (requestCode == 100) {
            int photoPattern = preferenceService.getPhotoPattern();
            if (photoPattern == 0) {
                imgDisplayPatternSelectedTv.setText(R.string.big_img_pattern);
            } else if (photoPattern == 2) {
                imgDisplayPatternSelectedTv.setText(R.string.none_img_pattern);
            }
        } else if (requestCode == 200) {
            int videoPlayType = preferenceService.getMicroVideoPlayType();
            if (videoPlayType == 0) {
                videoPlayTypeTv.setText(R.string.box_micro_video_type_all);
            } else if (videoPlayType == 1) {
                videoPlayTypeTv.setText(R.string.box_micro_video_type_wifi_only);
            } else if (videoPlayType == 2) {
                videoPlayTypeTv.setText(R.string.box_micro_video_type_off);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventNotifyCenter.remove(updateFinishCallBack);
        // Releases the binding made in startService. The ServiceConnection stays registered until
        // this call.
        unbindService(conn);
    }

    @Override
    public void onClick(View v) {
        if (v == titleTv.getLeftView()) {
            finish();
        } else if (v.getId() == R.id.clean_cache_ll) {
            BoxAlertDialog dialog
                    = new BoxAlertDialog(this).setTitle(R.string.label_cache_clear)
                    .setMessage(R.string.label_are_you_sure_cache_clear);
            dialog.setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Button index 1 is treated as cancel; any other index goes on to clean.
                    if (which == 1) {
                        return;
                    }
                    mLoadingView.setVisibility(View.VISIBLE);
                    // 清理webview缓存
                    DuoWanWebView duowanWebView = new DuoWanWebView(BoxCommonSettingActivity.this);
                    duowanWebView.init();
                    duowanWebView.clearCache(true);
                    duowanWebView.destroy();
                    // 清理其他缓存
                    mBinder.clean(LolboxFileCacheUtil.getInstance().getRootCache().getAbsolutePath() ,
                            new BoxCacheCleanService.IWaCacheCleanService<Void>() {
                                @Override
                                public void callback(Void in) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The clean may finish after the user has left, so UI
                                            // updates are skipped once the activity is finishing
                                            // or destroyed.
                                            if (!isActivityDestroyed()) {
                                                String str = "";
                                                if (!TextUtils.isEmpty(mCacheStr)) {
                                                    str = mCacheStr;
                                                }

                                                // Replaces the "$number" placeholder with the last
                                                // scanned size. If the scan reported "12MB", that
                                                // text appears; if the scan never reported, an empty
                                                // string is used.
                                                String results = getResources()
                                                        .getString(R.string.label_cache_clear_success)
                                                        .replace("$number", str);
                                                // After a clean the size always shows "0MB" instead
                                                // of a fresh scan.
                                                cacheNumTv.setText("0MB");

                                                mLoadingView.setVisibility(View.GONE);
                                                BoxToast.success(results);
                                            }
                                        }
                                    });
                                }
                            }
                    );
                }
            });
            dialog.show();
        } else if (v.getId() == R.id.video_downmanager_tv) {// 视频下载管理
            try {
                MobclickAgent.onEvent(BoxCommonSettingActivity.this, "video_download_manager_open");
                ActivityNavigationUtil.toLolBoxVideoSettingActivity(BoxCommonSettingActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } //设置视频播放类型--允许wifi下播放/允许所有网下播放/不允许任何网下播放
        else if (v == momentMicroVideoPlayTypeLl) {// 视频播放设置
            Intent intent = new Intent(BoxCommonSettingActivity.this, MicroVideoDisplayPatternSettingActivity.class);
            startActivityForResult(intent, 200);
        } else if (v == momentImgDisplayPatternLl) {// 图片显示设置
            Intent intent = new Intent(BoxCommonSettingActivity.this, ImgDisplayPatternSettingActivity.class);
            startActivityForResult(intent, 100);
        } else if (v.getId() == R.id.offline_download_rl) {// 数据下载
            // With no network only an error toast appears, and the confirm dialog is never shown.
            if (!CommonUtil.isNetWorkOk(BoxCommonSettingActivity.this)) {
                DuoWanToast.makeDuoWanErrorToast(BoxCommonSettingActivity.this,
                        R.string.label_checking_network_faild, Toast.LENGTH_LONG).show();
                return;
            }
            LolBoxAlertDialog.Builder alert = new LolBoxAlertDialog.Builder(this);
            alert.setTitle(R.string.label_data_download).setMessage(R.string.label_data_download_desc)
                    .setPositiveButton(R.string.label_sure, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Intent downLoadIntent = new Intent(BoxCommonSettingActivity.this, LolBoxOfflineDataDownService.class);
                            downLoadIntent.putExtra("From", "offlineDownLoad");
                            // The download URL is the application's API host plus a fixed path
                            // carrying offlineDownLoad=1. The "From" extra marks where the request
                            // came from.
                            downLoadIntent.putExtra("downUrl", application.getApiHost() + "/phone/apiNewUrlList.php?offlineDownLoad=1");
                            startService(downLoadIntent);
                            DuoWanToast.makeText(BoxCommonSettingActivity.this, "下载启动中...", Toast.LENGTH_SHORT).show();
                        }
                    })
                    .setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
            alert.create().show();
        } //检查数据版本是否需要更新
        else if (v == checkDataUpdateRl) {// 数据同步
            MobclickAgent.onEvent(BoxCommonSettingActivity.this, "setting_check_dataversion_click");
            // Hands the stored data version plus the app version code and name to
            // CheckDataUpdateUtils.
            startCheckDataUpdateThread();
        } else if (v == interviewStateLl) { //直播
            Toast.makeText(this, "该功能尚未开发完成", Toast.LENGTH_SHORT).show();
        } else if (v == mImBgLl) {
            Intent intent = new Intent(BoxCommonSettingActivity.this, BoxImBackgroundSettingActivity.class);
            // Puts EXTRA_FROM_COMMSETTING under EXTRA_FROM so the background screen knows it was
            // opened from here.
            intent.putExtra(BoxConstants.EXTRA_FROM, BoxConstants.EXTRA_FROM_COMMSETTING);
            startActivity(intent);
        }
    }

    /**
     * 手动检查APP更新
     */
    public void checkVersion() {
        CommonUtil.checkingUpgrade(this, true, alertDialog, false);
    }

    private void updateDataDesc() {
        int dataVersion = preferenceService.getDataVersion();
        long time = preferenceService.getDataUpdateTime();
        // A zero version or zero time means nothing is recorded yet, so the text keeps its layout
        // default.
        if (dataVersion == 0 || time == 0) {
            return;
        }
        // The stored time is in seconds and Date needs milliseconds, so 1200 becomes 1200000.
        Date date = new Date(time * 1000);
        String desc = "数据版本：" + dataVersion + "， 发布时间：" + TimeUtil.yyyyMMdd.format(date);
        checkDataDescTv.setText(desc);
    }

    public void startCheckDataUpdateThread() {
        int dataVerCode = preferenceService.getDataVersion();
        CheckDataUpdateUtils.checkNeedUpdatVersion(this, dataVerCode,
                appVerCode, appVerName, preferenceService, true);
    }

}
