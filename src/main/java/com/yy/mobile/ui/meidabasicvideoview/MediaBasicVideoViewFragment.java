/*
 * Shows up to two video streams in two host layouts, sizing and placing them from the mode info
 * held by mediaVideoBasicCore, the screen orientation and the current stream count. When no video
 * can be shown, a mic-queue background panel (layoutMicPic) appears instead, and
 * channelModeBackGroundChange picks its image. Core events such as stream arrival, decode size
 * change, video on/off and connectivity change all lead into videoChanged or setVideoModeAndSize.
 * Those two methods rebuild visibility and layout params and write the computed frames back to the
 * core. The video views are subscribed in onCreateView and onResume, and unsubscribed in onStop
 * and onDestroy. Delayed runnables run on the component handler and are cancelled in
 * onDestroyView. On mobile data the code may stop video and ask the user whether to keep watching.
 */
package com.yy.mobile.ui.meidabasicvideoview;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.Constant;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicchanneltemplate.uicore.IBasicComponentClient;
import com.yy.mobile.ui.meidabasicvideoview.uicore.IMediaVideoBasicClient;
import com.yy.mobile.ui.meidabasicvideoview.uicore.IMediaVideoBasicCore;
import com.yy.mobile.ui.programinfo.SecondVideoInfoComponent;
import com.yy.mobile.ui.touch.uicore.ITouchComponentClient;
import com.yy.mobile.ui.utils.DensityUtil;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.media.IMediaClient;
import com.garvato.core.media.IMediaCore;
import com.garvato.core.media.MediaState;
import com.garvato.core.media.YYVideoCodeRateInfo;
import com.garvato.core.media.YYVideoStreamInfo;
import com.garvato.core.media.YYVideoView;
import com.garvato.core.pcu.ITerminalChannelReportCore;
import com.garvato.core.pcu.VideoStatisticsData;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.statistic.VideoBroadcastPlayCostSampling;
import com.garvato.core.statistic.VideoLoadCostSampling;
import com.garvato.core.statistic.VideoSwipeSwitchCostSampling;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;
import com.garvato.core.utils.IHandlerCore;
import com.garvato.yylive.R;

import java.util.List;

public class MediaBasicVideoViewFragment extends Component {

    private static final String TAG = "MediaBasicVideoViewFragment";
    /**
     * 记录当前视频流数量
     */
    private int mStreamSize = 0;

    /**
     * Set to null in onDestroy; showModeSelectDialog creates a new one if it is needed afterwards.
     */
    private DialogLinkManager mDialogManager;

    //播放界面
    private YYVideoView video;
    //播放界面2
    private YYVideoView video2;
    //video边框
    private View linearlayout_videobg;
    private ProgressBar loading;
    private ImageView videobg;
    private TextView codeRateChanging;

    private RelativeLayout layout_basic_media_video;

    private RelativeLayout layout_basic_media_video_root;

    //2个视频宿主view
    private RelativeLayout channelRelativeLayout1;
    private RelativeLayout channelRelativeLayout2;

    //语音播放时替代视频画面的麦序模式背景的界面
    private RelativeLayout layoutMicPic;

    //搞麦序模式不同图片内容
    private RecycleImageView iv_mic_card_bg, iv_mic_card;
    private TextView iv_mic_network;

    /**
     * Fetched in onCreate. onCreateView reads it, so onCreate must run first.
     */
    private IMediaVideoBasicCore mediaVideoBasicCore;

    public static final String KEYMODEINFO = "KEYMODEINFO";
    /**
     * 记录横屏竖屏的信息
     */
    private MediaVideoModeInfo mMediaVideoModeInfo;

    /**
     * The frame of the second video. The same instance is refilled and handed to
     * mediaVideoBasicCore by saveSecondVideoLocation on each layout.
     */
    private MediaVideoViewSite mediaVideoViewSite = new MediaVideoViewSite();

    /**
     * The frame of the first video. It is refilled in the same way by saveFirstVideoLocation.
     */
    private MediaVideoViewSite firstMediaVideoViewSite = new MediaVideoViewSite();

    private View rootView;

    private IMediaCore mediaCore;

    private IChannelLinkCore channelCore;

    /**
     * Posted 50 ms after a layout size change. It runs a forced re-layout, because measured sizes
     * are only known after layout.
     */
    private Runnable onConfigurationChangedRunnable = new Runnable() {
        @Override
        public void run() {
            setVideoModeAndSize(true);
        }
    };

    /**
     * Posted 5 s after onCreateView, so the loading overlay disappears even if no first-frame or
     * hide event ever arrives.
     */
    private Runnable hideLinearlayout_videobgRunable = new Runnable() {
        @Override
        public void run() {
            hideLinearlayout_videobg();
        }
    };
    private Runnable showLinearlayout_videobgRunable = new Runnable() {
        @Override
        public void run() {
            // Checked at run time, not when posted, because the states may have changed during the
            // 600 ms delay. Example: video is Video_Start and video2 is Video_Loading. The first
            // test passes because video2 has not started, and the second passes because video2 is
            // loading, so the overlay is shown.
            if (checkActivityValid() && (video.getVideoState() != YYVideoView.VideoState.Video_Start || video2.getVideoState() != YYVideoView.VideoState.Video_Start)) {
                if (video.getVideoState() == YYVideoView.VideoState.Video_Loading || video2.getVideoState() == YYVideoView.VideoState.Video_Loading) {
                    // Cancels the pending 5 s hide so it does not remove the overlay that is about
                    // to be shown.
                    getHandler().removeCallbacks(hideLinearlayout_videobgRunable);
                    showLinearlayout_videobg();
                }
            }
        }
    };

    /**
     * Posted 1.5 s after onCreateView, so the child component is added once the view hierarchy
     * exists.
     */
    private Runnable showSecondVideoInfoRunnable = new Runnable() {
        @Override
        public void run() {
            showSecondVideoInfoComponent();  // Show second video component
        }
    };

    /**
     * Plain construction with no arguments bundle; all state comes from the cores at runtime.
     */
    public static MediaBasicVideoViewFragment newInstance() {
        MediaBasicVideoViewFragment mediaBasicVideoViewFragment = new MediaBasicVideoViewFragment();
        return mediaBasicVideoViewFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mediaCore = ICoreManager.getMediaCore();
        channelCore = ICoreManager.getChannelLinkCore();
        mediaVideoBasicCore = ICoreManager.getCore(IMediaVideoBasicCore.class);
        mDialogManager = new DialogLinkManager(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the last applied mode info before the views are built. If the bundle has no
        // saved key, the core's current mode info is used instead.
        if (savedInstanceState != null) {
            reSavedInstanceState(savedInstanceState);
        }
        rootView = inflater.inflate(R.layout.fragment_basic_mediavideo, container, false);

        layout_basic_media_video_root = (RelativeLayout) rootView.findViewById(R.id.layout_basic_media_video_root);
        layout_basic_media_video = (RelativeLayout) rootView.findViewById(R.id.layout_basic_media_video);
        channelRelativeLayout1 = (RelativeLayout) rootView.findViewById(R.id.basic_media_relativelayout1);
        channelRelativeLayout2 = (RelativeLayout) rootView.findViewById(R.id.basic_media_relativelayout2);
        video = (YYVideoView) rootView.findViewById(R.id.layout_video_view);
        video2 = (YYVideoView) rootView.findViewById(R.id.layout_video_view2);
        loading = (ProgressBar) rootView.findViewById(R.id.videoloading);
        videobg = (ImageView) rootView.findViewById(R.id.videobg);
        linearlayout_videobg = rootView.findViewById(R.id.linearlayout_videobg);
        codeRateChanging = (TextView) rootView.findViewById(R.id.tv_video_code_rate_changing);
        layoutMicPic = (RelativeLayout) rootView.findViewById(R.id.layout_mic_pic);
        iv_mic_card_bg = (RecycleImageView) rootView.findViewById(R.id.iv_mic_card_bg);
        iv_mic_card = (RecycleImageView) rootView.findViewById(R.id.iv_mic_card);
        iv_mic_network = (TextView) rootView.findViewById(R.id.iv_mic_network);

        // The loading overlay appears only when the core reports loading and the user has not
        // switched video off with the stop flag.
        if (mediaVideoBasicCore.getVideoLoadingShow() && !mediaVideoBasicCore.getVideoStopFlag())
            showLinearlayout_videobg();

        getHandler().postDelayed(hideLinearlayout_videobgRunable, 5000);

        setRootViewBackgroundResource(false);

        // Shows the mobile-data toast at most once, because the core flag is cleared right after.
        // It is skipped while the mode-select dialog is still pending, since that dialog covers
        // the same warning.
        if (isTrafficNetwork() && mediaVideoBasicCore.isShouldShowToast() && !mediaVideoBasicCore.isShouldShowModeSelectDialog()) {
            toastTips();
            mediaVideoBasicCore.setShouldShowToast(false);
        }
        getHandler().postDelayed(showSecondVideoInfoRunnable, 1500);
        // Binds both views to the media core. onStop undoes this and onResume redoes it.
        mediaCore.subscribeVideo(video, video2);
        MLog.info(TAG, "onCreateView");
        return rootView;
    }

    @Override
    public void onStart() {
        try {
            MLog.info(TAG, "onStart: state = " + mediaCore.getMediaState() + " HasVideo = " + mediaCore.channelHasVideo() + " mediaVideoBasicCore.getVideoStopFlag() = " + mediaVideoBasicCore.getVideoStopFlag());
            super.onStart();
            // Auto_Stop_Video is the state that onStop produces through autoStopVideo, so video
            // paused by leaving the screen restarts here. The current orientation is then pushed
            // to the media core.
            if (mediaCore.getMediaState() == MediaState.Auto_Stop_Video) {
                mediaCore.startVideo();
                mediaCore.changeMediaVideoOrientationImmediately(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
            }
            // Voice is switched on every time the fragment starts, whether or not video restarts.
            mediaCore.switchVoice(true);
        } catch (Throwable t) {
            MLog.error(TAG, t);
        }
    }

    @Override
    public void onResume() {
        MLog.info(TAG, "onResume: state = " + mediaCore.getMediaState() + " HasVideo = " + mediaCore.channelHasVideo() + " mediaVideoBasicCore.getVideoStopFlag() = " + mediaVideoBasicCore.getVideoStopFlag());
        super.onResume();
        // Stop_Video is restarted only when the stop flag is clear, so a user who turned video off
        // keeps it off after returning.
        if (mediaCore.getMediaState() == MediaState.Stop_Video && !mediaVideoBasicCore.getVideoStopFlag()) {
            mediaCore.startVideo();
            mediaCore.changeMediaVideoOrientationImmediately(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
        }

        // The media core's onResume runs before the views are subscribed again. This branch is
        // taken if either view lost its subscription, normally through onStop.
        if (!mediaCore.isVideoSubscribed(video) || !mediaCore.isVideoSubscribed(video2)) {
            ICoreManager.getMediaCore().onResume();
            mediaCore.subscribeVideo(video, video2);
        }

        checkNetworkAvailableTips();
    }

    @Override
    public void onPause() {
        MLog.info(TAG, "onPause: state = " + mediaCore.getMediaState() + " HasVideo = " + mediaCore.channelHasVideo() + " mediaVideoBasicCore.getVideoStopFlag() = " + mediaVideoBasicCore.getVideoStopFlag());
        super.onPause();
    }


    @Override
    public void onStop() {
        MLog.info(TAG, "onStop: state = " + mediaCore.getMediaState() + " HasVideo = " + mediaCore.channelHasVideo() + " mediaVideoBasicCore.getVideoStopFlag() = " + mediaVideoBasicCore.getVideoStopFlag());
        // Work is done only while a view is still subscribed, so a second call does nothing.
        // Playing video is auto-stopped, which onStart recognises. The views are then unsubscribed
        // so onResume rebinds them.
        if (mediaCore.isVideoSubscribed(video) || mediaCore.isVideoSubscribed(video2)) {
            if (mediaCore.getMediaState() == MediaState.Start_Video) {
                mediaCore.autoStopVideo();
            }
            ICoreManager.getMediaCore().onPause();
            mediaCore.unsubscribeVideo();

        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        MLog.info(TAG, "onDestroyView: state = " + mediaCore.getMediaState() + " HasVideo = " + mediaCore.channelHasVideo() + " mediaVideoBasicCore.getVideoStopFlag() = " + mediaVideoBasicCore.getVideoStopFlag());
        // Removes every delayed runnable this class posts under a field. Without this, they could
        // touch views after the view hierarchy is gone.
        if (getHandler() != null) {
            getHandler().removeCallbacks(onConfigurationChangedRunnable);
            getHandler().removeCallbacks(hideLinearlayout_videobgRunable);
            getHandler().removeCallbacks(showLinearlayout_videobgRunable);
            getHandler().removeCallbacks(showSecondVideoInfoRunnable);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        MLog.info(TAG, "onDestroy: state = " + mediaCore.getMediaState() + " HasVideo = " + mediaCore.channelHasVideo() + " mediaVideoBasicCore.getVideoStopFlag() = " + mediaVideoBasicCore.getVideoStopFlag());
        // Covers the case where onStop did not already unsubscribe the views.
        if (mediaCore.isVideoSubscribed(video) || mediaCore.isVideoSubscribed(video2)) {
            mediaCore.unsubscribeVideo();
            ICoreManager.getMediaCore().onPause();
        }
        if (mDialogManager != null) {
            mDialogManager = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The value may be null if no layout has been applied yet. reSavedInstanceState then reads
        // null back, because the key is still present.
        outState.putSerializable(KEYMODEINFO, mMediaVideoModeInfo);
    }

    private void toastTips() {
        if (checkActivityValid()) {
            toast("您正在使用非WIFI网络观看直播");
        }
    }

    /**
     * If the key is absent, the mode info falls back to the core's current value.
     */
    private void reSavedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEYMODEINFO)) {
                mMediaVideoModeInfo = (MediaVideoModeInfo) savedInstanceState.getSerializable(KEYMODEINFO);
                MLog.info(TAG, "reSavedInstanceState   mMediaVideoModeInfo = " + mMediaVideoModeInfo);
            } else {
                mMediaVideoModeInfo = mediaVideoBasicCore.getMediaVideoModeInfo();
                MLog.info(TAG, "reSavedInstanceState key is null ");
            }
        }
    }


    /**
     * Gives the full-screen video size, filling each missing dimension from the next source. In
     * landscape, height is the display height. Width is the root view width, then the visible
     * display frame width, then the display width. In portrait, width is the display width. Height
     * is the root view height, then the frame height, then the display height minus frame.top.
     * Zeros occur before the first layout pass. Example in portrait: root height 0 and frame
     * height 1800 give height 1800.
     */
    private MediaVideoViewSize getFullScreenSize() {

        MediaVideoViewSize mediaVideoViewSize = new MediaVideoViewSize();
        int height = 0;
        int width = 0;
        if (isLandScape()) {

            DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
            height = displayMetrics.heightPixels;
            width = rootView.getWidth();
            if (width == 0) {
                Rect frame = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                width = frame.width();
            }
            if (width == 0) {
                width = getActivity().getResources().getDisplayMetrics().widthPixels;

            }

        } else {
            height = rootView.getHeight();
            if (height == 0) {
                Rect frame = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                int frameHeight = frame.height();
                if (frameHeight == 0) {
                    height = getActivity().getResources().getDisplayMetrics().heightPixels;
                    height -= frame.top;
                } else {
                    height = frame.height();
                }

            }
            width = getActivity().getResources().getDisplayMetrics().widthPixels;
        }
        mediaVideoViewSize.videoHeight = height;
        mediaVideoViewSize.screenWidth = width;
        return mediaVideoViewSize;
    }


    /**
     * Gives the portrait size when the video does not fill the screen. Width is the display width.
     * Height is the dimen default unless the width is above 100 px. Then originalScreen 1 gives a
     * 16:9 tall frame and any other value a 4:3 frame. Example with width 1080: 1920 for
     * originalScreen 1, otherwise 810.
     */
    private MediaVideoViewSize getVerticalOriginalSize(int originalScreen) {
        MediaVideoViewSize mediaVideoViewSize = new MediaVideoViewSize();
        mediaVideoViewSize.screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        mediaVideoViewSize.videoHeight = getActivity().getResources().getDimensionPixelOffset(R.dimen.basic_media_video_height);
        if (mediaVideoViewSize.screenWidth > 100) {
            if (originalScreen == 1) {
                mediaVideoViewSize.videoHeight = (int) (1.7777778F * mediaVideoViewSize.screenWidth);
            } else {
                mediaVideoViewSize.videoHeight = (int) (mediaVideoViewSize.screenWidth * 3f / 4);
            }
        }
        return mediaVideoViewSize;
    }

    /**
     * Replaces the outer video container's layout params with the computed size. Landscape or top
     * placement centres the container with no margins. Otherwise it sits below a top margin of
     * videoHeightMarginTop dp.
     */
    private void fixedVideoLayout(MediaVideoViewSize mediaVideoViewSize, boolean top) {
        if (checkActivityValid()) {
            if (layout_basic_media_video != null) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mediaVideoViewSize.screenWidth, mediaVideoViewSize.videoHeight);
                if (isLandScape() || top) {
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    layoutParams.setMargins(0, 0, 0, 0);
                } else {
                    // mMediaVideoModeInfo must be non-null here. setVideoModeAndSize assigns it
                    // before calling this method.
                    layoutParams.setMargins(0, DensityUtil.dip2px(getActivity(), mMediaVideoModeInfo.videoHeightMarginTop), 0, 0);
                }
                layout_basic_media_video.setLayoutParams(layoutParams);
                layout_basic_media_video.requestLayout();

            }
            MLog.info(TAG, "fixedVideoLayout isLandScape = " + isLandScape() + " screenWidth = " + mediaVideoViewSize.screenWidth + " videoHeight = " + mediaVideoViewSize.videoHeight);
        } else {
            MLog.info(TAG, "fixedVideoLayout is not checkActivityValid");
        }

    }

    /**
     * Sizes the two host layouts, chooses scale modes, and records both frames in the core. With
     * two or more streams, the views either overlay as a small second window or sit side by side.
     * With fewer streams, video1 fills the area and the second frame is saved as zero-sized.
     */
    private void fixedVideoSizeAndModeFlag(MediaVideoViewSize mediaVideoViewSize, boolean isVideoSize2Same, boolean top) {

        if (mediaCore.getStreamListSize() >= 2) {
            //main mode
            if (isVideoSize2Same && !isLandScape()) {
                // The small window's size and offsets come from the core's current mode info, in
                // dp converted by DensityUtil.dip2px.
                MediaVideoModeInfo mediaVideoModeInfo = mediaVideoBasicCore.getMediaVideoModeInfo();
                setVideo1Size(mediaVideoViewSize.videoHeight, mediaVideoViewSize.screenWidth,
                        0, 0, 0, 0);
                // The left margin puts the small window x dp from the right edge. Example:
                // screenWidth 1080, width converting to 360 px and x to 30 px give a left margin
                // of 690.
                setVideo2Size(DensityUtil.dip2px(getActivity(), mediaVideoModeInfo.height), DensityUtil.dip2px(getActivity(), mediaVideoModeInfo.width), mediaVideoViewSize.screenWidth - DensityUtil.dip2px(getActivity(), mediaVideoModeInfo.width) -
                                DensityUtil.dip2px(getActivity(), mediaVideoModeInfo.x),
                        0, 0, DensityUtil.dip2px(getActivity(), mediaVideoModeInfo.y));

                int x = mediaVideoViewSize.screenWidth - DensityUtil.dip2px(getActivity(), mediaVideoModeInfo.width) -
                        DensityUtil.dip2px(getActivity(), mediaVideoModeInfo.x);
                // The saved y is the window's top edge, counted from the bottom offset. Example:
                // videoHeight 1920, height 480 px and y 60 px give 1380.
                int y = mediaVideoViewSize.videoHeight - DensityUtil.dip2px(getActivity(), mediaVideoModeInfo.height) -
                        DensityUtil.dip2px(getActivity(), mediaVideoModeInfo.y);
                int videoWidth = DensityUtil.dip2px(getActivity(), mediaVideoModeInfo.width);
                int videoHeight = DensityUtil.dip2px(getActivity(), mediaVideoModeInfo.height);
                // marginBottom is the window height plus its bottom offset; in the example above
                // that is 540.
                int marginBottom = DensityUtil.dip2px(getActivity(), mediaVideoModeInfo.height) + DensityUtil.dip2px(getActivity(), mediaVideoModeInfo.y);
                saveSecondVideoLocation(x, y, videoWidth, videoHeight, 0, marginBottom);
                saveFirstVideoLocation(0, 0, mediaVideoViewSize.screenWidth, mediaVideoViewSize.videoHeight, 0);
            } else {

                // Side-by-side split: each view gets half the width. Integer division drops odd
                // pixels, so 1081 gives two 540 px halves.
                setVideo1Size(mediaVideoViewSize.videoHeight, mediaVideoViewSize.screenWidth / 2,
                        0, 0, 0, 0);
                setVideo2Size(mediaVideoViewSize.videoHeight, mediaVideoViewSize.screenWidth / 2, mediaVideoViewSize.screenWidth / 2,
                        0, 0, 0);

                int x_this = mediaVideoViewSize.screenWidth / 2;
                // When the container is not at the top, the saved frames are shifted down 80 dp
                // and get style 1. At the top they get 0 and style 0.
                int y = DensityUtil.dip2px(getActivity(), (top ? 0 : 80));
                int videoWidth = mediaVideoViewSize.screenWidth / 2;
                int videoHeight = mediaVideoViewSize.videoHeight;
                saveSecondVideoLocation(x_this, y, videoWidth, videoHeight, top ? 0 : 1, 0);

                saveFirstVideoLocation(0, DensityUtil.dip2px(getActivity(), (top ? 0 : 80)), mediaVideoViewSize.screenWidth / 2, mediaVideoViewSize.videoHeight, top ? 0 : 1);
            }
            setVideoScaleModeFlag(Constant.ScaleMode.ClipToBounds, Constant.ScaleMode.ClipToBounds);
        }
        //pip mode
        else {
            setVideo1Size(mediaVideoViewSize.videoHeight, mediaVideoViewSize.screenWidth,
                    0, 0, 0, 0);

            if (isVideoSize2Same) {
                // A full-screen single stream is clipped to fill its bounds. The smaller
                // original-ratio frame uses AspectFit so the whole picture stays visible.
                setVideoScaleModeFlag(Constant.ScaleMode.ClipToBounds, Constant.ScaleMode.ClipToBounds);
            } else {
                setVideoScaleModeFlag(Constant.ScaleMode.AspectFit, Constant.ScaleMode.AspectFit);
            }
            saveSecondVideoLocation(0, 0, 0, 0, top ? 0 : 1, 0);

            saveFirstVideoLocation(0, DensityUtil.dip2px(getActivity(), (top ? 0 : 80)), mediaVideoViewSize.screenWidth, mediaVideoViewSize.videoHeight, top ? 0 : 1);
        }
    }

    /**
     * 设置video1的size属性
     *
     * @param height
     * @param width
     * @param leftMargin
     * @param topMargin
     * @param rightMargin
     * @param bottomMargin
     */
    private void setVideo1Size(int height, int width, int leftMargin, int topMargin, int rightMargin,
                               int bottomMargin) {
        // The existing params are changed in place and nothing happens before the layout has
        // params. The cast needs a RelativeLayout parent; a failure surfaces in
        // setVideoModeAndSize's catch.
        if (channelRelativeLayout1 != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) channelRelativeLayout1
                    .getLayoutParams();
            if (params != null) {
                params.height = height;
                params.width = width;
                params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                channelRelativeLayout1.setLayoutParams(params);
                channelRelativeLayout1.requestLayout();
            }

        }
    }


    /**
     * 设置video2的size属性
     *
     * @param height
     * @param width
     * @param leftMargin
     * @param topMargin
     * @param rightMargin
     * @param bottomMargin
     */
    private void setVideo2Size(int height, int width, int leftMargin, int topMargin, int rightMargin,
                               int bottomMargin) {
        // Same in-place update as setVideo1Size, for the second host layout.
        if (channelRelativeLayout2 != null) {

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) channelRelativeLayout2
                    .getLayoutParams();
            if (params != null) {
                params.height = height;
                params.width = width;
                params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                channelRelativeLayout2.setLayoutParams(params);
                channelRelativeLayout2.requestLayout();
            }

        }
    }


    /**
     * Core layout routine. It raises the second view above the first, then rebuilds sizes only
     * when forced or when styles, originalScreen or the stream count differ from the cached
     * values. It finishes by notifying IMediaVideoBasicClient listeners with
     * onMediaVideoModeChange. A null mode info or an invalid activity only logs an error.
     */
    private void setVideoModeAndSize(boolean isFistSet) {
        MediaVideoModeInfo mediaVideoModeInfo = mediaVideoBasicCore.getMediaVideoModeInfo();
        if (mediaVideoModeInfo != null && checkActivityValid()) {
            MLog.info(TAG, "setVideoModeAndSize start needRefresh = " + isFistSet + " mediaVideoModeInfo " + mediaVideoModeInfo);
            //set to auxiliary to top
            setZOrderOnTopView(false, true);
            channelRelativeLayout2.bringToFront();
            // request to repaint
            channelRelativeLayout2.requestLayout();
            // Without a change, frequent events such as decode size changes do not rebuild the
            // layout. Callers that must re-layout pass true.
            if (isFistSet || mMediaVideoModeInfo == null
                    || mMediaVideoModeInfo.horizontalStyle != mediaVideoModeInfo.horizontalStyle
                    || mMediaVideoModeInfo.verticalStyle != mediaVideoModeInfo.verticalStyle
                    || mMediaVideoModeInfo.originalScreen != mediaVideoModeInfo.originalScreen
                    || mStreamSize != mediaCore.getStreamListSize()
                    ) {

                try {
                    // The stream count and mode info are cached before layout. fixedVideoLayout
                    // reads the new mMediaVideoModeInfo.
                    mStreamSize = mediaCore.getStreamListSize();
                    MediaVideoViewSize mediaVideoViewSize = null;
                    mMediaVideoModeInfo = mediaVideoModeInfo;
                    if (isLandScape()) {
                        // In landscape, any non-zero horizontalStyle makes the second view take
                        // the same full size. The container is always treated as top, so it is
                        // centred.
                        boolean isVideoSize2Same = mediaVideoModeInfo.horizontalStyle != 0;
                        mediaVideoViewSize = getFullScreenSize();
                        MLog.info(TAG, "setVideoModeAndSize is LandScape mediaVideoModeInfo = " + mediaVideoModeInfo + " mediaVideoViewSize = " + mediaVideoViewSize);
                        fixedVideoLayout(mediaVideoViewSize, true);
                        fixedVideoSizeAndModeFlag(mediaVideoViewSize, isVideoSize2Same, true);
                    } else {
                        boolean isVideoSize2Same = mediaVideoModeInfo.verticalStyle != 0;
                        // 两路视频流、原始为横屏且竖屏为默认模式时，按全屏处理
                        if (mediaCore.getStreamListSize() == 2 && mediaVideoModeInfo.originalScreen == 1 && mediaVideoModeInfo.verticalStyle == 0) {
                            isVideoSize2Same = true;
                        }
                        if (isVideoSize2Same) {
                            mediaVideoViewSize = getFullScreenSize();
                        } else {
                            mediaVideoViewSize = getVerticalOriginalSize(mediaVideoModeInfo.originalScreen);
                        }

                        // With one stream and originalScreen 1, the tall 16:9 frame is centred
                        // rather than pushed down by the top margin.
                        boolean isTop = isVideoSize2Same || (mediaVideoModeInfo.originalScreen == 1 && mediaCore.getStreamListSize() == 1);

                        MLog.info(TAG, "setVideoModeAndSize not LandScape mediaVideoModeInfo = " + mediaVideoModeInfo + " mediaVideoViewSize = " + mediaVideoViewSize);
                        fixedVideoLayout(mediaVideoViewSize, isTop);
                        fixedVideoSizeAndModeFlag(mediaVideoViewSize, isVideoSize2Same, isTop);

                    }

                    if (layout_basic_media_video != null)
                        layout_basic_media_video.requestLayout();
                    // A separate try, so a failing listener is logged without hiding that the
                    // layout itself succeeded.
                    try {
                        ICoreManager.notifyClients(IMediaVideoBasicClient.class, "onMediaVideoModeChange");
                    } catch (Throwable t) {
                        MLog.error(TAG, t);
                    }
                } catch (Throwable t) {
                    MLog.error(TAG, t);
                }

            }

        } else {

            MLog.error(TAG, "setVideoModeAndSize  MediaVideoModeInfo is null or checkActivityValid is false");
        }
    }


    /**
     * 设置视频置顶
     *
     * @param isTop1
     * @param isTop2
     */
    private void setZOrderOnTopView(boolean isTop1, boolean isTop2) {
        // Acts only when both views currently render through SurfaceViews. Otherwise the call just
        // logs.
        MLog.info(TAG, "setZOrderOnTopView videoTop " + isTop1 + " video2Top = " + isTop2);
        if (video != null && video.getExistingView() != null && video.getExistingView() instanceof SurfaceView
                && video2 != null && video2.getExistingView() != null && video2.getExistingView() instanceof SurfaceView) {
            ((SurfaceView) video2.getExistingView()).setZOrderOnTop(isTop2);
            ((SurfaceView) video2.getExistingView()).setZOrderMediaOverlay(isTop2);
            ((SurfaceView) video.getExistingView()).setZOrderOnTop(isTop1);
            ((SurfaceView) video.getExistingView()).setZOrderMediaOverlay(isTop1);
            MLog.info(TAG, "setZOrderOnTopView videoTop " + isTop1 + " video2Top = " + isTop2);
        }
    }

    /**
     * The mode is set both on the inner view, when there is one, and on the YYVideoView itself.
     */
    private void setVideoScaleModeFlag(Constant.ScaleMode scaleModeFlag, Constant.ScaleMode scaleModeFlag2) {
        MLog.info(TAG, "setVideoScaleModeFlag video1ScaleModeFlag = " + scaleModeFlag + " video2ScaleModeFlag = " + scaleModeFlag2);
        if (video != null) {
            if (video.getExistingView() != null)
                video.getExistingView().setScaleMode(scaleModeFlag);
            video.setVideoScaleMode(scaleModeFlag);
        }
        if (video2 != null) {
            if (video2.getExistingView() != null)
                video2.getExistingView().setScaleMode(scaleModeFlag2);
            video2.setVideoScaleMode(scaleModeFlag2);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MLog.info(TAG, "onConfigurationChanged configuration = " + newConfig.orientation);
        // The pending debounced re-layout is dropped because a forced re-layout runs right away.
        if (getHandler() != null) {
            getHandler().removeCallbacks(onConfigurationChangedRunnable);
        }
        setVideoModeAndSize(true);
        setRootViewBackgroundResource(true);
        channelModeBackGroundChange();

        try {
            // The new orientation goes to the media core, and the statistics record gets "1" for
            // landscape and "0" otherwise. Failures are only logged.
            mediaCore.changeMediaVideoOrientationImmediately(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
            mediaCore.setMediaVideoOrientation(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
            VideoStatisticsData vdata = ICoreManager.getCore(ITerminalChannelReportCore.class).getVideoStatisticsData();
            vdata.fullScreen = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "1" : "0";
        } catch (Throwable t) {
            MLog.error(TAG, t);
        }

    }

    @CoreEvent(coreClientClass = IBasicComponentClient.class)
    public void onLayoutSizeChanged(int w, int h, int oldw, int oldh) {
        MLog.info(TAG, "onLayoutSizeChanged w = " + w + " h = " + h + " oldw = " + oldw + " oldh = " + oldh);
        // Debounce: each size change cancels the previous post and schedules a new one 50 ms
        // later. A burst of changes therefore causes one forced re-layout.
        if (getHandler() != null) {
            getHandler().removeCallbacks(onConfigurationChangedRunnable);
            if (checkActivityValid()) {
                getHandler().postDelayed(onConfigurationChangedRunnable, 50);
            }
        }
    }

    @CoreEvent(coreClientClass = IMediaVideoBasicClient.class)
    public void onMediaVideoBasicStreamArrive(int height, int width) {
        // Arrivals with a zero height or width are ignored; other arrivals run a re-layout that is
        // not forced.
        if (height != 0 && width != 0) {
            MLog.info(TAG, "onMediaVideoBasicStreamArrive MediaVideoModeInfo = " + mediaVideoBasicCore.getMediaVideoModeInfo());
            setVideoModeAndSize(false);
        }
    }

    /**
     * 解码的视频尺寸改变
     */
    @CoreEvent(coreClientClass = IMediaVideoBasicClient.class)
    public void onMediaVideoBasicDecodingVideoSizeChanged(List<YYVideoStreamInfo> listStreamInfo, YYVideoStreamInfo changedStreamInfo) {

        MLog.info(TAG, "onMediaVideoBasicDecodingVideoSizeChanged videoStreamInfo = " + changedStreamInfo);
        setVideoModeAndSize(false);

    }

    /**
     * 没有视频流时按参数显示麦序背景
     */
    @CoreEvent(coreClientClass = IMediaVideoBasicClient.class)
    public void showMicCardLayout(boolean isShow) {
        // With any stream present, the panel stays hidden whatever isShow says.
        if (mediaCore.getStreamListSize() > 0) {
            layoutMicPic.setVisibility(View.GONE);
        } else {
            layoutMicPic.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        channelModeBackGroundChange();
    }

    /**
     * 当收到停止连麦
     */
    @CoreEvent(coreClientClass = IMediaVideoBasicClient.class)
    public void onMediaVideoBasicAutomaticallyStop() {
        // The panel reappears only if no stream is left after the stop.
        if (mediaCore.getStreamListSize() <= 0) {
            layoutMicPic.setVisibility(View.VISIBLE);
        }
        channelModeBackGroundChange();
    }

    /**
     * 显示视频加载布局
     */
    @CoreEvent(coreClientClass = IMediaVideoBasicClient.class)
    public void onShowMediaVideoLoading() {
        showLinearlayout_videobg();
    }

    /**
     * 没有视频且没有视频流时隐藏加载布局并显示麦序背景
     */
    @CoreEvent(coreClientClass = IMediaVideoBasicClient.class)
    public void onMediaVideoBasicFirstHasVideo(int appid, final long topAsid, final long topsid, final long subsid, boolean hasVideo) {
        MLog.info(TAG, "onMediaVideoBasicFirstHasVideo appid = " + appid + " topAsid = " + topAsid + " topsid = " + topsid + " subsid = " + subsid + " hasVideo = " + hasVideo);
        // Acts only when the channel reports no video and no stream exists. It then replaces the
        // loading overlay with the panel.
        if (!hasVideo && mediaCore.getStreamListSize() <= 0) {
            hideLinearlayout_videobg();
            layoutMicPic.setVisibility(View.VISIBLE);
            channelModeBackGroundChange();
        }
    }

    /**
     * 网络状态改变
     *
     * @param oldConnectivityState
     * @param newConnectivityState
     */
    @Override
    @CoreEvent(coreClientClass = IConnectivityClient.class)
    public void onConnectivityChange(IConnectivityCore.ConnectivityState oldConnectivityState, IConnectivityCore.ConnectivityState newConnectivityState) {
        MLog.info(TAG, "onConnectivityChange previousState = " + oldConnectivityState.name() + ", currentState = " + newConnectivityState.name() + " mediaVideoBasicCore.getVideoStopFlag() = " + mediaVideoBasicCore.getVideoStopFlag() + " mediaCore.getStreamListSize() = " + mediaCore.getStreamListSize());
        // On losing the network, visible hosts become INVISIBLE, not GONE, so their layout space
        // is kept while the panel shows.
        if (oldConnectivityState != IConnectivityCore.ConnectivityState.NetworkUnavailable && newConnectivityState == IConnectivityCore.ConnectivityState.NetworkUnavailable) {
            //hide video view when network is not available.
            if (channelRelativeLayout1.getVisibility() == View.VISIBLE) {
                channelRelativeLayout1.setVisibility(View.INVISIBLE);
            }
            if (channelRelativeLayout2.getVisibility() == View.VISIBLE) {
                channelRelativeLayout2.setVisibility(View.INVISIBLE);
            }
            hideLinearlayout_videobg();
            layoutMicPic.setVisibility(View.VISIBLE);
            channelModeBackGroundChange();
        } else if (oldConnectivityState == IConnectivityCore.ConnectivityState.NetworkUnavailable && newConnectivityState != IConnectivityCore.ConnectivityState.NetworkUnavailable) {
            // show video view when network becomes available again.
            if (!mediaVideoBasicCore.getVideoStopFlag()) {
                channelRelativeLayout1.setVisibility(View.VISIBLE);
                channelRelativeLayout2.setVisibility(View.VISIBLE);
                if (video.getVideoState() == YYVideoView.VideoState.Video_NULL)
                    video.setVisibility(View.INVISIBLE);
                if (video2.getVideoState() == YYVideoView.VideoState.Video_NULL)
                    video2.setVisibility(View.INVISIBLE);
                layoutMicPic.setVisibility(View.GONE);
            }
            if (iv_mic_network != null) {
                iv_mic_network.setVisibility(View.GONE);
            }
            channelModeBackGroundChange();
        }

        if (newConnectivityState == IConnectivityCore.ConnectivityState.ConnectedViaMobile) {
            // On mobile data, with the dialog pending, the user in the channel and video playing,
            // the dialog is scheduled 3 s later. Otherwise only the toast is shown.
            if (checkActivityValid() && shouldShowModeSelectDialog() && channelCore.getChannelState() == ChannelState.In_Channel && mediaCore.getStreamListSize() > 0 && mediaCore.getMediaState() == MediaState.Start_Video) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The same conditions are checked again at run time, since the network,
                        // channel or media state may change during the 3 s wait.
                        if (checkActivityValid() && shouldShowModeSelectDialog() && channelCore.getChannelState() == ChannelState.In_Channel && mediaCore.getStreamListSize() > 0 && mediaCore.getMediaState() == MediaState.Start_Video) {
                            // showModeSelectDialog posts the dialog another 50 ms later, so video
                            // is stopped and hidden before it appears.
                            showModeSelectDialog();
                            mediaCore.stopVideo();
                            hideLinearlayout_videobg();
                            channelRelativeLayout1.setVisibility(View.GONE);
                            video.setKeepScreenOn(false);
                            channelRelativeLayout2.setVisibility(View.GONE);
                            video2.setKeepScreenOn(false);
                            layoutMicPic.setVisibility(View.VISIBLE);
                            channelModeBackGroundChange();

                        }
                    }
                }, 3000);
            } else {
                // Reached when any of the dialog conditions fails. toastTips still requires a
                // valid activity.
                toastTips();
            }
        }


        if (newConnectivityState == IConnectivityCore.ConnectivityState.ConnectedViaWifi) {
            /**
             * wifi无网络到wifi,fragment播放逻辑写在此
             */
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 3 s on Wi-Fi, video restarts only if it is not already playing, the
                    // channel has video, the user has not stopped it, and the fragment is resumed.
                    if (isWifiNetwork() && channelCore.getChannelState() == ChannelState.In_Channel && mediaCore.getMediaState() != MediaState.Start_Video && mediaCore.channelHasVideo() && !mediaVideoBasicCore.getVideoStopFlag() && isResumed()) {
                        MLog.info(TAG, "onConnectivityChange ConnectedViaWifi is startVideo");
                        mediaCore.startVideo();
                        layoutMicPic.setVisibility(View.GONE);
                    }
                }
            }, 3000);

            // A traffic warning dialog still open is dismissed once the connection is Wi-Fi.
            if (mDialogManager != null && mDialogManager.isDialogShowing()) {
                mDialogManager.dismissDialog();
            }


        }

    }

    @CoreEvent(coreClientClass = ITouchComponentClient.class)
    public void onSwipeVertical() {
        // Same one-time mobile-data toast rule as in onCreateView, applied when the user swipes
        // vertically.
        if (isTrafficNetwork() && mediaVideoBasicCore.isShouldShowToast() && !mediaVideoBasicCore.isShouldShowModeSelectDialog()) {
            toastTips();
            mediaVideoBasicCore.setShouldShowToast(false);
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void updateCurrentChannelInfo(ChannelInfo channelInfo) {
        channelModeBackGroundChange();
    }

    /**
     * 首帧渲染后隐藏加载布局
     */
    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onMediaVideoFirstFrameRenderNotify() {
        MLog.info(TAG, "onMediaVideoFirstFrameRenderNotify");
        hideLinearlayout_videobg();
    }


    @CoreEvent(coreClientClass = IMediaVideoBasicClient.class)
    public void onHideMediaVideoLoading() {
        MLog.info(TAG, "onHideMediaVideoLoading");
        hideLinearlayout_videobg();
    }

    /**
     * 显示背景
     */
    private void showLinearlayout_videobg() {
        // Shows the loading overlay with a background that matches the orientation. It also shows
        // a quality-switch message while a multi-rate stream is moving to a valid rate index.
        // Example: changing index 1 puts the text for "高清" into the message.
        if (checkActivityValid()) {
            try {
                if (isLandScape()) {
                    linearlayout_videobg.setBackgroundResource(R.drawable.mediavideo_basic_bg_horizontal);
                } else {
                    linearlayout_videobg.setBackgroundResource(R.drawable.mediavideo_basic_bg_vertical);
                }
            } catch (Throwable t) {
                MLog.error(TAG, t);
            }
            linearlayout_videobg.setVisibility(View.VISIBLE);
            videobg.setVisibility(View.VISIBLE);
            loading.setVisibility(View.VISIBLE);
            YYVideoCodeRateInfo codeRateInfo = video.getVideoCodeRateInfo();
            if (codeRateInfo != null && codeRateInfo.isMultiCodeRate() && codeRateInfo.codeRateChangeState == YYVideoCodeRateInfo.State.Changing && codeRateInfo.getChangingCodeRateIndex() >= 0) {
                codeRateChanging.setVisibility(View.VISIBLE);
                codeRateChanging.setText(getString(R.string.str_video_code_rate_changing, getVideoCodeRateQualityText(codeRateInfo.getChangingCodeRateIndex())));
            } else {
                codeRateChanging.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 隐藏背景
     */
    private void hideLinearlayout_videobg() {
        // Also cancels a pending delayed show, so an overlay scheduled by videoChanged cannot come
        // back after this hide. Unlike the show path, it does not check the activity.
        if (getHandler() != null) {
            getHandler().removeCallbacks(showLinearlayout_videobgRunable);
        }
        linearlayout_videobg.setVisibility(View.GONE);
        videobg.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
        codeRateChanging.setVisibility(View.GONE);
    }

    /**
     * 视频有变化時ON/OFF 状态改变
     */
    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onVideoChanged() {
        MLog.info(TAG, "onVideoChanged start");
        videoChanged();
        MLog.info(TAG, "onVideoChanged over");
        channelModeBackGroundChange();

    }

    /**
     * 按视频状态显示或隐藏视频界面
     */
    private synchronized void videoChanged() {

        MLog.info(TAG, "videoChanged HasVideo = " + mediaCore.channelHasVideo() + " channelState = " + channelCore.getChannelState().name() + ", videoState = " + video.getVideoState().name() + ", video2State = " + video2.getVideoState().name() + " mediaCore.getMediaState()= " + mediaCore.getMediaState() + " mediaVideoBasicCore.getVideoStopFlag() = " + mediaVideoBasicCore.getVideoStopFlag());

        if (!checkActivityValid()) {
            MLog.info(TAG, "videoChanged is not checkActivityValid");
            return;
        }

        if (channelCore.getChannelState() != ChannelState.In_Channel && channelCore.getChannelState() != ChannelState.Entering_Channel) {
            return;
        }


        // The overlay goes as soon as either view starts rendering.
        if (video.getVideoState() == YYVideoView.VideoState.Video_Start || video2.getVideoState() == YYVideoView.VideoState.Video_Start) {
            hideLinearlayout_videobg();
        }

        // With both views empty, both hosts are hidden and no re-layout runs.
        if (video.getVideoState() == YYVideoView.VideoState.Video_NULL && video2.getVideoState() == YYVideoView.VideoState.Video_NULL) {
            channelRelativeLayout1.setVisibility(View.GONE);
            video.setKeepScreenOn(false);

            channelRelativeLayout2.setVisibility(View.GONE);
            video2.setKeepScreenOn(false);

        } else {
            // Re-layout runs only when forced or when styles or the stream count change; see
            // setVideoModeAndSize.
            setVideoModeAndSize(false);
            if (video.getVideoState() == YYVideoView.VideoState.Video_NULL) {
                MLog.info(TAG, "videoChanged video null");
                channelRelativeLayout1.setVisibility(View.GONE);
                video.setKeepScreenOn(false);

            } else if (video.getVideoState() == YYVideoView.VideoState.Video_Loading) {
                // Loading on mobile data with the dialog pending: video is stopped before any
                // traffic flows, and the panel is shown while the dialog waits.
                if (shouldShowModeSelectDialog() && mediaCore.getMediaState() == MediaState.Start_Video) {
                    MLog.info(TAG, "videoChanged video shouldShowModeSelectDialog");
                    showModeSelectDialog();
                    mediaCore.stopVideo();
                    layoutMicPic.setVisibility(View.VISIBLE);
                    channelRelativeLayout1.setVisibility(View.GONE);
                    video.setKeepScreenOn(false);
                    hideLinearlayout_videobg();
                } else if (mediaVideoBasicCore.getVideoStopFlag()) {

                    MLog.info(TAG, "videoChanged video is yin ping");

                    if (mediaCore.getMediaState() == MediaState.Start_Video)
                        mediaCore.stopVideo();

                    layoutMicPic.setVisibility(View.VISIBLE);
                    channelRelativeLayout1.setVisibility(View.GONE);
                    video.setKeepScreenOn(false);
                    hideLinearlayout_videobg();

                    MLog.info(TAG, "videoChanged video is yin ping over");
                } else {

                    // Normal loading: the host is shown at once, while the overlay waits 600 ms
                    // and is skipped if the other view already renders. The screen is kept on only
                    // in the Video_Start branch.
                    layoutMicPic.setVisibility(View.GONE);
                    channelRelativeLayout1.setVisibility(View.VISIBLE);
                    video.setKeepScreenOn(false);
                    video.setVisibility(View.VISIBLE);

                    if (video2.getVideoState() != YYVideoView.VideoState.Video_Start) {
                        getHandler().postDelayed(showLinearlayout_videobgRunable, 600);
                    }

                    MLog.info(TAG, "videoChanged video is loading");
                }
            } else if (video.getVideoState() == YYVideoView.VideoState.Video_Start) {
                layoutMicPic.setVisibility(View.GONE);
                channelRelativeLayout1.setVisibility(View.VISIBLE);
                video.setKeepScreenOn(true);
                video.setVisibility(View.VISIBLE);
            }

            {
                // The second view gets the same case analysis as the first, with the loading
                // overlay skipped when the first view already renders.
                if (video2.getVideoState() == YYVideoView.VideoState.Video_NULL) {

                    channelRelativeLayout2.setVisibility(View.GONE);
                    video2.setKeepScreenOn(false);
                    MLog.info(TAG, "videoChanged video2 null");

                } else if (video2.getVideoState() == YYVideoView.VideoState.Video_Loading) {
                    if (shouldShowModeSelectDialog() && mediaCore.getMediaState() == MediaState.Start_Video) {
                        MLog.info(TAG, "videoChanged video2 shouldShowModeSelectDialog");
                        showModeSelectDialog();
                        mediaCore.stopVideo();

                        layoutMicPic.setVisibility(View.VISIBLE);
                        channelRelativeLayout2.setVisibility(View.GONE);
                        video2.setKeepScreenOn(false);
                        hideLinearlayout_videobg();
                    } else if (mediaVideoBasicCore.getVideoStopFlag()) {
                        MLog.info(TAG, "videoChanged video2 is yin ping");
                        if (mediaCore.getMediaState() == MediaState.Start_Video)
                            mediaCore.stopVideo();

                        layoutMicPic.setVisibility(View.VISIBLE);
                        channelRelativeLayout2.setVisibility(View.GONE);
                        video2.setKeepScreenOn(false);
                        hideLinearlayout_videobg();
                        MLog.info(TAG, "videoChanged video2 is yin ping over");
                    } else {
                        layoutMicPic.setVisibility(View.GONE);

                        channelRelativeLayout2.setVisibility(View.VISIBLE);
                        video2.setKeepScreenOn(false);
                        video2.setVisibility(View.VISIBLE);

                        if (video.getVideoState() != YYVideoView.VideoState.Video_Start) {
                            getHandler().postDelayed(showLinearlayout_videobgRunable, 600);
                        }

                        MLog.info(TAG, "videoChanged video2 is loading");
                    }

                } else if (video2.getVideoState() == YYVideoView.VideoState.Video_Start) {
                    layoutMicPic.setVisibility(View.GONE);
                    channelRelativeLayout2.setVisibility(View.VISIBLE);
                    video2.setKeepScreenOn(true);
                    video2.setVisibility(View.VISIBLE);
                }

            }
        }

    }

    private ChannelInfo.ChannelMode getChannelMode() {
        // Falls back to MicQueue_Mode when there is no channel info or no mode.
        return channelCore.getCurrentChannelInfo() != null && channelCore.getCurrentChannelInfo().channelMode != null ? channelCore.getCurrentChannelInfo().channelMode : ChannelInfo.ChannelMode.MicQueue_Mode;
    }

    /**
     * Sets the root background by orientation; errors from loading the drawable are logged.
     */
    private void setRootViewBackgroundResource(boolean isFirstSet) {
        if (checkActivityValid()) {
            try {
                if (isLandScape()) {
                    layout_basic_media_video_root.setBackgroundResource(R.drawable.mediavideo_basic_bg_horizontal);
                } else {
                    layout_basic_media_video_root.setBackgroundResource(R.drawable.mediavideo_basic_bg_vertical);
                }
            } catch (Throwable t) {
                MLog.error(TAG, t);
            }
        }
    }

    @CoreEvent(coreClientClass = IMediaVideoBasicClient.class)
    public void onSetNoMaixuModeImageTopMicShow(boolean show) {
        channelModeBackGroundChange();
    }

    /**
     * 离开时重置麦序背景
     */
    @CoreEvent(coreClientClass = IMediaVideoBasicClient.class)
    public void onLeaveClear() {
        // Puts the panel back to its default state: hidden, default card icon shown, network
        // notice hidden, and the background matching the orientation.
        MLog.info(TAG, "onLeaveClear");
        if (layoutMicPic != null) {
            layoutMicPic.setVisibility(View.GONE);
        }
        if (iv_mic_card != null) {
            iv_mic_card.setImageResource(R.drawable.basic_mediavideo_iv_mic_card);
            iv_mic_card.setVisibility(View.VISIBLE);
        }
        if (iv_mic_network != null) {
            iv_mic_network.setVisibility(View.GONE);
        }
        if (iv_mic_card_bg != null) {
            if (isLandScape()) {
                iv_mic_card_bg.setImageResource(R.drawable.mediavideo_basic_bg_horizontal);
            } else {
                iv_mic_card_bg.setImageResource(R.drawable.mediavideo_basic_bg_vertical);
            }
        }
    }

    /**
     * 改变麦序背景
     */
    private void channelModeBackGroundChange() {

        // Works only while the panel and its background image are visible. Callers that want a
        // refresh must make layoutMicPic visible first, or this returns at once.
        if (iv_mic_card_bg == null || iv_mic_card == null || iv_mic_card_bg.getVisibility() != View.VISIBLE || layoutMicPic == null || layoutMicPic.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean isLandScape = isLandScape();

        if (checkNetworkNotAvailable()) {
            iv_mic_network.setVisibility(View.VISIBLE);
        } else {
            iv_mic_network.setVisibility(View.GONE);
        }

        // In mic-queue mode, a custom image URL wins over a resource id, which wins over the
        // defaults from setMicImageResource. Other modes use the default background, with the card
        // icon if the core asks for it.
        if (getChannelMode() == ChannelInfo.ChannelMode.MicQueue_Mode) {
            MLog.info(TAG, "channelModeBackGroundChange MicQueue_Mode");
            String mcCardBg = isLandScape ? mediaVideoBasicCore.getMcCardUrlLandscape() : mediaVideoBasicCore.getMcCardUrlPortrait();
            int res = isLandScape ? mediaVideoBasicCore.getMicCardUrlResourceLandscape() : mediaVideoBasicCore.getMicCardUrlResourcePortrait();

            ImageView.ScaleType scaleType = mediaVideoBasicCore.getMicCardScaleType();

            if (!TextUtils.isEmpty(mcCardBg)) {

                // In portrait, the URL image is drawn from the top below 80 dp of padding, the
                // same 80 dp offset used for frames that are not at the top. In landscape, the
                // core's scale type is used when it is not null.
                if (!isLandScape) {
                    iv_mic_card_bg.setScaleType(ImageView.ScaleType.FIT_START);
                    if (checkActivityValid())
                        iv_mic_card_bg.setPadding(0, DensityUtil.dip2px(getActivity(), 80), 0, 0);
                } else {
                    if (scaleType != null) {
                        iv_mic_card_bg.setScaleType(scaleType);
                    }
                    iv_mic_card_bg.setPadding(0, 0, 0, 0);
                }
                iv_mic_card.setVisibility(View.GONE);
                ImageManager.instance().loadImage(mcCardBg, iv_mic_card_bg, ImageConfig.fullImageConfig(), R.drawable.basic_mediavideo_transparent);
            } else if (res != 0) {
                if (scaleType != null)
                    iv_mic_card_bg.setScaleType(scaleType);
                iv_mic_card_bg.setPadding(0, 0, 0, 0);
                iv_mic_card.setVisibility(View.GONE);
                iv_mic_card_bg.setImageResource(res);

            } else {
                setMicImageResource(isLandScape);
            }

        } else {
            MLog.info(TAG, "channelModeBackGroundChange NOT MicQueue_Mode ");
            if (mediaVideoBasicCore.getNoMaixuModeImageTopMicShow()) {
                iv_mic_card.setImageResource(R.drawable.basic_mediavideo_iv_mic_card);
                iv_mic_card.setVisibility(View.VISIBLE);
            } else {
                iv_mic_card.setVisibility(View.GONE);
            }

            iv_mic_card_bg.setPadding(0, 0, 0, 0);
            iv_mic_card_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (isLandScape) {
                iv_mic_card_bg.setImageResource(R.drawable.mediavideo_basic_bg_horizontal);
            } else {
                iv_mic_card_bg.setImageResource(R.drawable.mediavideo_basic_bg_vertical);
            }
        }

    }

    /**
     * 没有自定义麦序背景时使用默认图片
     *
     * @param isLandScape
     */
    private void setMicImageResource(boolean isLandScape) {
        // Card icon choice, in order: when the core enables it, shown only if the channel has no
        // video. Else the no-video card if the user stopped video. Else the normal card only while
        // the network is down.
        if (mediaVideoBasicCore.show_vi_mic_card()) {
            if (mediaCore.channelHasVideo()) {
                iv_mic_card.setVisibility(View.GONE);
            } else {
                iv_mic_card.setImageResource(R.drawable.basic_mediavideo_iv_mic_card);
                iv_mic_card.setVisibility(View.VISIBLE);
            }
        } else if (mediaVideoBasicCore.getVideoStopFlag()) {
            iv_mic_card.setImageResource(R.drawable.basic_mediavideo_novideo_iv_mic_card);
            iv_mic_card.setVisibility(View.VISIBLE);
        } else {
            if (checkActivityValid() && !NetworkUtils.isNetworkAvailable(getActivity())) {
                iv_mic_card.setImageResource(R.drawable.basic_mediavideo_iv_mic_card);
                iv_mic_card.setVisibility(View.VISIBLE);
            } else {
                iv_mic_card.setVisibility(View.GONE);
            }
        }

        iv_mic_card_bg.setPadding(0, 0, 0, 0);
        iv_mic_card_bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (isLandScape) {
            iv_mic_card_bg.setImageResource(R.drawable.mediavideo_basic_bg_horizontal);
        } else {
            iv_mic_card_bg.setImageResource(R.drawable.mediavideo_basic_bg_vertical);
        }

    }

    /**
     * 设置麦序背景图地址
     *
     * @param urlPortrait
     * @param urlLandscape
     */
    @CoreEvent(coreClientClass = IMediaVideoBasicClient.class)
    public void onSetMicCardUrl(String urlPortrait, String urlLandscape) {
        // The portrait URL is loaded at once, whatever the orientation.
        // channelModeBackGroundChange may then replace it with the landscape image or a default.
        if (iv_mic_card_bg != null) {
            if (!TextUtils.isEmpty(urlPortrait))
                ImageManager.instance().loadImage(urlPortrait, iv_mic_card_bg, ImageConfig.fullImageConfig(), R.drawable.basic_mediavideo_transparent);

        }
        channelModeBackGroundChange();
    }

    /**
     * 设置麦序背景图资源
     *
     * @param micCardUrlResourcePortrait
     * @param micCardUrlResourceLandscape
     */
    @CoreEvent(coreClientClass = IMediaVideoBasicClient.class)
    public void onSetMicCardUrlResource(int micCardUrlResourcePortrait, int micCardUrlResourceLandscape) {
        // The arguments are not read; channelModeBackGroundChange fetches the resources from
        // mediaVideoBasicCore instead.
        channelModeBackGroundChange();

    }

    /**
     * 非wifi网络
     *
     * @return
     */
    private boolean isTrafficNetwork() {
        // True when a network is up but Wi-Fi is not.
        return NetworkUtils.isNetworkAvailable(getActivity()) && !NetworkUtils.isWifiActive(getActivity());
    }

    /**
     * wifi网络
     *
     * @return
     */
    private boolean isWifiNetwork() {
        // Also false when the activity is not valid.
        return checkActivityValid() && NetworkUtils.isNetworkAvailable(getActivity()) && NetworkUtils.isWifiActive(getActivity());
    }

    public boolean isLandScape() {
        // False when the activity is not valid, so in that case every caller takes its portrait
        // branch.
        return checkActivityValid() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 网络不可用时隐藏视频并显示麦序背景
     */
    private void checkNetworkAvailableTips() {
        // On resume without a network, both hosts are hidden completely and the panel with the
        // network notice is shown.
        if (checkNetworkNotAvailable()) {
            channelRelativeLayout1.setVisibility(View.GONE);
            channelRelativeLayout2.setVisibility(View.GONE);
            layoutMicPic.setVisibility(View.VISIBLE);
            checkNetToast();
        }
        channelModeBackGroundChange();
    }

    /**
     * 网络不可以用
     *
     * @return
     */
    private boolean checkNetworkNotAvailable() {
        // False when the activity is not valid, so the network notice is not shown then.
        return checkActivityValid() && !NetworkUtils.isNetworkAvailable(getActivity());
    }

    /**
     * Maps a rate index to the text shown while switching quality. 0 and 1 have their own text; 2
     * and any other value, negatives included, map to "超清".
     */
    public static String getVideoCodeRateQualityText(int videoRateLevel) {
        String videoRateName;
        switch (videoRateLevel) {
            case 0:
                videoRateName = "流畅";
                break;
            case 1:
                videoRateName = "高清";
                break;
            case 2:
                videoRateName = "超清";
                break;
            default:
                videoRateName = "超清";
                break;
        }
        return videoRateName;
    }

    /**
     * 是否显示是否使用流量订阅的dialog
     *
     * @return
     */
    private boolean shouldShowModeSelectDialog() {
        // Requires mobile data and the core's dialog flag. The flag is cleared when the user
        // chooses to keep watching.
        if (isTrafficNetwork() && mediaVideoBasicCore.isShouldShowModeSelectDialog()) {
            MLog.info(TAG, "shouldShowModeSelectDialog true");
            return true;
        }
        return false;
    }

    /**
     * 显示是否使用流量订阅的dialog
     */
    private void showModeSelectDialog() {

        MLog.info(TAG, "showModeSelectDialog is showing");
        // Posted 50 ms later, so callers can finish stopping video and switching views before the
        // dialog appears.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The manager is recreated because onDestroy sets it to null.
                if (mDialogManager == null) {
                    mDialogManager = new DialogLinkManager(getContext());
                }
                mDialogManager.showOkCancelDialog("您正在使用非wifi网络，继续观看将产生流量费用", "退出", "继续观看", false, false, new DialogLinkManager.OkCancelDialogListener() {
                    @Override
                    public void onOk() {
                        // Leave choice: the flag stays set so the dialog appears again next time.
                        // The activity finishes, the channel is left, and a statistic event is
                        // sent with the user id.
                        layoutMicPic.setVisibility(View.VISIBLE);
                        MLog.info(TAG, "showModeSelectDialog choose Leave mode");
                        mediaVideoBasicCore.setShouldShowModeSelectDialog(true);
                        if (checkActivityValid()) {
                            getActivity().finish();
                            channelCore.leaveChannel();
                        }
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51014", "0002");
                    }

                    @Override
                    public void onCancel() {
                        // Keep-watching choice: the flag is cleared so this session is not asked
                        // again, video restarts, and the panel is hidden.
                        mediaVideoBasicCore.setShouldShowModeSelectDialog(false);
                        mediaCore.startVideo();
                        layoutMicPic.setVisibility(View.GONE);
                        MLog.info(TAG, "showModeSelectDialog choose video mode");
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51014", "0001");
                    }
                });

                // Cancels the three cost samplings, since time spent in the dialog would distort
                // the measured load and switch times.
                StatisticService.instance().get(VideoBroadcastPlayCostSampling.class).cancel();
                StatisticService.instance().get(VideoLoadCostSampling.class).cancel();
                StatisticService.instance().get(VideoSwipeSwitchCostSampling.class).cancel();
            }
        }, 50);


    }

    /**
     * 切换视频的停止或开启
     */
    @CoreEvent(coreClientClass = IMediaVideoBasicClient.class)
    public void onMediaVideoBasicStopSwitch() {
        MLog.info(TAG, "onSetVideoStop");
        stopVideoSwitch();
    }

    /**
     * 控制视频的停止或开启
     */
    private void stopVideoSwitch() {
        // Toggles video off or on. It runs only with a valid activity, both views present and
        // checkNetToast passing. With no video at all, it shows a tip and returns. States other
        // than Start_Video and Stop_Video are left unchanged.
        if (checkActivityValid() && video != null && video2 != null && checkNetToast()) {
            if ((video.getVideoState() == YYVideoView.VideoState.Video_NULL && video2.getVideoState() == YYVideoView.VideoState.Video_NULL)
                    && !mediaCore.channelHasVideo()) {
                if (checkActivityValid()) {
                    MLog.info(TAG, "str_channel_video_mode_tips");
                    toast(getString(R.string.str_channel_video_mode_tips));
                }
                return;
            }


            if (mediaCore.getMediaState() == MediaState.Start_Video) {
                // The stop flag is set before stopping, so later events such as videoChanged and
                // onResume do not restart video. The new flag value is sent to listeners on the
                // main thread.
                mediaVideoBasicCore.setVideoStopFlag(true);
                MLog.info(TAG, "stopVideoSwitch stopVideo");
                mediaCore.stopVideo();

                hideLinearlayout_videobg();
                video.setKeepScreenOn(false);
                channelRelativeLayout1.setVisibility(View.GONE);

                video2.setKeepScreenOn(false);
                channelRelativeLayout2.setVisibility(View.GONE);

                layoutMicPic.setVisibility(View.VISIBLE);
                channelModeBackGroundChange();
                ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMediaVideoBasicClient.class, "onMediaVideoBasicStopFlagSwitch", true);

            } else if (mediaCore.getMediaState() == MediaState.Stop_Video) {
                // Clearing the flag lets onResume and the Wi-Fi reconnect path restart video
                // again.
                mediaVideoBasicCore.setVideoStopFlag(false);
                MLog.info(TAG, "stopVideoSwitch startVideo");
                mediaCore.startVideo();

                layoutMicPic.setVisibility(View.GONE);
                ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMediaVideoBasicClient.class, "onMediaVideoBasicStopFlagSwitch", false);

            }
        }


    }


    /**
     * 保存第二路视频位置
     *
     * @param viewX
     * @param viewY
     * @param videoWidth
     * @param videoHeight
     * @param style
     * @param marginBottom
     */
    private void saveSecondVideoLocation(int viewX, int viewY, int videoWidth, int videoHeight, int style, int marginBottom) {
        // Refills the shared second-video frame and hands it to mediaVideoBasicCore. A zero-sized
        // frame means no second window.
        mediaVideoViewSite.setViewX(viewX);
        mediaVideoViewSite.setViewY(viewY);
        mediaVideoViewSite.setVideoWidth(videoWidth);
        mediaVideoViewSite.setVideoHeight(videoHeight);
        mediaVideoViewSite.setMarginBottom(marginBottom);
        mediaVideoViewSite.setStyle(style);
        mediaVideoBasicCore.setAuxiliaryVideoViewFrame(mediaVideoViewSite);
    }

    /**
     * Like saveSecondVideoLocation, but for the first video and without a bottom margin.
     */
    private void saveFirstVideoLocation(int viewX, int viewY, int videoWidth, int videoHeight, int style) {
        firstMediaVideoViewSite.setViewX(viewX);
        firstMediaVideoViewSite.setViewY(viewY);
        firstMediaVideoViewSite.setVideoWidth(videoWidth);
        firstMediaVideoViewSite.setVideoHeight(videoHeight);
        firstMediaVideoViewSite.setStyle(style);
        mediaVideoBasicCore.setFirstVideoViewFrame(firstMediaVideoViewSite);
    }

    /**
     * tag of the second video info component
     */
    public static final String SECOND_VIDEO_INFO = "second_video_info";

    /**
     * The child fragment manager, cached on first use.
     */
    private FragmentManager fragmentManager;

    /**
     * Reuses the child fragment found by tag, or creates one. It is added if not yet added,
     * otherwise shown. commitAllowingStateLoss is used because this runs from a delayed post that
     * may fire after state has been saved.
     */
    private void showSecondVideoInfoComponent() {
        if (fragmentManager == null) {
            fragmentManager = getChildFragmentManager();
        }

        Fragment secondVideoInfoComponent = fragmentManager.findFragmentByTag(SECOND_VIDEO_INFO);
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (secondVideoInfoComponent == null) {
            secondVideoInfoComponent = SecondVideoInfoComponent.newInstance();
        }
        if (!secondVideoInfoComponent.isAdded()) {
            transaction.add(R.id.basic_live_second_video_info_component, secondVideoInfoComponent, SECOND_VIDEO_INFO);

        } else {
            transaction.show(secondVideoInfoComponent);
        }

        transaction.commitAllowingStateLoss();
    }

}
