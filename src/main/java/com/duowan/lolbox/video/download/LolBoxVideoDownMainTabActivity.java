/*
 * Hosts three embedded child activities (downloading, downloaded and video album) inside one
 * frame, and swaps in the chosen child's window decor view whenever the radio tab changes. The
 * title bar's edit button flips its own label and forwards the toggle to whichever child is
 * current. The clear-all button collects every unfinished and finished record off the UI thread
 * and hands them to DownloadService in one intent. Storage usage is measured on a background
 * thread and delivered to mHandler, which children also reach through notifyUIChange. Download
 * configuration is initialised before the layout is chosen, because its new-UI flag decides the
 * layout, tab colours and back button background.
 */
package com.duowan.lolbox.video.download;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.LolboxFileCacheUtil;
import com.duowan.lolbox.R;
import com.duowan.lolbox.download.DownloadPreferenceService;
import com.duowan.lolbox.download.DownloadSettingActivity;
import com.duowan.lolbox.download.HoloAlertDialog;
import com.duowan.lolbox.download.HoloDialog;
import com.duowan.lolbox.download.db.DownloadProvider;
import com.duowan.lolbox.download.entity.DownEntity;
import com.duowan.lolbox.download.service.DownloadService;
import com.duowan.lolbox.download.system.SysDownConfig;
import com.duowan.lolbox.download.utils.DebugLog;
import com.duowan.lolbox.download.utils.ExecuteUtils;
import com.duowan.lolbox.download.utils.MemorySpaceCheck;
import com.duowan.lolbox.download.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 用来放视频列表中下载相关的页面,主要包括:
 * 
 * 1.视频正在下载列表
 * 
 * 2.视频已经下载完成的列表
 * 
 * 3.下载的集锦列表
 * 
 */
@SuppressLint("NewApi")
public class LolBoxVideoDownMainTabActivity extends ActivityGroup implements RadioGroup.OnCheckedChangeListener {

    private static final String TAG = LolBoxVideoDownMainTabActivity.class.getSimpleName();
    // 清空全部数据
    private Button mClearAll;
    // 编辑按钮
    private Button mEdit;
    // 是否处于编辑模式
    private boolean isEditModel = false;
    /**
     * 标题
     */
    private TextView mTitle;
    // 剩余的空间
    private TextView mDiskFree;
    // 已经使用的空间
    private TextView mDiskUsed;
    /**
     * 磁盘空间进度条
     */
    private ProgressBar mDiskInfoPb;
    /**
     * 设置按钮
     */
    private ImageView mSeetingIv;
    private RadioButton mDlingRB;
    private RadioButton mDledRB;
    /**
     * 下载集锦列表
     */
    private RadioButton mDledAlbumRB;
    // tab 切换
    private RadioGroup mainTab;
    /**
     * Holds only the decor view of the currently selected child; it is emptied before each swap in
     * onCheckedChanged.
     */
    private RelativeLayout dlFrame;
    /**
     * Starts and looks up the children by the ids downloading, downloaded and microVideoAlbum; the
     * edit handler and the tab handler must use the same ids, or the casts on getActivity results
     * fail.
     */
    private LocalActivityManager localManager;
    private DownloadPreferenceService dPreferenceService;
    /**
     * Intent extra read in onCreate: 0 or absent selects the downloading tab, any other value
     * selects the downloaded tab.
     */
    public static String KEY_CURRENTTAB = "KEY_CURRENTTAB";
    // 初始选中的tab
    private int currentTab = 0;
    /**
     * Disk usage bar; it is hidden while edit mode is on and forced visible on every tab change.
     */
    private View mDiskInfoView;

    /**
     * Resets only the title bar state and label; each child's own edit view is reset separately by
     * the caller.
     */
    private void resetEditModel() {
        isEditModel = false;
        mEdit.setText("编辑");
    }

    private void setEditModel() {
        isEditModel = true;
        mEdit.setText("取消");
    }

    /**
     * 清空全部视频后发出的广播
     */
    public static final String ACTION_DELETEALLVIDEO = "com.action.ACTION_DELETEALLVIDEO";

    /**
     * Everything sits inside a catch of Throwable, so any failure during setup, including a view
     * missing from the chosen layout, prints the trace and ends the activity instead of crashing
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 加入异常捕获
        try {
            super.onCreate(savedInstanceState);
            DebugLog.e(TAG, "-----onCreate()-----");
            //下载模块特定的初始化
            if (!SysDownConfig.isInit || SysDownConfig.getContext() == null || SysDownConfig.getSQLiteHelper() == null) {
                // Any one of the three checks failing triggers a full init with the application
                // context, not only a first launch.
                SysDownConfig.init(getApplicationContext());
            }
            // The new-UI flag is only read after the init above, so it reflects the initialised
            // configuration.
            if (SysDownConfig.isUseNewUI()) {
                setContentView(R.layout.download_main_newui_layout_v3);
            } else {
                setContentView(R.layout.download_main_layout);
            }
            dPreferenceService = new DownloadPreferenceService(this);
            mDlingRB = (RadioButton) findViewById(R.id.dlingRB);
            mDledRB = (RadioButton) findViewById(R.id.dledRB);
            mDledAlbumRB = (RadioButton) findViewById(R.id.dledAlbumRB);
            mClearAll = (Button) findViewById(R.id.title_btn);
            mEdit = (Button) findViewById(R.id.title_edit);
            mTitle = (TextView) findViewById(R.id.title_tv);
            mDiskFree = (TextView) findViewById(R.id.dltab_disk_unused_tv);
            mDiskUsed = (TextView) findViewById(R.id.dltab_disk_used_tv);
            mDiskInfoPb = (ProgressBar) findViewById(R.id.dltab_disk_pb);
            mSeetingIv = (ImageView) findViewById(R.id.dltab_disk_setting_iv);

            mainTab = (RadioGroup) findViewById(R.id.dltab);
            mDiskInfoView = findViewById(R.id.dltab_disk_info);
            mSeetingIv.setOnClickListener(onClickListener);
            mainTab.setOnCheckedChangeListener(this);
            mClearAll.setOnClickListener(onClickListener);
            mEdit.setOnClickListener(onClickListener);
            dlFrame = (RelativeLayout) findViewById(R.id.dlFrame);
            localManager = getLocalActivityManager();
            // Checking the downloading tab fires onCheckedChanged at once and starts the
            // downloading child; a second check of the same id below does nothing, because
            // RadioGroup ignores a check of the id that is already checked.
            mainTab.check(R.id.dlingRB);
            // The album tab is never chosen from this extra, because only the values 0 and
            // non-zero are told apart.
            currentTab = getIntent().getIntExtra(KEY_CURRENTTAB, 0);
            if (currentTab == 0) {
                mainTab.check(R.id.dlingRB);
            } else {
                mainTab.check(R.id.dledRB);
            }
            // Starts the background size scan; its totals reach the disk text views through
            // message 1.
            refreshTitelVideoCacheSize();
            if (SysDownConfig.isUseNewUI()) {
                findViewById(R.id.back).setBackgroundResource(R.drawable.dl_btn_area_new);
            } else {
                findViewById(R.id.back).setBackgroundResource(R.drawable.dl_btn_area);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            finish();
        }

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The confirmation dialog names the save directory so the user sees which folder will
            // be emptied.
            if (v == mClearAll) {
                // 转成holo的风格
                final HoloDialog adialog = new HoloAlertDialog.Builder(LolBoxVideoDownMainTabActivity.this).setMessage(
                        "确定清空(" + SysDownConfig.getDLSavePath() + File.separator + ")全部视频文件吗(包括下载中和已经下载完成的)？").create();
                adialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        adialog.cancel();
                        // 异步收集待删除的视频,交给service删除
                        ExecuteUtils.getExecutor().execute(new Runnable() {

                            // Runs on the shared executor, so both database queries and the
                            // service start stay off the UI thread.
                            @Override
                            public void run() {
                                // Posted first so the deleting toast shows on the UI thread while
                                // this worker gathers the records.
                                mHandler.sendEmptyMessage(4);
                                @SuppressWarnings("unchecked")
                                ArrayList<DownEntity> dlingVideos = (ArrayList<DownEntity>) DownloadProvider.getNotFinishDlVideos();
                                @SuppressWarnings("unchecked")
                                ArrayList<DownEntity> dledVideos = (ArrayList<DownEntity>) DownloadProvider.getDlVideos(4);
                                ArrayList<DownEntity> deleteList = new ArrayList<DownEntity>();
                                deleteList.addAll(dlingVideos);
                                deleteList.addAll(dledVideos);
                                // 组装一个数据去通知service，让service一次性删除
                                Intent intent = new Intent();
                                intent.setClass(LolBoxVideoDownMainTabActivity.this, DownloadService.class);
                                intent.putExtra("method", "deleteAllDL");
                                // The whole list travels as one serializable extra, so the service
                                // receives every record in a single start command.
                                intent.putExtra("videoList", deleteList);
                                startService(intent);
                                // 通知其它界面已清空全部视频
                                Intent bcIntent = new Intent(LolBoxVideoDownMainTabActivity.ACTION_DELETEALLVIDEO);
                                sendBroadcast(bcIntent);
                                // Message 2 sets the used figure to zero and rereads free space;
                                // it is sent right after startService returns, not after the
                                // service has deleted anything.
                                mHandler.sendEmptyMessage(2);
                            }
                        });
                    }
                });
                adialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        adialog.cancel();
                    }
                });
                adialog.show();
            } else if (v == mEdit) {
                if (isEditModel) {
                    resetEditModel();
                } else {
                    setEditModel();
                }
                // Each cast matches the class started under that id in onCheckedChanged, and a tab
                // only becomes checked through that method, so the child exists; after clearCheck
                // the id is -1 and no branch runs.
                if (mainTab.getCheckedRadioButtonId() == R.id.dlingRB) {
                    System.err.println("edit downloading");
                    LolBoxVideoDownloadingActivity activity = (LolBoxVideoDownloadingActivity) localManager.getActivity("downloading");
                    activity.toggleEditModel();
                } else if (mainTab.getCheckedRadioButtonId() == R.id.dledRB) {
                    System.err.println("edit downloaded");
                    LolBoxVideoDownloadedActivity activity = (LolBoxVideoDownloadedActivity) localManager.getActivity("downloaded");
                    activity.toggleEditModel();
                } else if (mainTab.getCheckedRadioButtonId() == R.id.dledAlbumRB) {
                    System.err.println("edit microVideoAlbum");
                    BoxVideoAlbumLoadedActivityV3 activity = (BoxVideoAlbumLoadedActivityV3) localManager.getActivity("microVideoAlbum");
                    activity.toggleEditModel();
                }
                // Hides the disk bar when entering edit mode and shows it when leaving, as long as
                // the bar and the edit flag stay in step; a tab change resets both.
                toggleDiskInfoView();
            } else if (v == mDiskInfoView || v == mSeetingIv) {
                // Only the settings icon is registered with this listener in onCreate, so this
                // branch opens the settings screen from that icon.
                Intent intent = new Intent();
                intent.setClass(LolBoxVideoDownMainTabActivity.this, DownloadSettingActivity.class);
                LolBoxVideoDownMainTabActivity.this.startActivity(intent);
            }
        }
    };

    /**
     * Each branch starts or resumes the child under its fixed id, takes its window's decor view,
     * and clears edit mode in both the title bar and the child; the frame's contents are then
     * replaced by that view.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        View indexDecorView = null;
        changeTabTextColor(checkedId);
        // Forced visible because edit mode, which hides the bar, is reset in every branch below.
        setDiskInfoViewVisibility(View.VISIBLE);
        if (checkedId == R.id.dlingRB) {
            Intent i = new Intent(this, LolBoxVideoDownloadingActivity.class);
            Window indexWindow = localManager.startActivity("downloading", i);
            indexDecorView = indexWindow.getDecorView();
            resetEditModel();
            // 收缩菜单
            LolBoxVideoDownloadingActivity lDownloadingActivity = ((LolBoxVideoDownloadingActivity) localManager.getActivity("downloading"));
            lDownloadingActivity.resetEditModelView();
        } else if (checkedId == R.id.dledRB) {
            Intent i = new Intent(this, LolBoxVideoDownloadedActivity.class);
            Window indexWindow = localManager.startActivity("downloaded", i);
            indexDecorView = indexWindow.getDecorView();
            resetEditModel();
            // 收缩菜单
            LolBoxVideoDownloadedActivity lDownloadedActivity = ((LolBoxVideoDownloadedActivity) localManager.getActivity("downloaded"));
            lDownloadedActivity.resetEditModelView();
        } else if (checkedId == R.id.dledAlbumRB) {
            Intent i = new Intent(this, BoxVideoAlbumLoadedActivityV3.class);
            Window indexWindow = localManager.startActivity("microVideoAlbum", i);
            indexDecorView = indexWindow.getDecorView();
            resetEditModel();
            // 收缩菜单
            BoxVideoAlbumLoadedActivityV3 lMicroVideoAlbumLoadedActivity = (BoxVideoAlbumLoadedActivityV3) localManager.getActivity("microVideoAlbum");
            lMicroVideoAlbumLoadedActivity.resetEditModelView();
        }
        // The frame's own layout params are read before the views are removed and reused for the
        // new child view.
        ViewGroup.LayoutParams layoutParams = dlFrame.getLayoutParams();
        dlFrame.removeAllViews();
        // indexDecorView stays null when checkedId matches no tab, which includes the -1 delivered
        // by clearCheck in setCheck; nothing is added then.
        if (indexDecorView != null) {
            dlFrame.addView(indexDecorView, layoutParams);
        }
    }

    /**
     * The highlight colour goes to the selected button and the muted colour to the rest; in the
     * old UI the album button keeps its colour when downloading or downloaded is selected, and an
     * id of -1 changes nothing.
     */
    private void changeTabTextColor(int id) {
        if (SysDownConfig.isUseNewUI()) {
            if (id == R.id.dlingRB) {
                mDlingRB.setTextColor(getResources().getColor(R.color.dl_actionbar_bg));
                mDledRB.setTextColor(getResources().getColor(R.color.desc_tx_color));
                mDledAlbumRB.setTextColor(getResources().getColor(R.color.desc_tx_color));
            } else if (id == R.id.dledRB) {
                mDlingRB.setTextColor(getResources().getColor(R.color.desc_tx_color));
                mDledRB.setTextColor(getResources().getColor(R.color.dl_actionbar_bg));
                mDledAlbumRB.setTextColor(getResources().getColor(R.color.desc_tx_color));
            } else if (id == R.id.dledAlbumRB) {
                mDlingRB.setTextColor(getResources().getColor(R.color.desc_tx_color));
                mDledRB.setTextColor(getResources().getColor(R.color.desc_tx_color));
                mDledAlbumRB.setTextColor(getResources().getColor(R.color.dl_actionbar_bg));
            }
        } else {
            if (id == R.id.dlingRB) {
                mDlingRB.setTextColor(getResources().getColor(R.color.tab_color));
                mDledRB.setTextColor(getResources().getColor(R.color.black));
            } else if (id == R.id.dledRB) {
                mDlingRB.setTextColor(getResources().getColor(R.color.black));
                mDledRB.setTextColor(getResources().getColor(R.color.tab_color));
            } else if (id == R.id.dledAlbumRB) {
                mDlingRB.setTextColor(getResources().getColor(R.color.black));
                mDledRB.setTextColor(getResources().getColor(R.color.black));
                mDledAlbumRB.setTextColor(getResources().getColor(R.color.tab_color));
            }
        }
    }

    /**
     * 设置选中的.
     * 
     * @param checkId
     */
    public void setCheck(int checkId) {
        // Clearing first makes the click count as a change even when checkId was already selected,
        // so the child is started again and the frame rebuilt.
        mainTab.clearCheck();
        findViewById(checkId).performClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从其它界面调用,不传值就是调用默认显示正在下载的列表
        DownEntity video = (DownEntity) getIntent().getSerializableExtra("DownEntity");
        if (video != null) {
            // 显示返回按钮
            View btnBack = findViewById(R.id.back);
            if (btnBack != null)
                btnBack.setVisibility(View.VISIBLE);
            // Status 4 routes to the downloaded tab; any other status routes to the downloading
            // tab.
            if (DownloadProvider.getDLVideoStatus(video) == 4) {
                mainTab.check(R.id.dledRB);
            } else {
                mainTab.check(R.id.dlingRB);
            }
        }
        // Runs on every resume, including the first right after onCreate.
        resetAllDownFinishSetting();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 覆盖--dispatchKey--,是否拦截
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 处理来自其他listview的消息
     */
    public Handler mHandler = new Handler() {
        // Runs on the thread that created the activity, so the worker threads and the children
        // route view updates here. Code 1 carries scan totals, 2 follows clear-all, 3 starts a new
        // scan, 4 shows the deleting toast.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Index 0 is the .tmp total and index 1 the finished total; the used label
                    // shows their sum, so {100, 300} displays the size text for 400 bytes.
                    long[] fileSizes = (long[]) msg.obj;
                    // Free space is read fresh on the UI thread each time, not taken from the
                    // message.
                    long diskFree = MemorySpaceCheck.getAvailableSizeRoot(SysDownConfig.getStorageRootDir());
                    mDiskUsed.setText(getResources().getString(R.string.disk_used) + StringUtils.getSizeDesc(fileSizes[0] + fileSizes[1]));
                    mDiskFree.setText(getResources().getString(R.string.disk_unuse) + StringUtils.getSizeDesc(diskFree));
                    break;
                case 2:
                    long diskFree2 = MemorySpaceCheck.getAvailableSizeRoot(SysDownConfig.getStorageRootDir());
                    mDiskUsed.setText(getResources().getString(R.string.disk_used) + StringUtils.getSizeDesc(0L));
                    mDiskFree.setText(getResources().getString(R.string.disk_unuse) + StringUtils.getSizeDesc(diskFree2));
                    break;
                case 3:
                    refreshTitelVideoCacheSize();
                    break;
                case 4:
                    Toast.makeText(LolBoxVideoDownMainTabActivity.this, "正在删除,请稍候...", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Finishes the group activity that hosts the children.
     */
    public void back(View view) {
        finish();
    }

    /**
     * 计算存储大小
     * 
     * @param fullPath
     * @return long[0]表示下载未完成的文件总的容量，long[1]表示已经下完的文件总体容量
     */
    private long[] calculateLocalVideoSize(String fullPath) {
        long[] fileSize = new long[2];
        File dir = new File(fullPath);
        if (dir != null && dir.isDirectory()) {
            try {
                // If listFiles returns null the loop throws inside the try; the trace is printed
                // and the zero sums are returned.
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        continue;
                    }
                    if (child.getName().endsWith(".tmp")) {
                        fileSize[0] += child.length();
                    } else {
                        fileSize[1] += child.length();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fileSize;
    }

    /**
     * 在后台重新计算视频占用的存储大小
     */
    private void refreshTitelVideoCacheSize() {
        // A fresh thread per call; overlapping calls each post their own message 1, and whichever
        // arrives last sets the labels.
        Thread rThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    long[] videofileSizes = calculateLocalVideoSize(SysDownConfig.getDLSavePath());
                    // 集锦也需要加
                    File file = LolboxFileCacheUtil.getInstance().getVideoAlbumDir();
                    // The album directory is scanned separately and added element-wise, so
                    // download totals {100, 300} plus album totals {0, 50} post {100, 350}.
                    long[] videoAblumfileSizes = calculateLocalVideoSize(file.getAbsolutePath());
                    Message msg = mHandler.obtainMessage();
                    msg.what = 1;
                    msg.obj = new long[] { (videofileSizes[0] + videoAblumfileSizes[0]), (videofileSizes[1] + videoAblumfileSizes[1]) };
                    mHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        rThread.start();
    }

    /**
     * 发送ui刷新
     * 
     */
    public void notifyUIChange(int what) {
        mHandler.sendEmptyMessage(what);
    }

    public void toggleDiskInfoView() {
        // Only VISIBLE and GONE are flipped; INVISIBLE is left as it is.
        if (mDiskInfoView.getVisibility() == View.VISIBLE) {
            mDiskInfoView.setVisibility(View.GONE);
        } else if (mDiskInfoView.getVisibility() == View.GONE) {
            mDiskInfoView.setVisibility(View.VISIBLE);
        }
    }

    public void setDiskInfoViewVisibility(int isibility) {
        // Sets the bar directly without touching the edit flag, so callers must keep the two
        // consistent themselves.
        mDiskInfoView.setVisibility(isibility);
    }

    /**
     * 重置下载完成后的设置
     */
    public void resetAllDownFinishSetting() {
        // Delegates to the shared download configuration with false as its only argument.
        SysDownConfig.resetAllDownFinishSetting(false);
    }
}
