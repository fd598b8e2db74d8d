/*
 * Runs a camera recording screen with three capture modes, switched by swiping across the preview
 * or through the type selector. Each mode attaches its own child fragment (or none), picks a
 * camera and sets up the progress bar and record button. One VideoRecord2 bound to the GL surface
 * view drives the camera: it is built in initData, resumed in onResume and released in onPause.
 * When the progress bar fills or the complete button is tapped, finishRecording stops the recorder
 * on a background task, builds the output file (mixing background music in for type 3), opens the
 * media preview and finishes. The flags operable, processing and switchingCamera, shared by the
 * click, swipe and lifecycle code, block input while a countdown, camera switch or export is
 * running.
 */
package com.duowan.lolbox.quickcamrecord;

import MDW.BarInfo;
import MDW.CastShowTypeDesc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.ToastUtil;
import com.duowan.imbox.task.BackgroundTaskExecutor;
import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.BoxBaseFragmentActivity;
import com.duowan.lolbox.PathManager;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.Callbacks;
import com.duowan.lolbox.heziui.callback.Method;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.videoeditor.VideoEditorHelper;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.MediaRecordProgressView2;
import com.duowan.lolbox.view.MediaTypeSelectView;
import com.zalsaza.mediarecord.MediaRecordOnInfoError;
import com.zalsaza.mediarecord2.VideoExport;
import com.zalsaza.mediarecord2.VideoFilter;
import com.zalsaza.mediarecord2.VideoGLSurfaceView;
import com.zalsaza.mediarecord2.VideoRecord;
import com.zalsaza.mediarecord2.VideoRecord2;
import com.zalsaza.mediarecord2.VideoRecordException;
import com.zalsaza.mediarecord2.VideoUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class QuickcamMediaRecordActivity2 extends BoxBaseFragmentActivity implements View.OnClickListener {
    /**
     * Created lazily the first time type 2 is selected, so it stays null until then;
     * finishRecording reads selectedShowId from it and onPause calls back into it while type 2 is
     * active.
     */
    public QuickcamJokeRecordFragment jokeRecordFragment;
    /**
     * Created lazily on the first switch to type 3; onPause, finishRecording and the record button
     * branch for type 3 dereference it, which is only reached once switchMediaType has created it.
     */
    public QuickcamCastshowRecordFragment castShowRecordFragment;
    private LoadingView loadingView;
    private ImageView recordButton, deleteButton, beautyButton;
    private View flashView, cameraSwapView, localVideoButton, localPhotoButton, topOperateLayout, recordCompleteButton;
    private TextView recordTipsView;
    private RelativeLayout surfaceLayout, guideLayout;
    private VideoGLSurfaceView glSurfaceView;
    private VideoRecord2 videoRecord;
    /**
     * Recorded segments in recording order; the delete button only ever acts on the last element,
     * and buildOutputPath joins them when there is more than one.
     */
    private ArrayList<MediaFragment> mediaFragments;
    /**
     * currentFragment is the mode fragment in quickcam_media_type_layout (null for type 1); the
     * two library fragments are cached per nCastShowType; a non-null shownLibraryFragment makes
     * onClick ignore every tap and makes back close the library.
     */
    private BoxBaseFragment currentFragment, firstLibraryFragment, secondLibraryFragment, shownLibraryFragment;
    private MediaRecordProgressView2 progressView;
    private MediaTypeSelectView mediaTypeSelectView;
    /**
     * mediaType starts at 1, and switchMediaType returns early on an equal type, so launching with
     * type 1 skips that method's UI setup and leaves the views as initView found them.
     */
    private int cameraId = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK, mediaType = 1,
            cameraCount = 0;
    // 正在切换摄像头是置为true, 防止连续快速切换
    private boolean switchingCamera = false;
    /**
     * operable is cleared only while a type 3 countdown runs and gates the swipe handlers;
     * processing is set by finishRecording and is not cleared anywhere in this class, so most
     * buttons stay inert until the activity finishes.
     */
    private boolean operable = true, processing = false, torchOn = false, beautyOn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_quickcam_record_activity2);
        // With no media directory the activity finishes before any view or recorder is set up; a
        // finish() from onCreate goes straight to onDestroy, so onResume and onPause don't run
        // against the null fields.
        if (PathManager.getInstance().getMediaDir() == null) {
            ToastUtil.show("请检查SD卡");
            finish();
        } else {
            // Order matters: initData reads views found by initView, and initListener attaches
            // listeners to those same views.
            initView();
            initData();
            initListener();
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Reopens the camera that onPause released with releaseAll; a failure is only logged
            // and leaves the preview dark.
            videoRecord.onResume();
        } catch (VideoRecordException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Puts the UI back into the idle state, since the recording in progress is stopped further
        // down.
        recordButton.setImageResource(R.drawable.box_quickcam_start_record_selector);
        progressView.pauseRecord();

        // A type 3 take cannot be resumed: the countdown is stopped, the segments and progress are
        // discarded and the type selector is unlocked again.
        if (mediaType == 3) {
            castShowRecordFragment.stopCountdown();
            if (castShowRecordFragment.isReadyToRecord()) {
                recordButton.setImageResource(R.drawable.box_quickcam_castshow_record_selector);
            } else {
                recordButton.setImageResource(R.drawable.box_quickcam_record_disable);
            }
            mediaTypeSelectView.setVisibility(View.VISIBLE);
            mediaTypeSelectView.setEnabled(true);
            operable = true;
            progressView.reset();
            mediaFragments.clear();
        } else if (mediaType == 2) {
            // For type 2 the resource list comes back, and the record button stays disabled until
            // the fragment reports a selection.
            jokeRecordFragment.showResList();
            if (!jokeRecordFragment.hasSelection()) {
                recordButton.setImageResource(R.drawable.box_quickcam_record_disable);
            }
        }

        // Type 1 and 2 segments survive the pause, so the tip offers to continue when any remain.
        if (mediaFragments.size() == 0) {
            recordTipsView.setText("点击拍摄");
        } else {
            recordTipsView.setText("继续拍摄");
        }

        // An active recording is stopped with the same arguments as pauseRecording before
        // releaseAll frees the camera for other apps.
        if (videoRecord != null) {
            if (videoRecord.getRecordState()) {
                try {
                    videoRecord.stopRecord(true, true);
                } catch (VideoRecordException e) {
                    e.printStackTrace();
                }
            }
            videoRecord.releaseAll();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open library panel and only leaves the screen when none is shown.
        if (shownLibraryFragment != null) {
            hideLibrary();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks or a missing result intent are ignored and the user stays on the
        // recording screen.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Request code 0 comes from localVideoButton; the picked file goes straight to the
            // preview as type 1 and this screen finishes so it is not left on the back stack.
            if (requestCode == 0) {// 本地视频
                String sourceVideoPath = data.getStringExtra("video_path");
                openMediaPreview(sourceVideoPath, null, "EvteRex_Source=External", 1,
                        1, 0);
                finish();
            } else if (requestCode == 1) {// 本地图片
                String sourceVideoPath = data.getStringExtra("video_path");
                openMediaPreview(sourceVideoPath, null, "EvteRex_Source=Original", 1,
                        0, 0);
                finish();
            }
        }
    }

    public void initView() {
        // The loading overlay is attached to the root hidden and is shown during camera switches
        // and while finishRecording runs.
        loadingView = new LoadingView(this);
        loadingView.setVisibility(View.GONE);
        loadingView.attachToRoot(this);
        recordButton = (ImageView) findView(R.id.quickcam_btn_record);
        guideLayout = (RelativeLayout) findView(R.id.quicam_guide_rl);
        recordTipsView = (TextView) findView(R.id.quickcam_record_tips);
        cameraSwapView = findView(R.id.quickcam_btn_camera_swap_iv);
        flashView = findView(R.id.quickcam_btn_flash_togle_iv);
        beautyButton = (ImageView) findView(R.id.quickcam_btn_beauty_iv);
        localVideoButton = findView(R.id.quickcam_btn_src_local_video);
        localPhotoButton = findView(R.id.quickcam_btn_src_local_photo);
        topOperateLayout = findView(R.id.quickcam_media_record_top_operate_layout);
        recordCompleteButton = findView(R.id.quickcam_btn_record_complete);
        surfaceLayout = (RelativeLayout) findView(R.id.quickcam_record_sfv_layout);
        deleteButton = (ImageView) findView(R.id.quickcam_btn_del_frag);
        progressView = (MediaRecordProgressView2) findView(R.id.media_record_progressview);
        mediaTypeSelectView = (MediaTypeSelectView) findView(R.id.media_type_select_view);
        glSurfaceView = (VideoGLSurfaceView) findView(R.id.gl_surfaceview);
        // The guide overlay appears until the first tap anywhere, which clears the preference in
        // onClick.
        if (PreferenceService.getInstance().getIsNeedCastShowGuide()) {
            guideLayout.setVisibility(View.VISIBLE);
        }
    }

    public void initData() {
        // Runs before the recorder is created in initRecorder below.
        VideoEditorHelper.prepare();
        mediaFragments = new ArrayList<MediaFragment>();
        // 打开前置还是后置摄像头
        int type = getIntent().getIntExtra("extra_video_type", 1);
        // Extra type 1 selects the back camera; any other value, including 2 and 3, selects the
        // front camera.
        if (type == 1) {
            cameraId = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        } else {
            cameraId = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
        // 切换到对应的拍摄类型
        switchMediaType(type);

        // 初始化VideoRecord2
        initRecorder();

        // Runs after initRecorder has set the swap button's visibility, and can only make it
        // visible, never hide it.
        cameraCount = Camera.getNumberOfCameras();
        if (cameraCount >= 2) {
            cameraSwapView.setVisibility(View.VISIBLE);
        }
    }

    public void initListener() {
        beautyButton.setOnClickListener(this);
        cameraSwapView.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        flashView.setOnClickListener(this);
        recordCompleteButton.setOnClickListener(this);
        localVideoButton.setOnClickListener(this);
        localPhotoButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        guideLayout.setOnClickListener(this);
        // The progress view calls recordCompleteCallback when it fills up, which leads to
        // finishRecording.
        progressView.setRecordCompleteListener(recordCompleteCallback);
        findView(R.id.quickcam_btn_record_close_iv).setOnClickListener(this);
        // Selector taps take the same path as swipes, but without the one-second throttle that
        // swipeLeft and swipeRight apply.
        mediaTypeSelectView.setOnMediaTypeSelectListener(new Method.Func1<Integer, Void>() {
            @Override
            public Void invoke(Integer p) {
                switchMediaType(p);
                return null;
            }
        });
    }

    /**
     * Time of the last accepted swipe; swipeLeft and swipeRight ignore swipes that come within
     * 1000 ms of it.
     */
    long lastSwitchTime = 0;

    private void switchMediaType(int type) {
        // 防止不必要的切换
        if (type == mediaType) {
            return;
        }

        mediaType = type;
        mediaTypeSelectView.setMediaType(type);
        // Segment controls are hidden on every switch; pauseRecording shows the delete button
        // again after the first segment.
        deleteButton.setVisibility(View.GONE);
        recordCompleteButton.setVisibility(View.GONE);

        switch (type) {
        case 1:// 视频
            // Type 1 uses no child fragment, so whatever mode fragment is attached gets removed.
            switchFragment(null);
            localVideoButton.setVisibility(View.VISIBLE);
            localPhotoButton.setVisibility(View.VISIBLE);
            // 使用后摄像头
            switchCamera(android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK);
            progressView.setMaxDuration(18000L);
            progressView.setMinTagVisibility(View.VISIBLE);
            recordButton.setImageResource(R.drawable.box_quickcam_start_record_selector);
            recordButton.setEnabled(true);
            break;
        case 2:// 字幕
            if (jokeRecordFragment == null) {
                jokeRecordFragment = new QuickcamJokeRecordFragment();
            }
            switchFragment(jokeRecordFragment);
            localVideoButton.setVisibility(View.GONE);
            localPhotoButton.setVisibility(View.GONE);
            // 使用前摄像头
            switchCamera(android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
            progressView.setMaxDuration(18000L);
            progressView.setMinTagVisibility(View.VISIBLE);
            // Types 2 and 3 start with a disabled record button; their fragments enable it through
            // setRecordButtonImage once they are ready.
            recordButton.setImageResource(R.drawable.box_quickcam_record_disable);
            recordButton.setEnabled(false);
            break;
        case 3:// 直播
            if (castShowRecordFragment == null) {
                castShowRecordFragment = new QuickcamCastshowRecordFragment();
            }
            switchFragment(castShowRecordFragment);
            localVideoButton.setVisibility(View.GONE);
            localPhotoButton.setVisibility(View.GONE);
            // 使用前摄像头
            switchCamera(android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT);
            // Type 3 sets no maximum duration here, so the progress view keeps its previous limit
            // unless setMaxDuration is called.
            progressView.setMinTagVisibility(View.GONE);
            recordButton.setImageResource(R.drawable.box_quickcam_record_disable);
            recordButton.setEnabled(false);
            break;
        }
        // Every switch ends by unlocking the selector and setting operable, even after a countdown
        // had locked it.
        enableTypeSelect();
    }

    private void switchCamera(int id) {
        // Acts only when the camera really changes, no switch is already under way and the
        // recorder exists; during initData the last condition fails.
        if (cameraId != id && !switchingCamera && videoRecord != null) {
            // The flag and loading overlay are set and cleared within this same synchronous call,
            // so they only matter for code that runs during videoRecord.switchCamera.
            switchingCamera = true;
            mediaTypeSelectView.setEnabled(false);
            loadingView.setVisibility(View.VISIBLE);
            cameraId = id;
            try {
                videoRecord.switchCamera(cameraId);
            } catch (VideoRecordException e) {
                e.printStackTrace();
            }
            // The flash button follows cameraId, so it is hidden after a switch to the front
            // camera.
            updateFlashVisibility();
            switchingCamera = false;
            mediaTypeSelectView.setEnabled(true);
            loadingView.setVisibility(View.GONE);
        }
    }

    private void setupPreviewLayout() {
        // The size is only known after layout, so the preview size is set from a global layout
        // listener, which removes itself once it has applied a size.
        surfaceLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                float width = surfaceLayout.getMeasuredWidth();
                float height = surfaceLayout.getMeasuredHeight();
                // A zero size means layout has not happened yet; returning early keeps the
                // listener registered for the next pass.
                if (width == 0 || height == 0) {
                    return;
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) glSurfaceView.getLayoutParams();
                // Fits a 3:4 (width:height) preview, centred: a 1080x1920 layout has ratio 0.5625,
                // so height becomes 1080*4/3 = 1440; a 1200x1200 layout has ratio 1, so width
                // becomes 1200*3/4 = 900.
                if (width / height > (float) 3 / 4) {
                    layoutParams.width = (int) (height * 3f / 4);
                } else {
                    layoutParams.height = (int) (width * 4f / 3);
                }
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                glSurfaceView.setLayoutParams(layoutParams);
                // removeOnGlobalLayoutListener exists only from API 16, so older devices use the
                // deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT > 15) {
                    surfaceLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    surfaceLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    /**
     * The argument is not read; every caller gets the same fixed message.
     */
    private void showUnavailableToast(boolean hitCutTips) {
        ToastUtil.showMessage("已停止使用");
    }

    /**
     * 停止录制
     */
    private void pauseRecording() {
        // Ends the current segment but keeps the earlier ones, so recording can continue and the
        // delete button can act on the last segment.
        recordTipsView.setText("继续拍摄");
        try {
            progressView.pauseRecord();
            DWLogPrint.debug("before stop");
            videoRecord.stopRecord(true, true);
            DWLogPrint.debug("after stop");
        } catch (Exception e) {
            e.printStackTrace();
        }
        recordButton.setImageResource(R.drawable.box_quickcam_start_record_selector);
        // The delete button starts in its select image, so the first tap only marks the last
        // segment (see the delete branch in onClick).
        deleteButton.setImageResource(R.drawable.box_quickcam_sel_media_frag_to_del_selector);
        deleteButton.setVisibility(View.VISIBLE);
        // Uses the count from initData, so the swap button only reappears on devices with more
        // than one camera.
        if (cameraCount > 1) {
            cameraSwapView.setVisibility(View.VISIBLE);
        }
        beautyButton.setVisibility(View.VISIBLE);
    }

    /**
     * 停止录制并重置录像UI
     */
    private void resetRecordUi() {
        recordTipsView.setText("点击拍摄");
        enableTypeSelect();
        // Unlike the other paths, this decides the swap button from
        // VideoRecord.isCameraSupported(1) rather than from cameraCount.
        if (!VideoRecord.isCameraSupported(1)) {
            cameraSwapView.setVisibility(View.GONE);
        } else {
            cameraSwapView.setVisibility(View.VISIBLE);
        }
        beautyButton.setVisibility(View.VISIBLE);

        // Used when a type 3 take is stopped: the no-argument stopRecord is called and all
        // segments and progress are thrown away instead of kept.
        if (videoRecord != null) {
            try {
                videoRecord.stopRecord();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaFragments.clear();
            progressView.reset();
        }
    }

    private void finishRecording() {
        // Set first, so that clicks arriving while the background work runs are ignored by the
        // branches that check it.
        processing = true;
        progressView.pauseRecord();
        // runOnUiThread runs at once on the UI thread and posts otherwise, so the overlay works
        // whether the progress callback or a button click started this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.VISIBLE);
                loadingView.setMessage("正在处理中...");
            }
        });
        // Stopping, joining and exporting block, so they run on a background task rather than the
        // UI thread.
        BackgroundTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    videoRecord.stopRecord(true, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // castShowId stays 0 and lyricPath stays null for type 1.
                int castShowId = 0;
                // Joining the segments happens here, after the final stop, so the segment that was
                // just being recorded is included.
                String qjPath = buildOutputPath(), lyricPath = null;

                // 直播
                if (mediaType == 3) {
                    String musicPath = castShowRecordFragment.mediaPath;
                    lyricPath = castShowRecordFragment.lyricPath;
                    castShowId = castShowRecordFragment.castShowId;

                    VideoExport videoExport = new VideoExport(null, QuickcamMediaRecordActivity2.this);
                    VideoFilter videoFilter = new VideoFilter(QuickcamMediaRecordActivity2.this);
                    videoFilter.setBackgroundMusic(musicPath, 0, 1, false);
                    videoExport.setmVideoFilter(videoFilter);
                    File destDir = PathManager.getInstance().getMediaDir();
                    File exportFile = new File(destDir, System.currentTimeMillis() + ".mp4");

                    videoExport.setPath(qjPath, exportFile.getAbsolutePath());
                    videoExport.setVideoComment("EvteRex_Source=Original");
                    videoExport.filterVideoExport();
                    videoExport.release();
                    qjPath = exportFile.getAbsolutePath();
                } else if (mediaType == 2) {
                    // 字幕
                    castShowId = jokeRecordFragment.selectedShowId;
                }
                // The preview gets the original sourceType, mediaType as it stands now, and source
                // 2; the activity then finishes so back does not return to a stopped camera.
                openMediaPreview(qjPath, lyricPath, "EvteRex_Source=Original", mediaType, 2,
                        castShowId);
                QuickcamMediaRecordActivity2.this.finish();
            }
        });
    }

    private void openMediaPreview(String videoPath, String musicPath, String sourceType, int mediaType, int source,
            int castShowId) {
        // The "bar_info" and "topic" extras of the intent that opened this screen are passed on
        // unchanged to the preview.
        ActivityNavigationUtil.toMediaPreviewActivity(QuickcamMediaRecordActivity2.this, videoPath, musicPath,
                sourceType, mediaType, source, castShowId,
                (BarInfo) getIntent().getSerializableExtra("bar_info"),
                getIntent().getStringExtra("topic"));
    }

    /**
     * 进度条录满时的回调
     */
    private Method.Func1<Integer, Void> recordCompleteCallback = new Method.Func1<Integer, Void>() {
        @Override
        public Void invoke(Integer p) {
            finishRecording();
            return null;
        }
    };

    // 设置拍摄最大时长
    public void setMaxDuration(int second) {
        DWLogPrint.debug("duration: " + second);
        // Unlike the 18000L passed in switchMediaType, the value given here comes from the caller
        // in seconds; the toast is shown on every call.
        progressView.setMaxDuration(second);
        showUnavailableToast(true);
    }

    private void switchFragment(BoxBaseFragment to) {
        // Switching to the fragment already shown is a no-op; otherwise the old one is removed,
        // not hidden, and the instance kept in its field is added again on a later switch.
        if (currentFragment != null) {
            if (currentFragment == to) {
                return;
            }
            getSupportFragmentManager().beginTransaction().remove(currentFragment).commit();
        }
        if (to != null) {
            // Adding and showing are committed as two separate transactions; a null target only
            // removes the current fragment.
            getSupportFragmentManager().beginTransaction().add(R.id.quickcam_media_type_layout, to).commit();
            getSupportFragmentManager().beginTransaction().show(to).commit();
        }
        currentFragment = to;
    }

    public void showLibrary(ArrayList<CastShowTypeDesc> castShowTypeDescList, int nCastShowType) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.below_in_anim, R.anim.below_out_anim);
        // Each nCastShowType (0 or 1) has one cached fragment: the first call creates it from the
        // list, and later calls only show it again, so a later list argument is ignored.
        if (nCastShowType == 0) {
            if (firstLibraryFragment == null) {
                firstLibraryFragment = QuickcamLibraryFragment.newInstance(castShowTypeDescList, nCastShowType);
                transaction.add(R.id.quickcam_lib_layout, firstLibraryFragment).commit();
            } else {
                transaction.show(firstLibraryFragment).commit();
            }
            shownLibraryFragment = firstLibraryFragment;
        } else if (nCastShowType == 1) {
            if (secondLibraryFragment == null) {
                secondLibraryFragment = QuickcamLibraryFragment.newInstance(castShowTypeDescList, nCastShowType);
                transaction.add(R.id.quickcam_lib_layout, secondLibraryFragment).commit();
            } else {
                transaction.show(secondLibraryFragment).commit();
            }
            shownLibraryFragment = secondLibraryFragment;
        }
    }

    public void hideLibrary() {
        if (shownLibraryFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.below_in_anim, R.anim.below_out_anim);
            // Hiding rather than removing keeps the fragment so showLibrary can show it again
            // without rebuilding it.
            transaction.hide(shownLibraryFragment).commit();
            shownLibraryFragment = null;
        }

        // The top buttons are made visible even when no library was open.
        topOperateLayout.setVisibility(View.VISIBLE);
    }

    private void initRecorder() {
        Bundle bundle = new Bundle();
        // These keys configure the VideoRecord2 built below; the 480x640 portrait size matches the
        // 3:4 preview ratio that setupPreviewLayout applies.
        bundle.putInt("cameraId", cameraId);
        bundle.putInt("video_bitrate", 600000);
        bundle.putInt("video_width", 480);
        bundle.putInt("video_height", 640);
        bundle.putInt("frame_rate", 10);
        bundle.putInt("video_crf", 12);
        bundle.putInt("focus_mode", 1);
        HashMap<String, String> metaData = new HashMap<String, String>();
        // The same comment string is passed as sourceType to the preview for recorded clips.
        metaData.put("Comment", "EvteRex_Source=Original");
        bundle.putSerializable("metadata_hashmap", metaData);
        bundle.putBoolean("auto_preview_size", true);
    try {
        videoRecord = new VideoRecord2(QuickcamMediaRecordActivity2.this, glSurfaceView, bundle);
        videoRecord.setOnInfoErrorListener(new MediaRecordOnInfoError() {
            @Override
            public void onInfoError(int arg1, String arg2) {
                DWLogPrint.debug("what: " + arg1 + "; msg: " + arg2);
            }
        });

        // Swipes are read from the preview itself, and returning true consumes every event so
        // ACTION_UP reaches this listener.
        glSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            float startX = 0;
            float startY = 0;
            float stopX = 0;
            float stopY = 0;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            startX = event.getX();
                            startY = event.getY();
                            break;

                        case MotionEvent.ACTION_UP:
                            stopX = event.getX();
                            stopY = event.getY();
                            float diffX = stopX - startX;
                            float diffY = stopY - startY;
                            // A swipe mostly vertical does nothing; a tie between the two
                            // distances counts as horizontal.
                            if (Math.abs(diffY) > Math.abs(diffX)) {//上下滑动时不处理
                            } else {
                                // Horizontal movement must reach 100 px: down at x=300 and up at
                                // x=150 gives diffX = -150, which calls swipeLeft; a 60 px move is
                                // ignored.
                                if (Math.abs(diffX) >= 100) {
                                    if (diffX > 0) {
                                        swipeRight();//手指往←-->向右边滑动
                                    } else {
                                        swipeLeft();//手指往-->←向左边滑动
                                    }
                                }
                            }
                            startX = stopX;
                            startY = stopY;
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

        });
        // Preview sizing and the flash and swap button states only get set up once the recorder
        // has been built.
        setupPreviewLayout();
        updateFlashVisibility();
        if (!VideoRecord.isCameraSupported(1)) {
            cameraSwapView.setVisibility(View.GONE);
        } else {
            cameraSwapView.setVisibility(View.VISIBLE);
        }
    } catch ( VideoRecordException e ) {
        e.printStackTrace();
        ToastUtil.show("摄像头打开失败!");
        QuickcamMediaRecordActivity2.this.finish();
    }
    }

    /**
     * Public so the mode fragments can give the record button their own image and enable it once
     * they are ready.
     */
    public void setRecordButtonImage(int resId) {
        recordButton.setImageResource(resId);
        recordButton.setEnabled(true);
    }

    public void swipeLeft() {
        // Ignored during a camera switch or a countdown, or within a second of the last switch: a
        // swipe at t=5000 is accepted, at 5800 rejected (800 <= 1000), at 6001 accepted.
        if (switchingCamera || !operable || System.currentTimeMillis() - lastSwitchTime <= 1000) {
            return;
        }

        lastSwitchTime = System.currentTimeMillis();

        // Left swipes go 1 → 3 → 2 and right swipes go back 2 → 3 → 1; the end modes do not wrap
        // around.
        if (mediaType == 3) {
            switchMediaType(2);
        } else if (mediaType == 1) {
            switchMediaType(3);
        }
    }

    public void swipeRight() {
        if (switchingCamera || !operable || System.currentTimeMillis() - lastSwitchTime <= 1000) {
            return;
        }

        lastSwitchTime = System.currentTimeMillis();

        if (mediaType == 2) {
            switchMediaType(3);
        } else if (mediaType == 3) {
            switchMediaType(1);
        }
    }

    /**
     * 前置摄像头时，隐藏闪光灯按钮
     */
    private void updateFlashVisibility() {
        if (cameraId == android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK) {
            flashView.setVisibility(View.VISIBLE);
        } else {
            flashView.setVisibility(View.GONE);
        }
    }

    private void enableTypeSelect() {
        // The selector is shown and enabled and the swipe handlers are unlocked together, so the
        // two input paths stay in step.
        mediaTypeSelectView.setVisibility(View.VISIBLE);
        mediaTypeSelectView.setEnabled(true);
        operable = true;
    }

    private void disableTypeSelect() {
        operable = false;
        mediaTypeSelectView.setEnabled(false);
        // INVISIBLE rather than GONE keeps the selector's space in the layout while a countdown
        // runs.
        mediaTypeSelectView.setVisibility(View.INVISIBLE);
    }

    // 根据录像片段数来决定输出一个文件还是合并成为一个文件
    private String buildOutputPath() {
        // Joining is synchronous and is reached from finishRecording's background task; with two
        // or more segments a new timestamped mp4 is written to the media directory.
        if (mediaFragments != null) {
            if (mediaFragments.size() > 1) {
                String destPath = new File(PathManager.getInstance().getMediaDir(), String.valueOf(System.currentTimeMillis()) + ".mp4").getAbsolutePath();
                ArrayList<String> videoPaths = new ArrayList<String>();
                for (int i = 0; i < mediaFragments.size(); i++) {
                    videoPaths.add(mediaFragments.get(i).mediaFilePath);
                }
                VideoUtils videoUtils = new VideoUtils(null, QuickcamMediaRecordActivity2.this);
                videoUtils.concatVideos(videoPaths, destPath);
                videoUtils.release();
                return destPath;
            } else if (mediaFragments.size() == 1) {
                return mediaFragments.get(0).mediaFilePath;
            }
    }
        // With no segments this returns null, and that null reaches the export or preview step as
        // the video path.
        return null;
    }

    /**
     * One recorded segment; isSelected records that the delete button has already marked it, so
     * the next tap deletes it. startTime and endTime are only read by toString here.
     */
    public static class MediaFragment {
        public String mediaFilePath = null;
        public boolean isSelected = false;
        public long startTime = 0;
        public long endTime = 0;

        @Override
        public String toString() {
            return "startTime: " + startTime + "; endTime: " + endTime;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        // Volume-up acts as a record button tap in types 1 and 2 when the button is enabled; with
        // no break, other cases fall into default and the system handles the key as usual.
        case KeyEvent.KEYCODE_VOLUME_UP:
            if (mediaType != 3 && recordButton.isEnabled()) {
                onClick(recordButton);
                return true;
            }
        default:
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        // Any tap first dismisses the guide overlay and stores that it has been seen, then still
        // carries out the tapped button's own action.
        if (guideLayout.isShown()) {
            guideLayout.setVisibility(View.GONE);
            PreferenceService.getInstance().setIsNeedCastShowGuide(false);
        }

        // While a library panel is open every tap is ignored; back closes the panel instead.
        if (shownLibraryFragment == null) {
            if (v == cameraSwapView) {// 摄像头切换
                if (!processing) {
                    DWLogPrint.debug("camera swap");
                    cameraSwapView.setEnabled(false);
                    if (videoRecord != null) {
                        try {
                            // Toggles from the recorder's actual camera rather than cameraId, then
                            // keeps cameraId in step so the flash button and switchCamera see the
                            // right value.
                            if (videoRecord.getCurCamera() == 0) {
                                videoRecord.switchCamera(1);
                                cameraId = android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT;
                            } else {
                                videoRecord.switchCamera(0);
                                cameraId = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
                            }
                        } catch (VideoRecordException e) {
                            e.printStackTrace();
                        }
                    }
                    updateFlashVisibility();
                    // 延迟一秒后才允许再次切换
                    cameraSwapView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cameraSwapView.setEnabled(true);
                        }
                    }, 1000);
                }
            } else if (v == beautyButton) {// 美颜
                if (!processing) {
                    if (beautyOn) {
                        beautyOn = false;
                        beautyButton.setImageResource(R.drawable.box_quickcam_btn_disable_white);
                        // Passing null removes the filter; the icon tracks beautyOn.
                        videoRecord.setFilter(null);
                    } else {
                        beautyOn = true;
                        beautyButton.setImageResource(R.drawable.box_quickcam_btn_enable_white);
                        jp.co.cyberagent.android.gpuimage.e beautyFilter = new jp.co.cyberagent.android.gpuimage.e(1.0f);
                        videoRecord.setFilter(beautyFilter);
                    }
                }
            } else if (v == recordButton) {// 录像
                if (!processing) {
                    if (videoRecord != null) {
                        // While recording, a tap stops: types 1 and 2 keep the segment and allow
                        // more, while type 3 stops its countdown and throws the whole take away
                        // through resetRecordUi.
                        if (videoRecord.getRecordState()) { // 点击停止
                            switch (mediaType) {
                            case 1:
                                pauseRecording();
                                break;
                            case 2:
                                pauseRecording();
                                break;
                            case 3:
                                // 停止录制
                                if (castShowRecordFragment != null) {
                                    castShowRecordFragment.stopCountdown();
                                }
                                resetRecordUi();
                                recordButton.setImageResource(R.drawable.box_quickcam_castshow_record_selector);
                                break;
                            }
                        } else { // 点击开始
                            switch (mediaType) {
                            case 1:
                                // While idle, a tap in type 1 or 2 only shows the fixed toast;
                                // type 2 also hides its resource list first.
                                showUnavailableToast(true);
                                break;
                            case 2:
                                if (jokeRecordFragment != null) {
                                    jokeRecordFragment.hideResList();
                                }
                                showUnavailableToast(true);
                                break;
                            // 点击开始，开始倒计时
                            case 3:
                                // For type 3 the tap toggles the fragment's countdown: starting it
                                // locks the type selector and swipes, and a second tap while
                                // counting cancels it and unlocks them again.
                                if (castShowRecordFragment.isCounting()) {
                                    castShowRecordFragment.stopCountdown();
                                    enableTypeSelect();
                                    recordButton.setImageResource(R.drawable.box_quickcam_castshow_record_selector);
                                    recordTipsView.setText("点击拍摄");
                                } else {
                                    disableTypeSelect();
                                    castShowRecordFragment.startCountdown();
                                    recordButton.setImageResource(R.drawable.box_quickcam_castshow_cancel_record_selector);
                                    recordTipsView.setText("取消拍摄");
                                }
                                break;
                            }
                        }
                    }
                }
            } else if (v == flashView) {// 闪光灯
                if (!processing) {
                    if (videoRecord != null) {
                        if (torchOn) {
                            videoRecord.enableTorch(false);
                        } else {
                            videoRecord.enableTorch(true);
                        }
                        // torchOn is flipped after the call, so it holds the state last requested
                        // from the recorder.
                        torchOn = !torchOn;
                    }
                }
            // 本地视频
            } else if (v == localVideoButton) {
                if (!processing) {
                    Intent intent = new Intent(this, QuickcamVideoSelectActivity.class);
                    startActivityForResult(intent, 0);
                }
            // 本地图片
            } else if (v == localPhotoButton) {
                if (!processing) {
                    startActivityForResult(new Intent(this, QuickcamPhotoSelectActivity.class), 1);
                }
            } else if (v == recordCompleteButton) {// 拍摄完成
                // progressView decides whether the recording is long enough; finishRecording then
                // stops the recorder itself.
                if (progressView.canComplete()) {
                    finishRecording();
                } else {
                    ToastUtil.show("视频太短,请继续拍摄");
                }
            } else if (v.getId() == R.id.quickcam_btn_record_close_iv) {// 关闭
                QuickcamMediaRecordActivity2.this.finish();
            } else if (v == guideLayout) {
                guideLayout.setVisibility(View.GONE);
                PreferenceService.getInstance().setIsNeedCastShowGuide(false);
            } else if (v == deleteButton) {// 第一次点击选中最近的录像片段, 再次点击则删除
                // Deleting takes two taps: with 3 segments the first tap marks segment 3 and
                // highlights its part of the progress bar, and the second removes it, leaving 2
                // with the select icon back.
                if (processing) {
                    return;
                }
                int fragCount = mediaFragments.size();
                if (fragCount > 0) {
                    MediaFragment mediaFragment = mediaFragments.get(fragCount - 1);
                    if (mediaFragment.isSelected) {
                        deleteButton.setImageResource(R.drawable.box_quickcam_sel_media_frag_to_del_selector);
                        // Deleting the only segment empties the list; type 2 restores its controls
                        // by hand so its fragment and camera stay as they are.
                        if (fragCount == 1) {
                            mediaFragments.clear();
                            if (mediaType == 2 && jokeRecordFragment != null) {
                                jokeRecordFragment.showResList();
                                mediaTypeSelectView.setVisibility(View.VISIBLE);
                                mediaTypeSelectView.setEnabled(true);
                                deleteButton.setVisibility(View.GONE);
                                recordCompleteButton.setVisibility(View.GONE);
                                recordTipsView.setText("点击拍摄");
                                operable = true;
                            } else {
                                // For other types mediaType is set to -1 so that switchMediaType
                                // does not return early and rebuilds the mode's UI.
                                int currType = mediaType;
                                mediaType = -1;
                                // 这里仅是为了重置录制UI而已
                                switchMediaType(currType);
                                recordTipsView.setText("点击拍摄");
                            }
                        } else {
                            // The new last segment is not marked, so the next tap on delete marks
                            // it before it can be deleted.
                            mediaFragments.remove(fragCount - 1);
                        }
                        // Runs after each delete, whichever branch took it, so the progress bar
                        // loses its last part just as the list does.
                        progressView.deleteLastestProgFrag();
                    } else {
                        deleteButton.setImageResource(R.drawable.box_quickcam_del_media_frag_selector);
                        progressView.setLastestProgFragDelState();
                        mediaFragment.isSelected = true;
                    }
                }
            }
        }
    }
}
