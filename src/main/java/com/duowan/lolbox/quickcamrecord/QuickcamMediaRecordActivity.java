/*
 * Runs a camera recording screen for three video types (1, 2 and 3) and keeps its controls,
 * fragments and a QuickcamMediaRecorder in step. onCreate finds the views, reads the starting type
 * from the intent and wires listeners. onResume creates the recorder once and starts the preview,
 * onPause stops it, and onDestroy releases it. Record-button taps either pause and resume
 * segmented recording (types 1 and 2) or start and cancel a cast-show countdown (type 3). The
 * recorder reports back through the RecordCallback methods, and onRecordFinished hands the output
 * to a preview screen. The fields videoType, recordMode, canSwitchMode and busy are shared state
 * that most methods read or change.
 */
package com.duowan.lolbox.quickcamrecord;

import MDW.BarInfo;
import MDW.CastShowTypeDesc;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.imbox.task.TaskExecutor;
import com.duowan.lolbox.AppStorage;
import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.BoxBaseFragmentActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.IntentRouter;
import com.duowan.lolbox.utils.Logger;
import com.duowan.lolbox.videoeditor.BoxPhotoMultiSelectActivity;
import com.duowan.lolbox.videoeditor.BoxVideoInterceptActivity;
import com.duowan.lolbox.videoeditor.BoxVideoSelectActivity;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.MediaRecordProgressView;
import com.duowan.lolbox.view.MediaTypeSelectView;
import com.duowan.lolbox.view.QuickcamSurfaceView;
import com.duowan.mobile.event.EventBus2;
import com.duowan.mobile.event.EventReceiver;

import java.io.File;
import java.util.ArrayList;

/**
 * One onClick dispatches every button by comparing view identity, and the RecordCallback methods
 * receive progress and results from the recorder.
 */
@SuppressLint("NewApi")
public class QuickcamMediaRecordActivity extends BoxBaseFragmentActivity implements View.OnClickListener,
        QuickcamMediaRecorder.RecordCallback {

    /** 视频录制视图 */
    QuickcamSurfaceView surfaceView;

    /** 开始录制按钮 */
    private ImageView recordButton;

    /** 录制状态提示 */
    private TextView tipsText;

    /** 切换前置摄像头或者后置摄像头按钮 */
    View cameraSwapView;

    /** 摄像头闪光灯切换按钮 */
    private View flashToggleView;

    /** 选择本地视频按钮 */
    private View localVideoView;

    /** 选择本地照片按钮 */
    private View localPhotoView;

    /** 视频录制界面顶部操作栏 */
    private View topOperateLayout;

    /** 录制完成按钮 */
    private View recordCompleteView;

    /** 删除录制片段按钮 */
    private ImageView deleteFragView;

    /** 录制进度条 */
    private MediaRecordProgressView progressView;

    /** 视频选择类型控件 */
    private MediaTypeSelectView typeSelectView;

    /** castshow类型的录制Fragment */
    public QuickcamCastshowRecordFragment castShowRecordFragment;

    /** joke类型的录制Fragment */
    public QuickcamJokeRecordFragment jokeRecordFragment;

    /** 提示浮层 */
    private RelativeLayout guideLayout;

    /** 加载进度条 */
    private LoadingView loadingView;

    /** 为true说明正在切换摄像头 */
    private boolean busy = false;

    /**
     * Camera id, 0 or 1, later passed to recorder.setCameraId and switchCamera; type 1 uses 0,
     * types 2 and 3 use 1.
     */
    private int recordMode = 0;

    /**
     * Current video type, 1, 2 or 3. It starts at 1, so setRecordMode(1) from onCreate changes
     * nothing, and the delete handler briefly sets it to -1 to force a reapply.
     */
    private int videoType = 1;

    /** 手机摄像头数量 */
    private int cameraCount = 0;

    /**
     * Fragment shown in the media type area; null for type 1.
     */
    private BoxBaseFragment currentFragment;

    RelativeLayout surfaceLayout;

    /**
     * Cleared while recording or counting down, which blocks switchToNextMode and
     * switchToPrevMode.
     */
    private boolean canSwitchMode = true;

    /**
     * Non-null while the library is shown; in that state onClick ignores buttons and back closes
     * the library.
     */
    private BoxBaseFragment libraryFragment;

    /**
     * Null until the first onResume, so methods that can run earlier check it first.
     */
    private QuickcamMediaRecorder recorder;

    EventReceiver eventListener = new QuickcamMediaRecordActivity$1(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered under three selection screens so that event 9 from any of them closes this
        // screen too.
        EventBus2.register(BoxVideoSelectActivity.class, eventListener);
        EventBus2.register(BoxVideoInterceptActivity.class, eventListener);
        EventBus2.register(BoxPhotoMultiSelectActivity.class, eventListener);
        setContentView(R.layout.box_quickcam_record_activity);
        // With no record directory the screen cannot work, so it finishes before any view is
        // looked up.
        if (AppStorage.getInstance().getRecordDir() == null) {
            ToastUtil.show("请检查SD卡");
            finish();
            return;
        }

        // Hidden by default; it is shown during camera toggling and while the recording is
        // processed.
        loadingView = new LoadingView(this);
        loadingView.setVisibility(View.GONE);
        loadingView.attachToRoot(this);

        recordButton = (ImageView) findViewById(R.id.quickcam_btn_record);
        surfaceView = (QuickcamSurfaceView) findViewById(R.id.quickcam_record_sfv);
        guideLayout = (RelativeLayout) findViewById(R.id.quicam_guide_rl);
        tipsText = (TextView) findViewById(R.id.quickcam_record_tips);
        cameraSwapView = findViewById(R.id.quickcam_btn_camera_swap_iv);
        flashToggleView = findViewById(R.id.quickcam_btn_flash_togle_iv);
        localVideoView = findViewById(R.id.quickcam_btn_src_local_video);
        localPhotoView = findViewById(R.id.quickcam_btn_src_local_photo);

        topOperateLayout = findViewById(R.id.quickcam_media_record_top_operate_layout);
        recordCompleteView = findViewById(R.id.quickcam_btn_record_complete);
        surfaceLayout = (RelativeLayout) findViewById(R.id.quickcam_record_sfv_layout);
        deleteFragView = (ImageView) findViewById(R.id.quickcam_btn_del_frag);
        progressView = (MediaRecordProgressView) findViewById(R.id.media_record_progressview);
        typeSelectView = (MediaTypeSelectView) findViewById(R.id.media_type_select_view);

        // Fragment实例化
        castShowRecordFragment = new QuickcamCastshowRecordFragment();
        jokeRecordFragment = new QuickcamJokeRecordFragment();

        // 是否需要显示引导浮层
        if (PreferenceService.getInstance().getIsNeedCastShowGuide()) {
            guideLayout.setVisibility(View.VISIBLE);
        }

        // The swap button appears only when the device has two or more cameras.
        cameraCount = Camera.getNumberOfCameras();
        if (cameraCount >= 2) {
            cameraSwapView.setVisibility(View.VISIBLE);
        }

        File file = AppStorage.getInstance().getRecordDir();
        if (file != null && file.exists()) {
            // Runs RecordFileCheckTask off the main thread on the existing record directory.
            TaskExecutor.execute(new RecordFileCheckTask(this, file));
        }

        // Default is type 1. recordMode must be set here because the recorder does not exist yet:
        // applyRecordMode does nothing, and onResume later passes recordMode to setCameraId.
        int initialType = getIntent().getIntExtra("extra_video_type", 1);
        if (initialType == 1) {
            recordMode = 0;
        } else {
            recordMode = 1;
        }

        // For type 1 this is a no-op because videoType already equals 1, so the type 1 screen
        // relies on the layout's defaults.
        setRecordMode(initialType);

        // 事件监听
        cameraSwapView.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        flashToggleView.setOnClickListener(this);
        recordCompleteView.setOnClickListener(this);
        localVideoView.setOnClickListener(this);
        localPhotoView.setOnClickListener(this);
        deleteFragView.setOnClickListener(this);
        guideLayout.setOnClickListener(this);
        findViewById(R.id.quickcam_btn_record_close_iv).setOnClickListener(this);

        surfaceLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
        typeSelectView.setOnMediaTypeSelectListener(new TypeSelectListener(this));
        surfaceView.setOnSlideListener(new SurfaceHolderCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The recorder is built on the first resume only; later resumes reuse it and just restart
        // the preview.
        if (recorder == null) {
            recorder = new QuickcamMediaRecorder();
            recorder.setCallback(this);
            recorder.setSurfaceHolder(surfaceView.getHolder());
            // The first limit matches the progress view, which is scaled by 100: 180 here pairs
            // with setMaxDuration(18000) in setRecordMode.
            if (videoType == 1 || videoType == 2) {
                recorder.setDurationLimit(180, 50);
            } else if (videoType == 3) {
                recorder.setDurationLimit(0, 0);
            }
            // If the directory has gone, the recorder exists but gets no output directory or
            // preview.
            if (AppStorage.getInstance().getRecordDir() != null) {
                recorder.setOutputDir(AppStorage.getInstance().getRecordDir().getAbsolutePath());
                recorder.setCameraId(recordMode);
                recorder.startPreview();
            }
        } else {
            recorder.startPreview();
        }

        // Segments survive a pause for types 1 and 2, so the delete button comes back with them.
        if (!recorder.isSegmentsEmpty()) {
            deleteFragView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (recorder != null) {
            recorder.stopPreview();
        }
        // A paused cast-show recording is discarded: the countdown stops, segments are cleared and
        // type switching is re-enabled. Types 1 and 2 keep their segments.
        if (videoType == 3) {
            if (castShowRecordFragment != null) {
                castShowRecordFragment.stopCountdown();
            }
            recordButton.setImageResource(R.drawable.box_quickcam_castshow_record_selector);

            typeSelectView.setVisibility(View.VISIBLE);
            typeSelectView.setEnabled(true);
            canSwitchMode = true;
            recorder.pauseRecord();
            recorder.clearSegments();
            progressView.clearSegments();
        } else {
            recordButton.setImageResource(R.drawable.box_quickcam_start_record_selector);
        }

        // The hint reads "continue" only when segments remain.
        if (recorder.isSegmentsEmpty()) {
            tipsText.setText("点击拍摄");
        } else {
            tipsText.setText("继续拍摄");
        }

        if (cameraCount > 1) {
            cameraSwapView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no event reaches a finishing activity.
        EventBus2.unregister(eventListener);
        super.onDestroy();
        if (recorder != null) {
            recorder.release();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the library first and only leaves the screen when no library is shown.
        if (libraryFragment != null) {
            hideLibrary();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 设置视频类型
     * 
     * @param vType 视频类型
     */
    final void setRecordMode(int vType) {
        // A repeated type is ignored; the delete handler uses the -1 sentinel to get past this
        // check.
        if (vType != videoType) {
            videoType = vType;
            typeSelectView.setMediaType(videoType);
            typeSelectView.setVisibility(View.VISIBLE);
            typeSelectView.setEnabled(true);
            deleteFragView.setVisibility(View.GONE);
            recordCompleteView.setVisibility(View.GONE);
            canSwitchMode = true;
            // Type 1 has no fragment, offers the local pickers and uses camera 0. Types 2 and 3
            // show their fragment, use camera 1 and leave the record button disabled until
            // setRecordIcon enables it.
            switch (vType) {
                case 1:
                    showFragment(null);

                    localVideoView.setVisibility(View.VISIBLE);
                    localPhotoView.setVisibility(View.VISIBLE);

                    applyRecordMode(0);
                    progressView.setMaxDuration(18000L);
                    progressView.setMode(0);

                    if (recorder != null) {
                        recorder.setDurationLimit(180, 50);
                    }

                    recordButton.setImageResource(R.drawable.box_quickcam_start_record_selector);
                    recordButton.setEnabled(true);
                    break;
                case 2:
                    showFragment(jokeRecordFragment);

                    localVideoView.setVisibility(View.GONE);
                    localPhotoView.setVisibility(View.GONE);

                    applyRecordMode(1);
                    progressView.setMaxDuration(18000L);
                    progressView.setMode(0);

                    if (recorder != null) {
                        recorder.setDurationLimit(180, 50);
                    }
                    recordButton.setImageResource(R.drawable.box_quickcam_record_disable);
                    recordButton.setEnabled(false);
                    break;
                case 3:
                    showFragment(castShowRecordFragment);

                    localVideoView.setVisibility(View.GONE);
                    localPhotoView.setVisibility(View.GONE);

                    applyRecordMode(1);
                    // Type 3 sets no max duration or recorder limit here; setRecordProgress
                    // supplies both before recording starts.
                    progressView.setMode(8);

                    recordButton.setImageResource(R.drawable.box_quickcam_record_disable);
                    recordButton.setEnabled(false);
                    break;
            }
        }
    }

    /**
     * Only toggles the camera when the requested id differs. The work is synchronous, so busy, the
     * selector lock and the loading view are all reset within one call. With no recorder nothing
     * happens, not even the recordMode update.
     */
    private void applyRecordMode(int can) {
        if (!busy && recorder != null) {
            busy = true;
            typeSelectView.setEnabled(false);
            loadingView.setVisibility(View.VISIBLE);
            if (recordMode != can) {
                recorder.toggleCamera();
                recordMode = can;
            }
            updateFlashVisibility();
            busy = false;
            typeSelectView.setEnabled(true);
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns early if already recording. Otherwise it locks type switching, hides the swap and
     * picker buttons, and starts segment recording (types 1 and 2) or one single recording (type
     * 3).
     */
    private void updateRecordingControls() {
        if (recorder.recordState == BoxMediaRecorderBase.RecordState.RECORDING) {
            return;
        }
        canSwitchMode = false;
        typeSelectView.setEnabled(false);
        typeSelectView.setVisibility(View.INVISIBLE);

        cameraSwapView.setVisibility(View.INVISIBLE);
        localPhotoView.setVisibility(View.GONE);
        localVideoView.setVisibility(View.GONE);

        if (videoType == 1 || videoType == 2) {
            recordCompleteView.setVisibility(View.VISIBLE);
            tipsText.setText("暂停拍摄");
            recorder.startRecord();
            recordButton.setImageResource(R.drawable.box_quickcam_media_stop_record_selector);
            deleteFragView.setVisibility(View.GONE);
        } else if (videoType == 3) {
            tipsText.setText("取消拍摄");
            recorder.startSingleRecord(false);
            recordButton.setImageResource(R.drawable.box_quickcam_castshow_cancel_record_selector);
        }
    }

    /**
     * Pauses without clearing segments, so the next tap resumes. The delete button is reset to its
     * select image.
     */
    private void resetRecordingControls() {
        tipsText.setText("继续拍摄");
        if (cameraCount > 1) {
            cameraSwapView.setVisibility(View.VISIBLE);
        }
        if (recorder != null) {
            recorder.pauseRecord();
        }
        recordButton.setImageResource(R.drawable.box_quickcam_start_record_selector);
        deleteFragView.setImageResource(R.drawable.box_quickcam_sel_media_frag_to_del_selector);
        deleteFragView.setVisibility(View.VISIBLE);
    }

    /**
     *  设置录制时长并开始录制
     * @param duration 录制时长
     */
    public final void setRecordProgress(int duration) {
        // The limit is set before updateRecordingControls starts recording. The progress view gets
        // duration × 100, so 150 gives 15000.
        if (recorder != null) {
            recorder.setDurationLimit(duration, 0);
        }
        progressView.setMaxDuration((long) (duration * 100));
        updateRecordingControls();
    }

    /**
     * 切换显示Fragment
     */
    private void showFragment(BoxBaseFragment fragment) {
        // Re-showing the current fragment does nothing. Otherwise the old one is removed, and the
        // new one is added and shown in separate transactions. Passing null only removes.
        if (currentFragment != null) {
            if (currentFragment == fragment) {
                return;
            }
            getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
        }

        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.quickcam_media_type_layout, fragment).commit();
            getSupportFragmentManager().beginTransaction().show(fragment).commit();
        }
        currentFragment = fragment;
    }

    /**
     * 展示片库视图
     */
    public final void showLibrary(ArrayList<CastShowTypeDesc> allTypes, int curType) {
        // The fragment is built and animated only the first time. Later calls reuse it and replace
        // without the custom animation.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (libraryFragment == null) {
            libraryFragment = QuickcamLibraryFragment.newInstance(allTypes, curType);
            transaction.setCustomAnimations(R.anim.below_in_anim, R.anim.below_out_anim);
        }

        transaction.replace(R.id.quickcam_lib_layout, libraryFragment).commit();
    }

    /**
     * 隐藏片库视图
     */
    public final void hideLibrary() {
        // Clearing the field re-enables onClick and normal back handling.
        if (libraryFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.below_in_anim, R.anim.below_out_anim);
            transaction.remove(libraryFragment).commit();
            libraryFragment = null;
        }

        topOperateLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The record button is enabled only here after types 2 and 3 disable it.
     */
    public final void setRecordIcon(int icon) {
        recordButton.setImageResource(icon);
        recordButton.setEnabled(true);
    }

    /**
     * The type order is 1, 3, 2: next goes 1→3→2 and stops at 2. Prev goes 2→3→1 and stops at 1.
     */
    public final void switchToNextMode() {
        if (!busy && canSwitchMode) {
            if (videoType == 3) {
                setRecordMode(2);
            } else if (videoType == 1) {
                setRecordMode(3);
            }
        }
    }

    public final void switchToPrevMode() {
        if (!busy && canSwitchMode) {
            if (videoType == 2) {
                setRecordMode(3);
            } else if (videoType == 3) {
                setRecordMode(1);
            }
        }
    }

    /**
     * Does nothing without a recorder, leaving the flash button as it was.
     */
    private void updateFlashVisibility() {
        if (recorder != null) {
            if (recorder.isFlashSupported()) {
                flashToggleView.setVisibility(View.VISIBLE);
            } else {
                flashToggleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Any tap dismisses the guide and saves that it is no longer needed.
        if (guideLayout.isShown()) {
            guideLayout.setVisibility(View.GONE);
            PreferenceService.getInstance().setIsNeedCastShowGuide(false);
        }
        // While the library is open, taps only dismiss the guide.
        if (libraryFragment != null) {
            return;
        }
        if (v == cameraSwapView) {
            Logger.debug("camera swap");
            // Disabled to stop repeat taps during the switch; DelayedSwapReset is posted for 1000
            // ms later.
            cameraSwapView.setEnabled(false);
            // Flips between camera 0 and 1 and keeps recordMode in step, so later applyRecordMode
            // comparisons stay correct.
            if (recordMode == 0) {
                recorder.switchCamera(1);
                recordMode = 1;
            } else {
                recorder.switchCamera(0);
                recordMode = 0;
            }
            updateFlashVisibility();
            cameraSwapView.postDelayed(new DelayedSwapReset(this), 1000);
        } else if (v == recordButton) {
            // While recording, types 1 and 2 pause and keep their segments; type 3 aborts and
            // clears everything.
            if (recorder.recordState == BoxMediaRecorderBase.RecordState.RECORDING) {
                switch (videoType) {
                    case 1:
                        resetRecordingControls();
                        break;
                    case 2:
                        resetRecordingControls();
                        break;
                    case 3:
                        // 停止录制
                        if (castShowRecordFragment != null) {
                            castShowRecordFragment.stopCountdown();
                        }
                        tipsText.setText("点击拍摄");
                        typeSelectView.setVisibility(View.VISIBLE);
                        typeSelectView.setEnabled(true);
                        canSwitchMode = true;
                        if (cameraCount > 1) {
                            cameraSwapView.setVisibility(View.VISIBLE);
                        }
                        if (recorder != null) {
                            recorder.pauseRecord();
                            recorder.clearSegments();
                            progressView.clearSegments();
                        }
                        recordButton.setImageResource(R.drawable.box_quickcam_castshow_record_selector);
                        break;
                }
            } else {
                // When not recording, types 1 and 2 start or resume recording at once (type 2
                // first hides the joke resource list); type 3 only starts a countdown.
                switch (videoType) {
                    case 1:
                        updateRecordingControls();
                        break;
                    case 2:
                        if (jokeRecordFragment != null) {
                            jokeRecordFragment.hideResList();
                        }
                        updateRecordingControls();
                        break;
                    case 3:
                        // 开始录制
                        if (castShowRecordFragment != null) {
                            // A tap during the countdown cancels it and restores the selector.
                            // Otherwise the countdown starts and type switching is locked.
                            boolean flag = castShowRecordFragment.isCounting();
                            if (flag) {
                                typeSelectView.setVisibility(View.VISIBLE);
                                typeSelectView.setEnabled(true);
                                canSwitchMode = true;
                                castShowRecordFragment.stopCountdown();
                                recordButton
                                        .setImageResource(R.drawable.box_quickcam_castshow_record_selector);
                                tipsText.setText("点击拍摄");
                                break;
                            }

                            canSwitchMode = false;
                            typeSelectView.setEnabled(false);
                            typeSelectView.setVisibility(View.INVISIBLE);
                            castShowRecordFragment.startCountdown();
                            recordButton
                                    .setImageResource(R.drawable.box_quickcam_castshow_cancel_record_selector);
                            tipsText.setText("取消拍摄");
                        }
                        break;
                }
            }
        } else if (v == flashToggleView) {
            if (recorder != null) {
                recorder.toggleFlash();
            }
        } else if (v == localVideoView) {
            Intent intent = new Intent(this, BoxVideoSelectActivity.class);
            if (getIntent().hasExtra("bar_info")) {
                intent.putExtra("bar_info",
                        (BarInfo) getIntent().getSerializableExtra("bar_info"));
            }
            if (getIntent().hasExtra("topic")) {
                intent.putExtra("topic",
                        getIntent().getStringExtra("topic"));
            }
            startActivity(intent);
        } else if (v == localPhotoView) {
            Intent intent = new Intent(this, BoxPhotoMultiSelectActivity.class);
            if (getIntent().hasExtra("bar_info")) {
                intent.putExtra("bar_info",
                        (BarInfo) getIntent().getSerializableExtra("bar_info"));
            }
            if (getIntent().hasExtra("topic")) {
                intent.putExtra("topic",
                        getIntent().getStringExtra("topic"));
            }
            startActivity(intent);
        } else if (v == recordCompleteView) {
            if (recorder != null) {
                // Finishes only if the recorder reports enough duration; the results arrive later
                // in onRecordFinished.
                if (recorder.isDurationEnough()) {
                    recorder.finishRecord();
                } else {
                    ToastUtil.show("视频太短,请继续拍摄");
                }
            }
        } else if (v.getId() == R.id.quickcam_btn_record_close_iv) {
            finish();
        } else if (v == guideLayout) {
            guideLayout.setVisibility(View.GONE);
            PreferenceService.getInstance().setIsNeedCastShowGuide(false);
        } else if (v == deleteFragView) {
            if (recorder != null && !recorder.isSegmentsEmpty()) {
                // The delete button's image follows toggleDeleteSegment's result: true restores
                // the select image, false shows the delete image.
                if (recorder.toggleDeleteSegment()) {
                    deleteFragView
                            .setImageResource(R.drawable.box_quickcam_sel_media_frag_to_del_selector);
                } else {
                    deleteFragView.setImageResource(R.drawable.box_quickcam_del_media_frag_selector);
                }
                // Once every segment is gone, type 2 brings back its resource list, and any other
                // type is reapplied in full.
                if (recorder.isSegmentsEmpty()) {
                    if (videoType == 2 && jokeRecordFragment != null) {
                        jokeRecordFragment.showResList();
                        typeSelectView.setVisibility(View.VISIBLE);
                        typeSelectView.setEnabled(true);
                        deleteFragView.setVisibility(View.GONE);
                        recordCompleteView.setVisibility(View.GONE);
                        tipsText.setText("点击拍摄");
                        canSwitchMode = true;
                    } else {
                        // 重置videoType以强制重新应用当前类型
                        int curMode = videoType;
                        // -1 never equals a real type, so setRecordMode runs its full reset for
                        // the same type.
                        videoType = -1;
                        setRecordMode(curMode);
                        tipsText.setText("点击拍摄");
                    }
                }
            }
        }
    }

    @Override
    public final long adjustStopTime(long exactTime) {
        long time;
        if (videoType == 3) {
            castShowRecordFragment.stopCountdown();
            time = System.currentTimeMillis() + 90;
            recorder.setStopTime(time);
        } else {
            time = exactTime;
        }
        return time;
    }

    @Override
    public final void onProcessing() {
        loadingView.setMessage("处理中");
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onSegmentsChanged(ArrayList<RecordSegment> segments) {
        progressView.loadSegments(segments);
    }

    /**
     * Hides the loader, forwards the intent's bar_info and topic, and routes type 3 to the
     * cast-show preview and other types to the video preview. The joke index is 0 except for type
     * 2. The screen finishes afterwards.
     */
    @Override
    public final void onRecordFinished(ArrayList<String> outputList, String audioPath, int width,
            int height) {
        loadingView.setVisibility(View.GONE);
        BarInfo barInfo = (BarInfo) getIntent().getSerializableExtra("bar_info");
        String topic = getIntent().getStringExtra("topic");
        if (videoType == 3) {
            IntentRouter.startCastShowPreview(this, outputList, castShowRecordFragment.lyricPath,
                    castShowRecordFragment.mediaPath, "EvteRex_Source=Original", width, height,
                    videoType, castShowRecordFragment.castShowId, barInfo, topic);
        } else {
            int jokeIndex = 0;
            if (videoType == 2) {
                jokeIndex = jokeRecordFragment.selectedShowId;
            }

            IntentRouter.startVideoPreview(this, outputList, null, audioPath, "EvteRex_Source=Original", width,
                    height, 1, videoType, jokeIndex, true, barInfo, topic);
        }
        finish();
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
    }
}
