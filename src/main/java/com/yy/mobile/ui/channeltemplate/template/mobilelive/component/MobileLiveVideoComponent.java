/*
 * Shows the camera preview for a mobile live broadcast and drives its video encoding, for both the
 * hardware encoder and the software encoder. On the hardware path a CameraSurfaceView is
 * configured when the preview starts successfully; it then encodes frames, carries the watermark
 * and beauty filter, and gets a screenshot every ten minutes. On the software path the media core
 * supplies a VideoPreview view, and in preview mode a TextureView driven by
 * SoftEncodeCameraInterface is used instead. A channel join starts the broadcast, and lianmai
 * events switch the encoder configuration. Lifecycle callbacks reopen the camera, re-attach the
 * preview views and stop the broadcast one minute after the screen stops. Beauty filter usage is
 * timed and reported as a statistic.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.duowan.mobile.Constant;
import com.duowan.mobile.mediaproxy.VideoPreview;
import com.duowan.mobile.utils.VideoSizeUtils;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.hardwareencoder.CameraInterface;
import com.yy.mobile.hardwareencoder.CameraSurfaceView;
import com.yy.mobile.hardwareencoder.core.CameraUtils;
import com.yy.mobile.hardwareencoder.core.EncoderListener;
import com.yy.mobile.hardwareencoder.core.VideoEncoderType;
import com.yy.mobile.hardwareencoder.gpuimage.FilterType;
import com.yy.mobile.hardwareencoder.inteligence.dynamictexture.IDynamicTexture;
import com.yy.mobile.hardwareencoder.screenshot.ScreenShotCallback;
import com.yy.mobile.hardwareencoder.watermark.WaterMark;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.basicchanneltemplate.component.ComponentContainer;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.SoftEncodeCameraInterface;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior.MobileLiveAnchorBasicFunctionComponentBehavior;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior.MobileLiveBasicInfoComponentBehavior;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior.MobileLiveVideoComponentBehavior;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.tags.MobileLiveDynamicTagsMoudle;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.tags.MobileLiveImmobilizationTagsMoudle;
import com.yy.mobile.ui.notify.INotifyClient;
import com.yy.mobile.ui.notify.NotifyInfo;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.artist.IArtistCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.gift.IGiftCore;
import com.garvato.core.lianmai.ILianMaiClient;
import com.garvato.core.media.ILiveClient;
import com.garvato.core.media.IMediaClient;
import com.garvato.core.media.IMediaCore;
import com.garvato.core.media.LiveConfig;
import com.garvato.core.media.MediaEncodeUtils;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.IMobileLiveFilterCore;
import com.garvato.core.mobilelive.MobileLiveCoreImpl;
import com.garvato.core.mobilelive.MobileLiveInfo;
import com.garvato.core.mobilelive.model.MobileLiveModelManager;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.statistic.mobilelive.MobileLiveEncodeFirstFrameCostSampling;
import com.garvato.yylive.R;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Serves as the EncoderListener of the hardware preview, which onPreviewStartSuccess registers.
 * Every encoder callback is also forwarded to the optional listener stored by setEncoderListener.
 */
public class MobileLiveVideoComponent extends ComponentContainer implements MobileLiveVideoComponentBehavior, EncoderListener {
    /**
     * Argument key read in onCreate. It defaults to true when absent, so a component built without
     * newInstance acts as the host.
     */
    private static final String IS_MOBILE_LIVE_HOST = "is_mobile_live_host";
    /**
     * Intent extra key giving the live model type. It is passed to
     * MobileLiveModelManager.initModel, with 0 as the default, by onCreate (outside preview mode)
     * and by initNorMalModel.
     */
    public static final String MOBILE_LIVE_TYPE = "mobile_live_type";
    /**
     * CommonPref key. When it is true and the activity is in preview mode, onCreate forces
     * landscape orientation before any view is built.
     */
    public static final String MOBILE_LIVE_IS_LANDSCAPE = "mobile_live_is_landscape";

    private ViewGroup rootView;
    /**
     * Holds the software-path preview views, either the media core's VideoPreview or the
     * preview-mode TextureView. It is hidden when the hardware encoder is live.
     */
    private FrameLayout mContainer;
    /**
     * Assigned only on the hardware path. onResumePreview uses it only after checking that
     * mCameraPreview2 is non-null.
     */
    private FrameLayout mContainer2;
    /**
     * Created fresh on each onResumePreview in software preview mode. onPause and
     * releaseSoftEncodeCamera detach it and set it to null, so a later resume builds a new one.
     */
    private TextureView mSoftEncodeCameraPreview;
    /**
     * Set by onPreviewCreated and cleared on the UI thread by onPreviewStopped.
     * switchLianmaiEncoderConfig also uses its being null to choose an in-place encoder change
     * over a full restart.
     */
    private VideoPreview mPreview;
    /**
     * Non-null only if the hardware encoder was live when onCreateView ran. Hardware-only calls
     * therefore check it, usually together with getHardwareEncoderLive.
     */
    private CameraSurfaceView mCameraPreview2;
    private IMediaCore mediaCore;
    /**
     * A single optional forwarding target for encoder statistics. setEncoderListener replaces it.
     */
    private EncoderListener mEncoderListener;

    private int mContainerWidth;

    /**
     * Captured from the current configuration each time a join is handled. onResumePreview reads
     * it to skip rebuilding the preview while a landscape broadcast is temporarily in portrait.
     */
    private boolean mIsLandScapeMobileLive;
    private DialogManager mNewDialogManager;
    /**
     * True while the activity was opened in preview mode (before going live). onJoinChannelSuccess
     * clears it, which turns on the one-minute background stop and the non-preview resume
     * handling.
     */
    private boolean mPreviewing;
    /**
     * Preview id from the latest start notification. The dialog's OK button and the timeout
     * runnable read it when they fire.
     */
    private long mPreviewId;

    // 使用字体美颜插件计数 label key1:cid,key2:美颜类别（如普通是0） key3:美颜开始时间,key4:美颜结束时间
    private int mBeautyFilterStyle = 1;
    // label字段：0001，使用过美颜；0002，没有使用美颜
    private String mBeautyHiidoStatisticLabel = "0001";
    // 防止高频连续点击开播或预告开播的控制
    private Boolean isStartLiveEnable = true;
    // 冠名和订阅
    private long joinChannelAttentionNum = -2;

    private static final int BEAUTY_FILTER_FRAME_CHECK_SEC = 40;
    /**
     * A value of 0 means no usage interval is being timed; onBeautyFilterStop reports only when
     * this is positive.
     */
    private long beautyFilterStartTime = 0; // 开启美颜的启动时间
    /**
     * Grows by framerate times three on each onEncodeStat while the filter is on and timing. For
     * example, a report of 15 fps adds 45.
     */
    private int beautyFilterFrameCount = 0; // 处于开启状态的帧数

    /**
     * Stores the host flag in the fragment arguments, where onCreate reads it back.
     */
    public static MobileLiveVideoComponent newInstance(boolean isMobileLiveHost) {
        MobileLiveVideoComponent fragment = new MobileLiveVideoComponent();
        Bundle args = new Bundle();
        args.putBoolean(IS_MOBILE_LIVE_HOST, isMobileLiveHost);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Preview mode is read from the intent first, because the landscape lock and the model
        // initialisation below both depend on it.
        super.onCreate(savedInstanceState);
        mPreviewing = false;
        if(getActivity().getIntent().hasExtra("is_preview_mode")) {
            mPreviewing = getActivity().getIntent().getBooleanExtra("is_preview_mode", false);
        }
        MLog.info(this, "onCreate mPreviewing=" + mPreviewing);
        // Only preview mode restores the saved landscape choice. During a live session the
        // orientation is left as it is.
        if (mPreviewing && CommonPref.instance().getBoolean(MOBILE_LIVE_IS_LANDSCAPE, false)) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if(getActivity().getIntent().hasExtra(MOBILE_LIVE_TYPE) && !mPreviewing) {
            MobileLiveModelManager.instance().initModel(getActivity().getIntent().getIntExtra(MOBILE_LIVE_TYPE, 0));
        }
        mIsMobileLiveHost = getArguments().getBoolean(IS_MOBILE_LIVE_HOST, true);
        // For a host both flags are false; for a viewer both are true. The first argument is the
        // lianmai flag, as in switchLianmaiEncoderConfig.
        CoreManager.getMediaCore().setLiveConfig(!mIsMobileLiveHost, !mIsMobileLiveHost);
        // Handles a join that completed before this component existed. On the hardware path the
        // camera is not open yet, so the join is deferred through the flag until onResumePreview
        // has opened it. The software path handles the join at once.
        if (CoreManager.getCore(IMobileLiveCore.class).getmChannelState() == ChannelState.In_Channel) {
            MLog.info(this, "onCreate already in channel");
            if (CoreManager.getMediaCore().getHardwareEncoderLive()) {
                isJoinChannelSuccessBeforeOnCreate = true;
            } else {
                isJoinChannelSuccessBeforeOnCreate = false;
                handleJoinChannel(CoreManager.getCore(IMobileLiveCore.class).getCurrentChannelInfo(), null);
            }
        }
    }

    /**
     * Debounces start requests. The first call starts at once and disables the gate. Any call
     * while the gate is disabled is posted 1000 ms later, when it re-enables the gate and starts.
     * For example, two joins in quick succession start live immediately and then again one second
     * later.
     */
    private void startLive(final long channelId, final long uid, final int defaultCameraOrientation) {
        if (isStartLiveEnable) {
            isStartLiveEnable = false;
            CoreManager.getCore(IMobileLiveCore.class).startLive(channelId, uid, defaultCameraOrientation);
        } else {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isStartLiveEnable = true;
                    CoreManager.getCore(IMobileLiveCore.class).startLive(channelId, uid, defaultCameraOrientation);
                }
            }, 1000);
        }
    }

    /**
     * Stops the stream and the microphone. On the hardware path it also detaches this listener,
     * disables encoding, hides the surface and closes the current beauty-usage interval so it gets
     * reported.
     */
    private void stopLive() {
        CoreManager.getMediaCore().stopLive();
        CoreManager.getMediaCore().closeMic();
        if (mCameraPreview2 != null && CoreManager.getMediaCore().getHardwareEncoderLive()) {
            mCameraPreview2.setEncoderListener(null);
            mCameraPreview2.setEncoderState(false);
            mCameraPreview2.setVisibility(View.GONE);
            onBeautyFilterStop();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The choice between paths is made once here, from getHardwareEncoderLive. Later calls
        // assume the same path, since mCameraPreview2 stays null otherwise.
        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_mobile_live_video, container, false);

        mContainer = (FrameLayout) rootView.findViewById(R.id.mobile_live_video_container);

        if (CoreManager.getMediaCore().getHardwareEncoderLive()) {
            mContainer2 = (FrameLayout) rootView.findViewById(R.id.cameraPreview_heap);
            mCameraPreview2 = (CameraSurfaceView) rootView.findViewById(R.id.cameraPreview_surfaceView);
            mCameraPreview2.setZOrderOnTop(false);
            mContainer.setVisibility(View.GONE);
            mContainer2.setVisibility(View.VISIBLE);
            // Syncs the filter with the stored state before the default is applied. If the filter
            // was off, it is set to Normal here and no timing starts.
            checkBeautyFilterState();

            // When the filter is off, turns it on with beauty progress 50 and then applies the
            // current filter type and parameters to the surface.
            if (!CoreManager.getMediaCore().getHardwareEncoderBeautyFilter()) {
                CoreManager.getMediaCore().setHardwareEncoderBeautyFilter(true);
                CoreManager.getCore(IMobileLiveFilterCore.class).setBeautyStyleProgress(50);
            }
            mCameraPreview2.setFilterType(CoreManager.getCore(IMobileLiveFilterCore.class).getCurrentBeautyFilterType());
            mCameraPreview2.setFilterParams(CoreManager.getCore(IMobileLiveFilterCore.class).getCurrentBeautyStyle().getFilterParams());
        } else if (mPreviewing) {
            SoftEncodeCameraInterface.instance().setCameraFacing(getActivity().getIntent().getBooleanExtra("is_camera_front", true));
            SoftEncodeCameraInterface.instance().setCameraDisplayPortrait(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE);
        }
        // Ensures the shared last title is non-null, using an empty string, once a view has been
        // created.
        if (MobileLiveCoreImpl.mLastMobileLiveTitle == null || MobileLiveCoreImpl.mLastMobileLiveTitle.length() <= 0) {
            MobileLiveCoreImpl.mLastMobileLiveTitle = "";
        }
        return rootView;
    }

    /**
     * 更新滤镜状态
     */
    private void checkBeautyFilterState() {
        // Hardware path only. It mirrors the core's beauty on/off state onto the surface and
        // records the style id used in statistics, or 0 when the filter is off. Timing starts only
        // when the filter is on.
        if (CoreManager.getMediaCore().getHardwareEncoderLive()) {
            boolean isBeautyFilterOn = CoreManager.getMediaCore().getHardwareEncoderBeautyFilter();
            if (isBeautyFilterOn) {
                mCameraPreview2.setFilterType(CoreManager.getCore(IMobileLiveFilterCore.class).getCurrentBeautyFilterType());
                mCameraPreview2.setFilterParams(CoreManager.getCore(IMobileLiveFilterCore.class).getCurrentBeautyStyle().getFilterParams());
                mBeautyFilterStyle = CoreManager.getCore(IMobileLiveFilterCore.class).getCurrentBeautyStyleHiidoStatisticId();
            } else {
                mCameraPreview2.setFilterType(FilterType.Normal);
                mBeautyFilterStyle = 0;
            }

            if (isBeautyFilterOn) {
                onBeautyFilterStart();
            }
        }
    }

    /**
     * Builds the hardware-path watermark. The 720p drawable is decoded without density scaling
     * (inScaled false), so its pixel size is the same on every screen, and it is then scaled by
     * the stream's shorter side relative to 720.
     */
    private void setupWaterMark(int liveWidth, int liveHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_mobile_live_watermark_720p, options);

        float scaleWidth, scaleHeight;
        // The shorter side decides the scale. For example, 540x960 gives 0.75, so the offsets
        // become x=12 and y=102, and 1280x720 gives 1.0.
        if (liveHeight >= liveWidth) {
            scaleWidth = liveWidth / 720.0f;
        } else {
            scaleWidth = liveHeight / 720.0f;
        }

        scaleHeight = scaleWidth;
        MLog.info(this, "scaleWidth = " + scaleWidth + "scaleHeight = " + scaleHeight);

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight); //长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        int xOffset = (int) (16 * scaleWidth);
        int yOffset = (int) (136 * scaleWidth);
        // In lianmai with streamFlag1 off, the offsets also include the margins computed by
        // getXVisibleoffset and getYVisibleoffset.
        if ((CoreManager.getMediaCore().getCurrentLiveConfig().isLianmai) && (!CoreManager.getMediaCore().getCurrentLiveConfig().streamFlag1)) {
            xOffset = (int) (16 * scaleWidth) + getXVisibleoffset(liveWidth, liveHeight);
            yOffset = (int) (136 * scaleWidth) + getYVisibleoffset(liveWidth, liveHeight);
        }

        mCameraPreview2.setWaterMark(new WaterMark(resizeBmp, liveWidth, liveHeight, xOffset, yOffset, WaterMark.Align.RightTop));
    }

    /**
     * Returns the horizontal margin that is cut off when a frame is scaled to cover 720x1280. For
     * 720x960, scale_w=1.0 and scale_h≈1.333, so the visible width is 540 and the result is
     * (720-540)/2=90. It is 0 when the height does not dominate.
     */
    public int getXVisibleoffset(int src_width, int src_height) {
        float scale_w = (float) (720.0 / src_width);
        float scale_h = (float) (1280.0 / src_height);
        if (scale_h > scale_w) {
            float visibleWidth = 720.0f / scale_h;
            return (int) ((src_width - visibleWidth) / 2.0f);
        } else {
            return 0;
        }
    }

    /**
     * The vertical counterpart of getXVisibleoffset. For 540x1280, scale_w≈1.333 and scale_h=1.0,
     * so the visible height is 960 and the result is (1280-960)/2=160. It is 0 for exactly
     * 720x1280.
     */
    public int getYVisibleoffset(int src_width, int src_height) {
        float scale_w = (float) (720.0 / src_width);
        float scale_h = (float) (1280.0 / src_height);
        if (scale_h < scale_w) {
            float visibleHeight = 1280.0f / scale_w;
            return (int) ((src_height - visibleHeight) / 2.0f);
        } else {
            return 0;
        }
    }

    @Override
    public void onStop() {
        if (!mPreviewing) {
            // Once live, leaving the screen schedules a stop after 60 000 ms, which onStart
            // cancels. Preview mode never schedules this stop.
            getHandler().postDelayed(activityStopedOneMinuteStopLiveTask, 1 * 60 * 1000);
            // Detaches the software VideoPreview only while it is still a child of mContainer and
            // turns off keep-screen-on. onResume attaches it again.
            if (!CoreManager.getMediaCore().getHardwareEncoderLive() && mContainer != null && mPreview != null && ((View) mPreview).getParent() == mContainer) {
                ((View) mPreview).setKeepScreenOn(false);
                mContainer.removeView((View) mPreview);
            }
        }
        super.onStop();
    }

    @Override
    public void onStart() {
        // Coming back within the minute cancels the pending stop, so the broadcast goes on.
        getHandler().removeCallbacks(activityStopedOneMinuteStopLiveTask);
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releases the camera on the hardware path so other apps can use it. onResumePreview
        // reopens it with the current configuration.
        if (mCameraPreview2 != null && CoreManager.getMediaCore().getHardwareEncoderLive()) {
            CameraInterface.getInstance().releaseCamera();
            mCameraPreview2.onPause();
        } else if (mPreviewing && mContainer != null && mSoftEncodeCameraPreview != null) {
            try {
                mContainer.removeView(mSoftEncodeCameraPreview);
                mSoftEncodeCameraPreview = null;
            } catch (Throwable th) {
                MLog.error(this, th);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preview is rebuilt before the VideoPreview is re-attached, so the camera and
        // orientation are set up first.
        onResumePreview();
        // Re-attaches the software VideoPreview removed in onStop, filling and centring it with
        // clip scaling, the same way onPreviewCreated adds it.
        if (!mPreviewing && mPreview != null && !CoreManager.getMediaCore().getHardwareEncoderLive() && mContainer != null) {
            ((View) mPreview).setKeepScreenOn(true);
            mPreview.setScaleMode(Constant.ScaleMode.ClipToBounds);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            mContainer.removeAllViews();
            mContainer.addView((View) mPreview, lp);
        }
    }

    public void onResumePreview() {
        // Skips only when live (not preview), the broadcast started landscape and the
        // configuration is now portrait. In every other case the preview is rebuilt for the
        // current orientation.
        if (mPreviewing || !mIsLandScapeMobileLive || getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            // switchOrientation returns the LiveConfig for the new orientation, whose camera size
            // and frame rate are used to open the camera.
            LiveConfig liveConfig = CoreManager.getMediaCore().switchOrientation(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
            if (CoreManager.getMediaCore().getHardwareEncoderLive()) {
                CameraUtils.CameraFacing cameraFacing = CameraInterface.getInstance().getCameraFacing();
                // Keeps the facing the camera already had. Only the first open falls back to the
                // intent extra, which defaults to the front camera.
                if (cameraFacing == null) {
                    if (getActivity().getIntent().getBooleanExtra("is_camera_front", true)) {
                        cameraFacing = CameraUtils.CameraFacing.FacingFront;
                    } else {
                        cameraFacing = CameraUtils.CameraFacing.FacingBack;
                    }
                }

                CameraInterface.getInstance().openCamera(
                        liveConfig.cameraWidth,
                        liveConfig.cameraHeight,
                        liveConfig.videoFrameRate,
                        cameraFacing,
                        getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);

                Camera.Size previewSize = CameraInterface.getInstance().getPreviewSize();
                if (mCameraPreview2 != null) {
                    mCameraPreview2.onResume();
                    // If the camera reports no preview size, the surface keeps its previous size.
                    if (previewSize != null) {
                        mCameraPreview2.setCameraSize(previewSize.width, previewSize.height);
                    }
                    mCameraPreview2.setEncoderConfig(liveConfig.getVideoEncoderConfig());
                    mCameraPreview2.setZOrderOnTop(false);
                    // Only a viewer's surface is placed as a media overlay; a host's is not.
                    mCameraPreview2.setZOrderMediaOverlay(mIsMobileLiveHost ? false : true);
                    mContainer2.requestLayout();
                    mContainer2.invalidate();
                }

                // Completes the join deferred in onCreate, now that the camera is open. The flag
                // is cleared so the join is handled only once.
                if (isJoinChannelSuccessBeforeOnCreate && CoreManager.getCore(IMobileLiveCore.class).getmChannelState() == ChannelState.In_Channel) {
                    MLog.info(this, "onResume already in channel");
                    handleJoinChannel(CoreManager.getCore(IMobileLiveCore.class).getCurrentChannelInfo(), null);
                    isJoinChannelSuccessBeforeOnCreate = false;
                }
            } else if (mPreviewing) {
                SoftEncodeCameraInterface.instance().setCameraDisplayPortrait(getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE);
                mSoftEncodeCameraPreview = new TextureView(getContext());
                SoftEncodeCameraInterface.instance().setPreview(mSoftEncodeCameraPreview);
                mContainer.addView(mSoftEncodeCameraPreview);
                mSoftEncodeCameraPreview.setSurfaceTextureListener(SoftEncodeCameraInterface.instance().getSurfaceTextureListener());
            }
            MLog.info(this, "TEST TIME MobileLiveVideoComponent onResum...");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        MLog.info(this, "onDestroy");
        // The model is torn down and the media core is switched back to portrait before the
        // component goes away.
        MobileLiveModelManager.instance().destory();
        CoreManager.getCore(IMediaCore.class).switchOrientation(false);
        // Treats a still-attached software preview as stopped, so the field is cleared and the
        // hardware encoder is disabled.
        if (mPreview != null) {
            onPreviewStopped();
        }
        getHandler().removeCallbacks(activityStopedOneMinuteStopLiveTask);
        // Removing the screenshot task is what ends its self-rescheduling ten-minute chain.
        ScheduledTask.getInstance().removeCallbacks(hardwareEncoderTakeShotRunnable);
        super.onDestroy();
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo) {
        mPreviewing = false;
        handleJoinChannel(channelInfo, null);
    }

    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onGetAnchorCoverCheckRsp(int result, String url) {
        // Any result other than 1 shows an informational dialog whose OK button does nothing.
        MLog.info(this, "cover result = " + result + " url = " + url);
        if (checkActivityValid()) {
            if (result != 1) {
                String message = getString(R.string.mobilelive_preview_cover_unreview);
                ((BaseActivity) getActivity()).getDialogLinkManager().showOkDialog(message, "知道了", 0, true, new DialogLinkManager.OkDialogListener() {
                    @Override
                    public void onOk() {
                    }
                });
            }
        }
    }

    public void handleJoinChannel(ChannelInfo info, CoreError error) {
        // Proceeds with no error or error code 3001, and only with non-null channel info. Other
        // errors are only logged.
        if ((error == null || error.code == 3001) && info != null) {
            final MobileLiveInfo mobileLiveInfo = CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo();
            // Ignores joins to any top channel other than the one this live session is authorised
            // for.
            if (info.topSid != mobileLiveInfo.authCid) {
                MLog.info(this, "onJoin channelInfo:" + info.topSid + ", authCid:" + mobileLiveInfo.authCid + " , ignore!!");
                return;
            }

            CoreManager.getCore(IMobileLiveCore.class).setMobileLiveAnchorUid(CoreManager.getAuthCore().getUserId());
            // The camera flag is 1 for front and 0 for back. The intent extra defaults to front.
            final int defaultCameraOrientation = getActivity().getIntent().getBooleanExtra("is_camera_front", true) ? 1 : 0;

            startLive(info.topSid, mobileLiveInfo.anchorUid, defaultCameraOrientation);

            mIsLandScapeMobileLive = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            EntUserInfo entUserInfo = CoreManager.getCore(IProfileCore.class).getCachedProfileInfo(CoreManager.getAuthCore().getUserId());
            // Without a cached profile, only a request is sent and isAnchor is left unchanged.
            // userType 0 marks a non-anchor and 1 an anchor, each querying fan counts from a
            // different core; any other value changes nothing.
            if (entUserInfo == null) {
                CoreManager.getCore(IProfileCore.class).requestProfile(CoreManager.getAuthCore().getUserId());
            } else {
                MLog.info(this, "onRequestJoinChannel cache EntUserInfo info = " + info);
                if (entUserInfo.userType == 0) {
                    CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().isAnchor = false;
                    CoreManager.getCore(IArtistCore.class).queryUserFansNum(CoreManager.getAuthCore().getUserId());
                } else if (entUserInfo.userType == 1) {
                    CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().isAnchor = true;
                    CoreManager.getCore(IProfileCore.class).queryFansNum(CoreManager.getAuthCore().getUserId());
                }
            }
            CoreManager.getCore(IGiftCore.class).setReceiveUid(mobileLiveInfo.anchorUid);
        } else {
            if (error != null) {
                MLog.info(this, "handleJoinChannel error " + error);
            }
        }
    }

    private static final int HARDWARE_ENCODE_TAKE_SCREEN_TIME = 600000; // 硬编10分钟截取一次视频帧

    /**
     * Holds the component only through a WeakReference, so the pending task does not keep the
     * component reachable.
     */
    private static class HardwareEncoderTakeShotTask implements Runnable {
        WeakReference<MobileLiveVideoComponent> mHost;

        public HardwareEncoderTakeShotTask(WeakReference<MobileLiveVideoComponent> host) {
            mHost = host;
        }

        @Override
        public void run() {
            // Reschedules itself before doing any work, so the ten-minute cycle continues whether
            // or not a shot is taken this round.
            ScheduledTask.getInstance().removeCallbacks(this);
            ScheduledTask.getInstance().scheduledDelayed(this, HARDWARE_ENCODE_TAKE_SCREEN_TIME);
            if (mHost != null) {
                if (mHost.get() != null) {
                    if (mHost.get().mCameraPreview2 != null) {
                        // The captured bitmap is cached in the mobile live core. Capture errors
                        // are ignored.
                        mHost.get().mCameraPreview2.takeScreenShot(new ScreenShotCallback() {
                            @Override
                            public void onTaked(Bitmap bitmap) {
                                CoreManager.getCore(IMobileLiveCore.class).setMobileLiveCachedVideoScreenshot(bitmap);
                                //bitmap为截图回调函数所返回bitmap
                            }

                            @Override
                            public void onError(Throwable throwable) {

                            }
                        });
                    }
                }
            }
        }
    }

    private Runnable hardwareEncoderTakeShotRunnable = new HardwareEncoderTakeShotTask(new WeakReference<MobileLiveVideoComponent>(this));

    /**
     * Posted by onStop with a one-minute delay. If the component is still not in preview mode, it
     * asks the model manager to stop the live broadcast, passing 18.
     */
    private class ActivityStopedOneMinuteStopLiveTask implements Runnable {
        @Override
        public void run() {
            getHandler().removeCallbacks(activityStopedOneMinuteStopLiveTask);
            if (!mPreviewing) {
                MobileLiveModelManager.instance().stopMobileLiveAfterRequest(18);
            }
        }
    }

    private ActivityStopedOneMinuteStopLiveTask activityStopedOneMinuteStopLiveTask = new ActivityStopedOneMinuteStopLiveTask();


    @CoreEvent(coreClientClass = ILiveClient.class)
    public void onPreviewCreated(final VideoPreview preview) {
        // Software path: the media core delivers its own preview view here.
        MLog.info(this, "onPreviewCreated");
        mPreview = preview;
        // Computes and sets the software watermark at once on ScheduledTask, away from the UI
        // thread.
        ScheduledTask.getInstance().scheduledDelayed(decodeBitmapTak, 0);
        // Attaching the view has to happen on the UI thread, and only a preview that is also a
        // View can be added.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPreview != null && mPreview instanceof View) {
                    ((View) mPreview).setKeepScreenOn(true);
                    mPreview.setScaleMode(Constant.ScaleMode.ClipToBounds);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.gravity = Gravity.CENTER;
                    mContainer.removeAllViews();
                    mContainer.addView((View) mPreview, lp);
                }
            }
        });

    }

    @CoreEvent(coreClientClass = ILiveClient.class)
    public void onPreviewStopped() {
        MLog.info(this, "onPreviewStopped");
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mPreview != null) {
                    mPreview = null;
                }
            }
        });
        if (mCameraPreview2 != null && CoreManager.getMediaCore().getHardwareEncoderLive()) {
            mCameraPreview2.setEncoderState(false);
            mCameraPreview2.setEncoderListener(null);
        }
    }

    @CoreEvent(coreClientClass = ILiveClient.class)
    public void onPreviewStartSuccess() {
        MLog.info(this, "onPreviewStartSuccess");
        // Hardware path: everything the encoder needs is set before setEncoderState(true) starts
        // encoding.
        if(mCameraPreview2 != null && CoreManager.getMediaCore().getHardwareEncoderLive()) {
            mCameraPreview2.setVisibility(View.VISIBLE);
            // The encoded image is flipped only for the front camera.
            mCameraPreview2.setEncoderRenderFlip(CameraInterface.getInstance().getCameraFacing() == CameraUtils.CameraFacing.FacingFront, false);
            LiveConfig liveConfig = CoreManager.getMediaCore().getCurrentLiveConfig();
            mCameraPreview2.setEncoderConfig(liveConfig.getVideoEncoderConfig());
            Camera.Size previewSize = CameraInterface.getInstance().getPreviewSize();
            if(previewSize != null) {
                mCameraPreview2.setCameraSize(previewSize.width, previewSize.height);
            }
            mCameraPreview2.setFilterType(CoreManager.getCore(IMobileLiveFilterCore.class).getCurrentBeautyFilterType());
            mCameraPreview2.setFilterParams(CoreManager.getCore(IMobileLiveFilterCore.class).getCurrentBeautyStyle().getFilterParams());

            // Loads the resolution steps allowed for this video level and orientation, together
            // with the interval at which they may change.
            mCameraPreview2.setResolutionModifyConfigs(
                    MediaEncodeUtils.getResolutionModifyConfigs(liveConfig.videoLevel, liveConfig.isLandscape),
                    MediaEncodeUtils.getResolutionModifyInterval());
            mCameraPreview2.setEncoderListener(this);
            mCameraPreview2.setEncoderState(true);

            // The watermark is sized from the stream's size, not from the camera preview size.
            setupWaterMark(liveConfig.videoWidth, liveConfig.videoHeight);

            // The first screenshot is taken one second after encoding starts;
            // HardwareEncoderTakeShotTask schedules the later ones.
            ScheduledTask.getInstance().scheduledDelayed(hardwareEncoderTakeShotRunnable, 1000);
        }
    }

    @CoreEvent(coreClientClass = ILianMaiClient.class)
    public void onInviteeRespondLianMai(long inviter, long invitee, long topcid, long subcid, long type, String errcode) {
        MLog.info(this, "onInviteeRespondLianMai inviter:" + inviter + ", invitee:" + invitee + ", topcid:" + topcid + ", subcid:" + subcid + ", type:" + type + ", errcode:" + errcode);
        // Starts lianmai only for a response of type 0, in the current top and sub channel, to an
        // invitation sent by this user.
        if (0 == type
                && CoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().topSid == topcid
                && CoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().subSid == subcid
                && inviter == CoreManager.getAuthCore().getUserId()) {
            onLianmaiStart();
        }
    }

    @CoreEvent(coreClientClass = ILianMaiClient.class)
    public void onCancelLianMai(long inviter, long invitee, long topcid, long subcid) {
        MLog.info(this, "onCancelLianMai inviter:" + inviter + ", invitee:" + invitee + ", topcid:" + topcid + ", subcid:" + subcid);
        // A cancel is applied only when it matches the current channel pair and this user is the
        // inviter.
        if (CoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().topSid == topcid
                && CoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().subSid == subcid
                && inviter == CoreManager.getAuthCore().getUserId()) {
            onLianmaiStop();
        }
    }

    @CoreEvent(coreClientClass = ILianMaiClient.class)
    public void onServerRespond(int type, long inviter, long invitee, long topcid, long subcid) {
        MLog.info(this, "onServerRespond type:" + type + ", inviter:" + inviter + ", invitee:" + invitee + ", topcid:" + topcid + ", subcid:" + subcid);
        if (CoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().topSid == topcid
                && CoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo().subSid == subcid
                && inviter == CoreManager.getAuthCore().getUserId()) {
            // Only server response types 4 and 1 end lianmai; other types are only logged.
            if (4 == type || 1 == type) {
                onLianmaiStop();
            }
        }
    }

    @Override
    public void onLianmaiStart() {
        MLog.info(this, "onLianmaiStart");
        switchLianmaiEncoderConfig(true);
    }

    @Override
    public void onLianmaiStop() {
        MLog.info(this, "onLianmaiStop");
        switchLianmaiEncoderConfig(false);
    }

    /**
     * Only a host changes the encoder. setLiveConfig reports whether the configuration actually
     * changed, and nothing happens when it did not.
     */
    private void switchLianmaiEncoderConfig(boolean isLianmai) {
        MLog.info(this, "switchLianmaiEncoderConfig " + isLianmai + ", liveHost:" + mIsMobileLiveHost);
        if (mIsMobileLiveHost) {
            LiveConfig config = CoreManager.getMediaCore().getCurrentLiveConfig();
            // Records whether H.265 was in use before the change, so it can be compared with the
            // codec afterwards.
            boolean now = config.videoEncoderType == VideoEncoderType.HARD_ENCODER_H265;
            boolean changed = CoreManager.getMediaCore().setLiveConfig(isLianmai, !mIsMobileLiveHost);
            if (changed) {
                LiveConfig newConfig = CoreManager.getMediaCore().getCurrentLiveConfig();
                boolean after = newConfig.videoEncoderType == VideoEncoderType.HARD_ENCODER_H265;
                // If neither side uses H.265 and no software VideoPreview exists, the hardware
                // encoder is reconfigured in place. It is stopped, given the new config and
                // started again, and the watermark and tag sizes follow the new stream size. Any
                // other case restarts the whole live session. If the surface is null in the
                // in-place case, nothing is done.
                if (now == after && after == false && mPreview == null) {
                    if (mCameraPreview2 != null) {
                        mCameraPreview2.setEncoderState(false);
                        mCameraPreview2.setEncoderConfig(newConfig.getVideoEncoderConfig());
                        mCameraPreview2.setEncoderState(true);
                        CoreManager.getMediaCore().updateSdkLiveConfig();
                        setupWaterMark(newConfig.videoWidth, newConfig.videoHeight);
                        tagsSizeShouldChange(newConfig.videoWidth, newConfig.videoHeight);
                    }
                } else {
                    CoreManager.getMediaCore().restartLive();
                }
            } else {
                MLog.info(this, "switchLianmaiEncoderConfig no change");
            }
        }
    }

    /**
     * Only the two tag module types are resized; any other dynamic texture is left as is. Callers
     * must make sure mCameraPreview2 is non-null.
     */
    private void tagsSizeShouldChange(int liveWidth, int liveHeight) {
        IDynamicTexture dynamicTexture = mCameraPreview2.getDynamicTexture();
        if (dynamicTexture != null) {
            if (dynamicTexture instanceof MobileLiveDynamicTagsMoudle) {
                MobileLiveDynamicTagsMoudle tagsMoudle = (MobileLiveDynamicTagsMoudle) dynamicTexture;
                tagsMoudle.onLiveSizeChange(liveWidth, liveHeight);
            } else if (dynamicTexture instanceof MobileLiveImmobilizationTagsMoudle) {
                MobileLiveImmobilizationTagsMoudle tagsMoudle = (MobileLiveImmobilizationTagsMoudle) dynamicTexture;
                tagsMoudle.onLiveSizeChange(liveWidth, liveHeight);
            }
        }
    }

    @CoreEvent(coreClientClass = ILiveClient.class)
    public void onSwitchCamera(boolean front) {
        MLog.info(this, "onSwitchCamera isFront:" + front);
        if (mCameraPreview2 != null && CoreManager.getMediaCore().getHardwareEncoderLive()) {
            Camera.Size previewSize = CameraInterface.getInstance().getPreviewSize();
            if (previewSize != null) {
                mCameraPreview2.setCameraSize(previewSize.width, previewSize.height);
            }
            mCameraPreview2.setEncoderRenderFlip(CameraInterface.getInstance().getCameraFacing() == CameraUtils.CameraFacing.FacingFront, false);
        }
    }
    // 是否为移动直播主播
    private boolean mIsMobileLiveHost = true;

    @Override
    public void onEncodeStat(int bitrate, int framerate) {
        MLog.debug(this, "onEncodeStat bitRate:" + bitrate + ", frameRate:" + framerate);
        // Counts encoded frames only while the filter is on and a usage interval is being timed.
        if (CoreManager.getMediaCore().getHardwareEncoderBeautyFilter() && beautyFilterStartTime > 0) {
            beautyFilterFrameCount += framerate * 3;
        }
        if (mEncoderListener != null) {
            mEncoderListener.onEncodeStat(bitrate, framerate);
        }
        // The core always receives the statistics, whether or not a second listener is set.
        CoreManager.getMediaCore().setLiveVideoEncodeStat(bitrate, framerate);
    }

    @Override
    public void onEncodeResolution(int width, int height) {
        if (mEncoderListener != null) {
            mEncoderListener.onEncodeResolution(width, height);
        }
        // Starting the sample at the resolution callback and ending it in onEncodeFirstFrame
        // measures the time until the first encoded frame.
        StatisticService.instance().get(MobileLiveEncodeFirstFrameCostSampling.class).begin();
        CoreManager.getMediaCore().setLiveVideoEncodeAdjust(width, height);
    }

    @Override
    public void onEncodeFirstFrame() {
        StatisticService.instance().get(MobileLiveEncodeFirstFrameCostSampling.class).end();
    }

    /**
     * 开启美颜
     */
    private void onBeautyFilterStart() {
        // Overwrites any earlier start time, so an interval that was not reported before this call
        // is lost.
        beautyFilterStartTime = System.currentTimeMillis();
    }

    /**
     * 关闭美颜
     */
    private void onBeautyFilterStop() {
        // Reports event 51303 with the sub-channel, style id, and start and end times in seconds;
        // for example, a start at 5 000 000 ms is sent as 5000. After the first report the label
        // becomes "0002". The start time is reset to 0, so a second call reports nothing.
        if (beautyFilterStartTime > 0) {
            final Property property = new Property();
            property.putString("key1", String.valueOf(CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid));
            property.putString("key2", String.valueOf(mBeautyFilterStyle));
            property.putString("key3", String.valueOf(beautyFilterStartTime / 1000));
            property.putString("key4", String.valueOf(System.currentTimeMillis() / 1000));
            CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreManager.getAuthCore().getUserId(),
                    "51303", mBeautyHiidoStatisticLabel,
                    property);
            MLog.debug(this, "report beauty filter enable duration, begin:" + beautyFilterStartTime / 1000 +
                    ", stop:" + System.currentTimeMillis() / 1000 + ", label:" + mBeautyHiidoStatisticLabel + ", key2:" + mBeautyFilterStyle);
            mBeautyHiidoStatisticLabel = "0002";
            beautyFilterStartTime = 0;
        }
        // The beauty filter panel is hidden whether or not an interval was reported.
        if(getTemplate() != null && getTemplate().getComponentBehavior(MobileLiveAnchorBasicFunctionComponentBehavior.class) != null) {
            getTemplate().getComponentBehavior(MobileLiveAnchorBasicFunctionComponentBehavior.class).hideBeautyFilter();
        }
    }

    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onMobileLiveRequestIFrameInfo() {
        // Forwards the core's key-frame request to the hardware encoder surface when one exists.
        if (mCameraPreview2 != null) {
            mCameraPreview2.requestEncodeIFrame();
        }
    }

    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onSetMobileLiveTitle(int resultCode, final String newTitle) {
        // On success the shared title is updated, and a null or empty title is stored as an empty
        // string so it stays non-null.
        if (resultCode == 0) {
            toast(getString(R.string.mobile_live_edit_title_succeed));
            if (newTitle != null && newTitle.length() > 0) {
                MobileLiveCoreImpl.mLastMobileLiveTitle = newTitle;
            } else {
                MobileLiveCoreImpl.mLastMobileLiveTitle ="";
            }
        } else {
            toast(getString(R.string.mobile_live_edit_title_faild));
        }
    }

    @CoreEvent(coreClientClass = INotifyClient.class)
    @Override
    public void onNotify(NotifyInfo notifyInfo) throws Exception {
        // Only notification type 1 with skiptype 8 (the preview start reminder) is handled.
        if (notifyInfo.type == 1) {
            if (notifyInfo.skiptype == 8) {
                try {
                    // The preview id is the text after the last '/', so "a/b/123" gives 123. A
                    // link that does not parse, or is null, is logged and dropped.
                    int start = notifyInfo.skiplink.lastIndexOf("/");
                    String previewId = notifyInfo.skiplink.substring(start + 1);
                    handlerMobileLive(Long.valueOf(previewId), notifyInfo.pushTitle);
                    MLog.info(this, "onNotify/ start...previewID=" + previewId);
                } catch (Exception e) {
                    MLog.error(this, e);
                }
            }
        }
    }

    /**
     * Shows the start-or-abandon dialog and a one-minute timeout. onOk reads mPreviewId when it is
     * clicked, while onCancel uses the id captured by this call.
     */
    private synchronized void handlerMobileLive(final long previewID, final String pushTitle) {
        mPreviewId = previewID;
        MLog.info(this, "handlerMobileLive/ previewId= " + previewID + " title=" + pushTitle);
        getLinkDialogManager().showOkCancelDialog("您的预开播时间已到，是否现在开播？", "现在开播", "放弃预告", false, false, new DialogLinkManager.OkCancelDialogListener() {

            @Override
            public void onOk() {
                // Each button first cancels the timeout, so an answered dialog does not also
                // abandon the preview.
                removeDismissDialogCall();
                getLinkDialogManager().dismissDialog();
                // Starting from a reminder fixes the title to the pushed title and makes it no
                // longer editable.
                CoreFactory.getCore(IMobileLiveCore.class).setMobileLiveTitle(pushTitle);
                CoreFactory.getCore(IMobileLiveCore.class).setMobileLiveTitleEditable(false);
                CoreFactory.getCore(IMobileLiveCore.class).anchorStartPredict(mPreviewId, CoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().programId);
            }

            @Override
            public void onCancel() {
                removeDismissDialogCall();
                getLinkDialogManager().dismissDialog();
                CoreFactory.getCore(IMobileLiveCore.class).anchorAbandonPredict(previewID);
            }
        });
        // With no answer within 60 000 ms, dismissDialog abandons the preview.
        getHandler().postDelayed(dismissDialog, 1 * 60 * 1000);
    }

    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onAnchorStartPredict(int result) {
        MLog.info(this, "onAnchorStartPredict/ result= " + result);
    }

    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onAnchorAbandonPredict(int result) {
        MLog.info(this, "MobileLiveVideoComponent onAnchorAbandonPredict/ result= " + result);
    }

    /**
     * Software-path watermark. inDensity equals inTargetDensity, so the drawable is decoded at its
     * own pixel size; the scale then follows the encode size, which falls back to 368x640 when
     * unknown. For that fallback the scale is 368/720≈0.511, giving offsets x=8 and y=69.
     */
    private Runnable decodeBitmapTak = new Runnable() {
        @Override
        public void run() {
            if (mPreview != null) {
                VideoSizeUtils.Size videoSizes = mPreview.getVideoEncodeSize();
                if (videoSizes == null) {
                    videoSizes = new VideoSizeUtils.Size(368, 640);
                    MLog.info(this, "can not get video size, set default");
                }
                MLog.info(this, "videoSizes = " + videoSizes.height + "  " + videoSizes.width);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inDensity = getResources().getDisplayMetrics().densityDpi;
                options.inTargetDensity = getResources().getDisplayMetrics().densityDpi;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_mobile_live_watermark_720p, options);
                int bmpWidth = bitmap.getWidth();
                int bmpHeight = bitmap.getHeight();
                float scaleWidth, scaleHeight;
                if (videoSizes.height >= videoSizes.width) {
                    scaleWidth = videoSizes.width / 720.0f;
                } else {
                    scaleWidth = videoSizes.height / 720.0f;
                }
                scaleHeight = scaleWidth;
                MLog.info(this, "scaleWidth = " + scaleWidth + "scaleHeight = " + scaleHeight);
                Matrix matrix = new Matrix();
                matrix.postScale(scaleWidth, scaleHeight); //长和宽放大缩小的比例
                Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);
                int xOffset;
                int yOffset;
                if ((CoreManager.getMediaCore().getCurrentLiveConfig().isLianmai) && (!CoreManager.getMediaCore().getCurrentLiveConfig().streamFlag1)) {
                    xOffset = (int) (16 * scaleWidth) + getXVisibleoffset(bmpWidth, bmpHeight);
                    yOffset = (int) (136 * scaleWidth) + getYVisibleoffset(bmpWidth, bmpHeight);
                } else {
                    xOffset = (int) (16 * scaleWidth);
                    yOffset = (int) (136 * scaleWidth);
                }
                CoreManager.getMediaCore().setMobileLiveVideoWaterMarkWithOrigin(resizeBmp, xOffset, yOffset, Constant.WaterMarkOrigin.RightTop);
            }
        }
    };

    /**
     * Set in onCreate on the hardware path when the channel was already joined. onResumePreview
     * consumes it once.
     */
    private boolean isJoinChannelSuccessBeforeOnCreate = false;

    /**
     * The timeout action: it closes the dialog, tells the user the reminder was abandoned, and
     * abandons the preview with the latest mPreviewId.
     */
    private Runnable dismissDialog = new Runnable() {

        @Override
        public void run() {
            getLinkDialogManager().dismissDialog();
            toast("已默认放弃预告开播");
            MLog.info(this, "removeDismissDialogCall.timeout.mPreviewId=" + mPreviewId);
            CoreFactory.getCore(IMobileLiveCore.class).anchorAbandonPredict(mPreviewId);
        }
    };

    private void removeDismissDialogCall() {
        MLog.info(this, "removeDismissDialogCall..");
        getHandler().removeCallbacks(dismissDialog);
    }

    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onDynamicBitrateNotify(int networkBitrate) {
        if (!BasicConfig.getInstance().isDebuggable() ||
                !CommonPref.instance().getBoolean("PREF_ENABLE_MOBILE_LIVE_VIDEO_CONTROL", false)) {
            setNetworkSuggestBitrate(networkBitrate);
        }
    }

    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onCPublish(final String message, boolean isUserUse) {
        // Shows the privacy dialog only when isUserUse is true. The button label falls back to a
        // default string when the configured one is empty.
        if (isUserUse) {
            getLinkDialogManager().showContentMessageOkCancelDialog(message,
                    TextUtils.isEmpty(CoreManager.getCore(IMobileLiveCore.class).getPricyBtnName()) ? getString(R.string.default_pricy_btn_name)
                            : CoreManager.getCore(IMobileLiveCore.class).getPricyBtnName(), "知道了", true, true, new DialogLinkManager.OkCancelDialogListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onOk() {
                            // Opens the configured privacy URL, or UriProvider.PROCY_URL when no
                            // URL is configured.
                            String url = UriProvider.PROCY_URL;
                            String urlFromConfig = CoreManager.getCore(IMobileLiveCore.class).getPricyUrl();
                            if (!TextUtils.isEmpty(urlFromConfig)) {
                                url = urlFromConfig;
                            }
                            NavigationUtils.toJSSupportedWebView(getActivity(), url);
                        }
                    }, false);
        }
    }

    @Override
    public void onBeautySwitch(boolean isOn) {
        // Hardware path only. It stores the on/off state in the media core and shows either the
        // current beauty filter or Normal.
        if (mCameraPreview2 != null && CoreManager.getMediaCore().getHardwareEncoderLive()) {
            CoreManager.getMediaCore().setHardwareEncoderBeautyFilter(isOn);
            mCameraPreview2.setFilterType(isOn ? CoreManager.getCore(IMobileLiveFilterCore.class).getCurrentBeautyFilterType() : FilterType.Normal);
            // Passes the current style, so reportHiidoStatistic never ends the old interval here;
            // it only restarts the start time.
            reportHiidoStatistic(isOn, mBeautyFilterStyle);
        }
    }

    /**
     * 美颜滤镜切换，进行统计
     *
     * @param style        美颜的样式 ID
     */
    private void reportHiidoStatistic(boolean isFilterOpen, int style) {
        // 美颜滤镜切换导致统计
        if (mBeautyFilterStyle != style) {
            // Reports the finished interval only when the style changes. For example, going from
            // style 1 to 3 reports the time spent in 1 and then starts timing 3.
            onBeautyFilterStop();
        }
        mBeautyFilterStyle = style;
        onBeautyFilterStart();
    }

    @Override
    public void showQualityBadNotify(String msg) {
    }

    @Override
    public void setFilterType(FilterType filterType, int styleID) {
        if (mCameraPreview2 != null) {
            mCameraPreview2.setFilterType(filterType);
            reportHiidoStatistic(filterType != FilterType.Normal, styleID);
        }
    }

    @Override
    public void setFilterParams(Map<String, String> params) {
        if (mCameraPreview2 != null) {
            mCameraPreview2.setFilterParams(params);
        }
    }

    @Override
    public void switchCamera(boolean isFront) {
        if (mPreviewing) {
            SoftEncodeCameraInterface.instance().switchCamera(isFront);
        }
    }

    @Override
    public boolean getCameraAuth() {
        try {
            if (CoreManager.getMediaCore().getHardwareEncoderLive()) {
                return CameraInterface.getInstance().isCameraOpened();
            } else {
                return SoftEncodeCameraInterface.instance().getCameraAuth();
            }
        } catch (Throwable th) {
            MLog.error(this, th);
            return true;
        }
    }

    @Override
    public void releaseSoftEncodeCamera() {
        if (mPreviewing) {
            if (mContainer != null && mSoftEncodeCameraPreview != null && !CoreManager.getMediaCore().getHardwareEncoderLive()) {
                try {
                    MLog.info(this, "releaseSoftEncodeCamera");
                    mContainer.removeView(mSoftEncodeCameraPreview);
                    mSoftEncodeCameraPreview = null;
                } catch (Throwable th) {
                    MLog.error(this, th);
                }
            }
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
        onResumePreview();
    }

    @Override
    public void setCameraDisplayPortrait(boolean isPortrait) {
        // Only the software camera is told its orientation. Errors are logged and otherwise
        // ignored.
        try {
            if (!CoreManager.getMediaCore().getHardwareEncoderLive()) {
                SoftEncodeCameraInterface.instance().setCameraDisplayPortrait(isPortrait);
            }
        } catch (Throwable th) {
            MLog.error(this, th);
        }
    }

    @Override
    public void initNorMalModel() {
        try {
            MobileLiveModelManager.instance().initModel(getActivity().getIntent().getIntExtra(MOBILE_LIVE_TYPE, 0));
            MobileLiveBasicInfoComponentBehavior behavior = getTemplate().getComponentBehavior(MobileLiveBasicInfoComponentBehavior.class);
            if(behavior != null) {
                behavior.restartRecordTime();
            }
        } catch (Throwable th) {
            MLog.error(this, th);
        }
    }

    @Override
    public boolean ismIsLandScapeMobileLive() {
        return mIsLandScapeMobileLive;
    }

    @Override
    public void setDynamicTexture(IDynamicTexture dynamicTexture) {
        if (CoreManager.getMediaCore().getHardwareEncoderLive() && mCameraPreview2 != null) {
            mCameraPreview2.setDynamicTexture(dynamicTexture);
        }
    }

    @Override
    public void setNetworkSuggestBitrate(int suggestBitrate) {
        if (mCameraPreview2 != null) {
            if (suggestBitrate > 0) {
                mCameraPreview2.setNetworkBitrateSuggest(suggestBitrate);
            }
        }
    }

    @Override
    public void setEncoderListener(EncoderListener listener) {
        mEncoderListener = listener;
    }
}
