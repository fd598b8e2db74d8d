/*
 * Shows a co-host (multi-mic) video in a small auxiliary window inside a mobile live room and
 * tracks its state. When its view is created, the component subscribes a YYVideoView to the media
 * core. onResume restarts video and resubscribes, onStop stops the video, and onDestroy
 * unsubscribes. Media core events drive onVideoChanged, which switches between the loading,
 * playing and no-video layouts. For the host it also shows a close button and places or clears the
 * auxiliary window frame, which setWebActionBarPosition computes from the screen size and
 * dimension resources and hands to the basic video core.
 */
package com.yy.mobile.ui.lianmai.mobilelive.component;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.duowan.mobile.Constant;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.behavior.MobileLiveVideoComponentBehavior;
import com.yy.mobile.ui.lianmai.mobilelive.behavior.IMobileLiveMultiMicContainerBehavior;
import com.yy.mobile.ui.lianmai.mobilelive.behavior.IMobileLiveMultiMicWatchVideoBehavior;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSite;
import com.yy.mobile.ui.meidabasicvideoview.uicore.IMediaVideoBasicCore;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.lianmai.ILianMaiCore;
import com.garvato.core.media.IMediaClient;
import com.garvato.core.media.IMediaCore;
import com.garvato.core.media.MediaState;
import com.garvato.core.media.YYVideoView;
import com.garvato.yylive.R;

public class MobileLiveMultiMicWatchVideoComponent extends Component implements View.OnClickListener,
        IMobileLiveMultiMicWatchVideoBehavior {

    public static final String TAG = "MobileLiveMultiMicWatchVideoComponent";
    /**
     * Bundle key read in onCreate. True marks the viewer as the room's host, which hides the video
     * view at first and enables the close button and the host-only frame handling.
     */
    public static final String IS_MOBILE_LIVE_HOST = "is_mobile_live_host";
    private YYVideoView mYYVideoView;
    private View mRootView;
    private ProgressBar loading;
    private RecycleImageView videobg;
    private View linearlayout_videobg;
    private View layoutMic;
    private RecycleImageView micImg;
    /**
     * Defaults to false, so a missing or unreadable argument makes the component behave as a
     * viewer.
     */
    boolean mIsMobileLiveHost = false;
    private ImageView mIvCloseMultiMic;

    /**
     * Factory that stores the host flag in the arguments bundle, where onCreate reads it back.
     */
    public static MobileLiveMultiMicWatchVideoComponent getInstance(boolean isMobileLiveHost) {
        MobileLiveMultiMicWatchVideoComponent mobileLiveMultiMicWatchVideoComponent = new MobileLiveMultiMicWatchVideoComponent();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_MOBILE_LIVE_HOST, isMobileLiveHost);
        mobileLiveMultiMicWatchVideoComponent.setArguments(bundle);
        return mobileLiveMultiMicWatchVideoComponent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.info(this, "onCreate");

        // A missing bundle or any other failure is only logged, leaving the host flag false.
        try {
            mIsMobileLiveHost = getArguments().getBoolean(IS_MOBILE_LIVE_HOST);
        } catch (Throwable e) {
            MLog.error(TAG, e.toString());
        }

        // 非主播才显示小窗口
        if(!mIsMobileLiveHost && getTemplate() != null && getTemplate().getComponentBehavior(IMobileLiveMultiMicContainerBehavior.class)!=null){
            // Viewers get their small window placed right away: media mode 0 from the container
            // picks frame style 0, and any other mode picks style 1. The host's frame is placed
            // later, when video starts loading.
            setWebActionBarPosition(getTemplate().getComponentBehavior(IMobileLiveMultiMicContainerBehavior.class).getMediaMode() == 0 ?
                                                                       0 : 1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.mobile_live_multi_mic_watch_video, container, false);
        mYYVideoView = (YYVideoView)mRootView.findViewById(R.id.yv_video);
        mYYVideoView.setVideoScaleMode(Constant.ScaleMode.ClipToBounds);
        // Hosts keep the view gone until onVideoChanged reports Video_Loading.
        mYYVideoView.setVisibility(mIsMobileLiveHost ? View.GONE : View.VISIBLE);

        // used to render the video
        CoreManager.getCore(IMediaCore.class).subscribeVideo(mYYVideoView);
        loading = (ProgressBar)mRootView.findViewById(R.id.videoloading);
        videobg = (RecycleImageView)mRootView.findViewById(R.id.videobg);
        linearlayout_videobg = mRootView.findViewById(R.id.linearlayout_videobg);
        layoutMic = mRootView.findViewById(R.id.layout_mic_pic);
        micImg = (RecycleImageView)mRootView.findViewById(R.id.iv_mic_card);
        mIvCloseMultiMic = (ImageView)mRootView.findViewById(R.id.iv_close_multi_mic);
        mIvCloseMultiMic.setOnClickListener(this);
        MLog.info(this, "onCreateView");
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Needed after onStop's autoStopVideo: video is restarted unless the media core already
        // reports Start_Video, and the view is subscribed again if it no longer holds the
        // subscription.
        if (CoreManager.getCore(IMediaCore.class).getMediaState() != MediaState.Start_Video) {
            CoreManager.getCore(IMediaCore.class).startVideo();
        }

        if (!CoreManager.getCore(IMediaCore.class).isVideoSubscribed(mYYVideoView)) {
            CoreManager.getCore(IMediaCore.class).subscribeVideo(mYYVideoView);
        }

        CoreManager.getMediaCore().onResume();
        MLog.info(this, "onResume");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Video is stopped only when this view holds the subscription; otherwise it is left
        // running.
        if (CoreManager.getCore(IMediaCore.class).isVideoSubscribed(mYYVideoView)) {
            CoreManager.getCore(IMediaCore.class).autoStopVideo();
        }
        MLog.info(this, "onStop");
    }

    @Override
    public void onDestroy() {
        MLog.info(this, "onDestroy");
        super.onDestroy();
        // Unsubscribes only when this view is still the subscribed one.
        if (CoreManager.getCore(IMediaCore.class).isVideoSubscribed(mYYVideoView)) {
            CoreManager.getCore(IMediaCore.class).unsubscribeVideo();
        }
    }

    /**
     * Called by the media core when the video state changes; the state is read from the view
     * itself. Any state other than the three handled here leaves the layout unchanged.
     */
    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onVideoChanged() {
        // Events can arrive after the activity is gone, and touching views then is skipped.
        if (!checkActivityValid()) {
            return;
        }
        switch (mYYVideoView.getVideoState()) {
            case Video_Start:
                MLog.info(this, "onVideoChanged call YYVideoView.getVideoState() == Video_Start");
                // Playback started: the loading background and the mic placeholder are hidden,
                // leaving only the video.
                hideLinearlayout_videobg();
                showLayoutMic(false);

                break;
            case Video_Loading:
                // Loading: the component becomes visible and shows the loading background with the
                // video view.
                showSelf();
                // For the host, the close button appears only in portrait and only when the room's
                // video behavior does not report landscape mobile live. The frame is then placed
                // with style 0.
                if (mIsMobileLiveHost) {
                    // 主播连麦的时候显示关闭按钮
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                            && getTemplate() != null
                            && getTemplate().getComponentBehavior(MobileLiveVideoComponentBehavior.class) != null
                            && !getTemplate().getComponentBehavior(MobileLiveVideoComponentBehavior.class)
                                            .ismIsLandScapeMobileLive()) {
                        mIvCloseMultiMic.setVisibility(View.VISIBLE);
                    }
                    setWebActionBarPosition(0);
                }
                MLog.info(this, "onVideoChanged call YYVideoView.getVideoState() == Video_Loading");
                showLinearlayout_videobg();
                if (mYYVideoView != null) {
                    mYYVideoView.setVisibility(View.VISIBLE);
                }
                showLayoutMic(false);
                // The surface exists once loading begins, so its layering is set here.
                setZOrder();
                break;
            case Video_NULL:
                MLog.info(this, "onVideoChanged call YYVideoView.getVideoState() == Video_NULL");
                // No video: the video view is removed and the mic placeholder is shown. The host
                // also hides the whole component, hides the close button and passes a default
                // MediaVideoViewSite as the auxiliary frame.
                hideLinearlayout_videobg();
                if (mYYVideoView != null) {
                    mYYVideoView.setVisibility(View.GONE);
                }
                showLayoutMic(true);
                if (mIsMobileLiveHost) {
                    hideSelf();
                    if (mIvCloseMultiMic != null) {
                        mIvCloseMultiMic.setVisibility(View.GONE);
                    }
                    CoreManager.getCore(IMediaVideoBasicCore.class).setAuxiliaryVideoViewFrame(new MediaVideoViewSite());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps the video surface below the window's own views. Only for the host is it marked as a
     * media overlay, which places it above another SurfaceView in the same window.
     */
    public void setZOrder() {
        if (mYYVideoView != null && mYYVideoView.getExistingView() != null
                && mYYVideoView.getExistingView() instanceof SurfaceView) {
            ((SurfaceView)mYYVideoView.getExistingView()).setZOrderOnTop(false);
            ((SurfaceView)mYYVideoView.getExistingView()).setZOrderMediaOverlay(mIsMobileLiveHost);
        }
    }

    /**
     * Both background helpers check activity validity and null-check each view, because they run
     * from media events.
     */
    private void showLinearlayout_videobg() {
        if (checkActivityValid()) {
            if (null != linearlayout_videobg) {
                linearlayout_videobg.setVisibility(View.VISIBLE);
            }

            if (null != videobg) {
                videobg.setVisibility(View.VISIBLE);
            }

            if (null != loading) {
                loading.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideLinearlayout_videobg() {
        if (checkActivityValid()) {
            if (null != linearlayout_videobg) {
                linearlayout_videobg.setVisibility(View.GONE);
            }

            if (null != videobg) {
                videobg.setVisibility(View.GONE);
            }

            if (null != loading) {
                loading.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows or hides the mic placeholder and its image together.
     */
    private void showLayoutMic(boolean isShow) {

        if (isShow) {
            if (null != layoutMic) {
                layoutMic.setVisibility(View.VISIBLE);
            }

            if (null != micImg) {
                micImg.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != layoutMic) {
                layoutMic.setVisibility(View.GONE);
            }

            if (null != micImg) {
                micImg.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the close button is handled. The dialog asks the user to confirm ending the link;
        // only OK calls cancelLianMaiByInviter, and cancel does nothing.
        switch (v.getId()) {
            case R.id.iv_close_multi_mic:
                getLinkDialogManager().showOkCancelDialog("确认结束连麦？", "结束连麦", "取消", true, true,
                        new DialogLinkManager.OkCancelDialogListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onOk() {
                                CoreManager.getCore(ILianMaiCore.class).cancelLianMaiByInviter();
                            }
                        }, true);
                break;
        }
    }

    /**
     * Builds the auxiliary frame anchored to the bottom-right corner: x is screen width minus
     * video width, y is screen height minus video height minus the bottom margin, and marginBottom
     * is video height plus that margin. For example, a 1080x1920 display with a 300x400 video and
     * a 100 bottom margin gives x=780, y=1420 and marginBottom=500.
     */
    @Override
    public void setWebActionBarPosition(int  videoViewSiteStyle) {
        int width = 0;
        int height = 0;
        // If the display can't be read, the error is logged and width and height stay 0, which
        // makes x and y negative.
        try {
            WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
            width = wm.getDefaultDisplay().getWidth();
            height = wm.getDefaultDisplay().getHeight();
        } catch (Throwable e) {
            MLog.error(this, "setWebActionBarPosition" + e);
        }
        MediaVideoViewSite mediaVideoViewSite = new MediaVideoViewSite();
        mediaVideoViewSite.setStyle(videoViewSiteStyle);
        mediaVideoViewSite.setVideoHeight((int)getResources().getDimension(R.dimen.multi_mic_watch_video_height));
        mediaVideoViewSite.setVideoWidth((int)getResources().getDimension(R.dimen.multi_mic_watch_video_width));
        mediaVideoViewSite.setViewX(width - (int)getResources().getDimension(R.dimen.multi_mic_watch_video_width));
        mediaVideoViewSite.setViewY(height - (int)getResources().getDimension(R.dimen.multi_mic_watch_video_height)
                - (int)getResources().getDimension(R.dimen.multi_mic_watch_video_margin_bottom));
        mediaVideoViewSite.setMarginBottom((int)getResources().getDimension(R.dimen.multi_mic_watch_video_height)
                + (int)getResources().getDimension(R.dimen.multi_mic_watch_video_margin_bottom));
        CoreManager.getCore(IMediaVideoBasicCore.class).setAuxiliaryVideoViewFrame(mediaVideoViewSite);
    }
}
