/*
 * Fragment that shows the two multi-mic videos: the other party's (watch) and the user's own
 * (preview), plus a close button. In onCreate it takes the media video core. onCreateView reads
 * the mode info from that core and picks a side-by-side (ONE_BY_ONE) or big-and-small layout. It
 * then sizes the layouts and posts delayed runnables on the container's handler to show the close
 * button. Tapping the preview toggles it between full screen and its normal slot. Close asks for
 * confirmation and then stops the live. Two first-time tips are shown once each, controlled by
 * CommonPref flags. onDestroyView clears pending handler callbacks.
 */
package com.yy.mobile.ui.lianmai.mobilelive;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.basicchanneltemplate.behavior.IComponentLoadBehavior;
import com.yy.mobile.ui.basicchanneltemplate.component.IComponent;
import com.yy.mobile.ui.lianmai.mobilelive.behavior.IMobileLiveMultiMicContainerBehavior;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoModeInfo;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSize;
import com.yy.mobile.ui.meidabasicvideoview.uicore.IMediaVideoBasicCore;
import com.yy.mobile.ui.utils.DensityUtil;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.mobilelive.model.MobileLiveModelManager;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

public class MobileLiveMultiMicContainer extends MobileLiveMultiMicBaseComponentContainer
        implements View.OnClickListener, IComponentLoadBehavior, IMobileLiveMultiMicContainerBehavior {

    private static String TAG = "MobileLiveMultiMicContainer";
    public View mRootView;
    protected FrameLayout watchVideoLayout; //对方视频
    protected FrameLayout previewVideoLayout; // 自己的视频
    protected RelativeLayout multiMicVideoLayout;
    private RecycleImageView closeImageView;
    MediaVideoModeInfo mediaVideoModeInfo = null;
    private IMediaVideoBasicCore mediaVideoBasicCore; //视频核心层接口
    /**
     * Stays BIG_AND_SMALL when the core returns no mode info.
     */
    private int mediaMode = BIG_AND_SMALL_MEDIA_MODE; //直播显示模式
    /**
     * Set only by onOrientationChanged; getFullScreenSize reads it to decide which dimension to
     * measure from the root view.
     */
    private boolean isLandScape = false;
    /**
     * Flipped on each preview tap; true means the preview currently fills the screen and the watch
     * video is GONE.
     */
    private boolean isPreviewFullScreen = false;
    /**
     * CommonPref key for the mode tip; once it is true the tip is never inflated again.
     */
    static final String FIRST_ENTER_MULTI_MIC_TIP = "FIRST_ENTER_MULTI_MIC_TIP";
    /**
     * CommonPref key for the tip shown the first time the preview is enlarged.
     */
    static final String FIRST_ENTER_MULTI_MIC_BIG_TIP = "FIRST_ENTER_MULTI_MIC_BIG_TIP";
    public static final int ONE_BY_ONE_MEDIA_MODE = 1;
    public static final int BIG_AND_SMALL_MEDIA_MODE = 0;
    /**
     * Last size computed by resetVideoLayoutByMode or by restoring the preview in ONE_BY_ONE mode.
     */
    MediaVideoViewSize mediaVideoViewSize;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setMediaVideoMode uses this core from onCreateView, so it depends on onCreate having run
        // first.
        mediaVideoBasicCore = ICoreManager.getCore(IMediaVideoBasicCore.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.mobile_live_multi_mic_container, container, false);
        multiMicVideoLayout = (RelativeLayout) mRootView.findViewById(R.id.multi_mic_fullscreen);
        previewVideoLayout = (FrameLayout) mRootView.findViewById(R.id.live_multi_mic_preview_video);
        watchVideoLayout = (FrameLayout) mRootView.findViewById(R.id.live_multi_mic_watch_video);
        closeImageView = (RecycleImageView) mRootView.findViewById(R.id.preview_video_close);
        // Must come before resetVideoLayoutByMode, because it sets the mediaMode that the layout
        // reset reads.
        setMediaVideoMode();
        getActivity().getWindow().setBackgroundDrawableResource(R.drawable.mediavideo_basic_bg_vertical);
        resetVideoLayoutByMode(this.mediaMode);
        setListener();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but the pref flag limits the tip to the first time.
        doFirstEnterLiveModeSlidTip();
    }

    private void setListener() {
        previewVideoLayout.setOnClickListener(this);
        watchVideoLayout.setOnClickListener(this);
        closeImageView.setOnClickListener(this);
    }

    /**
     * ONE_BY_ONE is chosen only when originalScreen and verticalStyle are both 0; any nonzero
     * value gives BIG_AND_SMALL, and null info leaves mediaMode unchanged. The video stop flag is
     * cleared in every case.
     */
    public void setMediaVideoMode() {

        mediaVideoModeInfo = mediaVideoBasicCore.getMediaVideoModeInfo();

        if (mediaVideoModeInfo != null) {
            if (mediaVideoModeInfo.originalScreen == 0 && mediaVideoModeInfo.verticalStyle == 0) {
                this.mediaMode = ONE_BY_ONE_MEDIA_MODE;
            } else {
                this.mediaMode = BIG_AND_SMALL_MEDIA_MODE;
            }
        }
        mediaVideoBasicCore.setVideoStopFlag(false);
        MLog.info(TAG, "setMediaVideoMode  " + " MediaVideoModeInfo = " + mediaVideoBasicCore.getMediaVideoModeInfo() + "mediaMode ==" + mediaMode);
    }

    /**
     * In ONE_BY_ONE, each video gets half the screen width and a height of 3/4 of the width, 80dp
     * below the top. Example: a 1080 px width gives 540 px wide slots that are 810 px tall. With
     * 1920 px height and 80dp = 240 px, the bottom margin is 1920 - 240 - 810 = 870. The watch
     * slot sits at left 0 and the preview at left 540. The other mode only measures full screen
     * and leaves the layouts as they are.
     */
    public void resetVideoLayoutByMode(int videoMode) {
        MLog.info(TAG, "zy resetVideoLayoutByMode videoMode ==" + videoMode);
        if(videoMode == ONE_BY_ONE_MEDIA_MODE){
            mediaVideoViewSize = getVerticalOriginalSize();
            int marginTop = DensityUtil.dip2px(getActivity(), 80);
            int marginBotton = getActivity().getResources().getDisplayMetrics().heightPixels - marginTop - mediaVideoViewSize.videoHeight;
            setWatchVideoSize(mediaVideoViewSize.videoHeight, mediaVideoViewSize.screenWidth / 2, 0, marginTop, 0, marginBotton);
            setPreviewVideoSize(mediaVideoViewSize.videoHeight, mediaVideoViewSize.screenWidth / 2, mediaVideoViewSize.screenWidth / 2, marginTop, 0, marginBotton);
            // Removing before posting keeps repeated calls from stacking several runnables; the
            // close button appears 500 ms later.
            getHandler().removeCallbacks(closeImageRunnable);
            getHandler().postDelayed(closeImageRunnable, 500);
        }else{
            mediaVideoViewSize = getFullScreenSize();
            getHandler().removeCallbacks(showImageRunnable);
            getHandler().postDelayed(showImageRunnable, 500);
        }
    }

    /**
     * Writes the size and margins into the view's existing params, which must be RelativeLayout
     * params; it does nothing if the view or its params are null.
     */
    private void setWatchVideoSize(int height, int width, int l, int t, int r, int b) {
        if (watchVideoLayout != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) watchVideoLayout.getLayoutParams();
            if (lp != null) {
                lp.height = height;
                lp.width = width;
                lp.setMargins(l, t, r, b);
                watchVideoLayout.setLayoutParams(lp);
                watchVideoLayout.requestLayout();
            }
        }
    }

    /**
     * Same as setWatchVideoSize, except the preview is made INVISIBLE and shown again 250 ms after
     * each resize.
     */
    private void setPreviewVideoSize(int height, int width, int l, int t, int r, int b) {
        MLog.info(TAG, "zy setPreviewVideoSize height = " + height + " width = " + width + " left = " + l + " top = " + t + " right = " + r + " bottom = " + b);
        if (previewVideoLayout != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) previewVideoLayout.getLayoutParams();
            if (lp != null) {
                lp.height = height;
                lp.width = width;
                lp.setMargins(l, t, r, b);
                previewVideoLayout.setLayoutParams(lp);
                previewVideoLayout.setVisibility(View.INVISIBLE);
                previewVideoLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        previewVideoLayout.setVisibility(View.VISIBLE);
                    }
                },250);
            }
        }
    }


    /**
     * Shows the close button in ONE_BY_ONE mode, placed at the parent's top right, 10 px below the
     * 80dp band and 10 px from the right edge, 36 px square.
     */
    Runnable closeImageRunnable = new Runnable() {
        @Override
        public void run() {
            if (closeImageView != null) {
                int marginTop = DensityUtil.dip2px(getActivity(), 80);
                closeImageView.setVisibility(View.VISIBLE);
                setCloseImageView(36, 36, marginTop + 10, 10);
            }
        }
    };

    /**
     * Used in big-and-small mode; it only makes the button visible and keeps its position from the
     * layout XML.
     */
    Runnable showImageRunnable = new Runnable() {
        @Override
        public void run() {
            if (closeImageView != null) {
                closeImageView.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Replaces the button's params with new pixel-sized ones anchored to the parent's top-right
     * corner.
     */
    private void setCloseImageView(int height, int width, int top, int right){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(height, width);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.topMargin = top;
        layoutParams.rightMargin = right;
        closeImageView.setLayoutParams(layoutParams);
    }
    /**
     * Width comes from the display metrics and height is 3/4 of it, for example 1080 gives 810.
     */
    private MediaVideoViewSize getVerticalOriginalSize() {
        MediaVideoViewSize mediaVideoViewSize = new MediaVideoViewSize();
        mediaVideoViewSize.screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        mediaVideoViewSize.videoHeight = (int) (mediaVideoViewSize.screenWidth * 3f / 4f);
        return mediaVideoViewSize;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any closeImageRunnable or showImageRunnable still pending, so they cannot touch
        // views after the view is destroyed.
        getHandler().removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.live_multi_mic_preview_video) {
            MLog.info(TAG, "preview video click");
            MediaVideoViewSize size = getFullScreenSize();
            // Restoring: all three views become visible again and the preview returns to its slot
            // for the current mode.
            if (isPreviewFullScreen) {
                isPreviewFullScreen = false;
                watchVideoLayout.setVisibility(View.VISIBLE);
                previewVideoLayout.setVisibility(View.VISIBLE);
                closeImageView.setVisibility(View.VISIBLE);
                if(mediaMode == ONE_BY_ONE_MEDIA_MODE) {
                    mediaVideoViewSize = getVerticalOriginalSize();
                    int marginTop = DensityUtil.dip2px(getActivity(), 80);
                    int marginBotton = getActivity().getResources().getDisplayMetrics().heightPixels - marginTop - mediaVideoViewSize.videoHeight;
                    setWatchVideoSize(mediaVideoViewSize.videoHeight, mediaVideoViewSize.screenWidth / 2, 0, marginTop, 0, marginBotton);
                    setPreviewVideoSize(mediaVideoViewSize.videoHeight, mediaVideoViewSize.screenWidth / 2, mediaVideoViewSize.screenWidth / 2, marginTop, 0, marginBotton);
                } else {
                    // Big-and-small places the preview as a fixed-size window in the bottom right
                    // corner. Left margin = screenWidth - width and top = fullHeight - height -
                    // bottomMargin. Example: for 1080x1920 with 300x400 dimens and a 100 bottom
                    // margin, left is 780 and top is 1420.
                    setPreviewVideoSize(((int) getResources().getDimension(R.dimen.multi_mic_watch_video_height)), 
                            ((int) getResources().getDimension(R.dimen.multi_mic_watch_video_width)),
                            size.screenWidth - ((int) getResources().getDimension(R.dimen.multi_mic_watch_video_width)), 
                            size.videoHeight - ((int) getResources().getDimension(R.dimen.multi_mic_watch_video_height)) - ((int) getResources().getDimension(R.dimen.multi_mic_watch_video_margin_bottom)), 0, ((int) getResources().getDimension(R.dimen.multi_mic_watch_video_margin_bottom)));
                }
            } else {
                // Enlarging: the preview fills the measured full size and hides the watch video
                // and close button. A statistic event is then sent, and the big tip is tried.
                isPreviewFullScreen = true;
                previewVideoLayout.setVisibility(View.VISIBLE);
                watchVideoLayout.setVisibility(View.GONE);
                closeImageView.setVisibility(View.GONE);
                setPreviewVideoSize(size.videoHeight, size.screenWidth, 0, 0, 0, 0);
                CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreManager.getAuthCore().getUserId(),
                        "51017",
                        "0010");
                doFirstEnterBigTip();
            }
        } else if (v.getId() == R.id.live_multi_mic_watch_video) {
            MLog.info(TAG, "watch video click");
        } else if (v.getId() == R.id.preview_video_close) {
            // Cancel does nothing. OK sends a statistic event and then asks the model manager to
            // stop the live with reason code 26.
            getLinkDialogManager().showOkCancelDialog("确认结束连麦？", "结束连麦", "取消", true, true, new DialogLinkManager.OkCancelDialogListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onOk() {
                    CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreManager.getAuthCore().getUserId(),
                            "51017",
                            "0009");
                    MobileLiveModelManager.instance().stopMobileLiveAfterRequest(26);
                }
            }, true);
        }
    }
    /**
     * In landscape, height comes from the display metrics and width from the root view. If the
     * root has no width yet, it falls back to the visible window frame and then to the display
     * width. In portrait, height comes from the root view, falling back to the visible frame
     * height, or to the display height minus the frame top when that is empty. Width comes from
     * the display.
     */
    private MediaVideoViewSize getFullScreenSize() {
        MediaVideoViewSize mediaVideoViewSize = new MediaVideoViewSize();
        int screenHeight, screenWidth;
        if (isLandScape) {
            screenHeight = getActivity().getResources().getDisplayMetrics().heightPixels;
            screenWidth = mRootView.getWidth();
            if (screenWidth == 0) {
                Rect visiableRect = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(visiableRect);
                screenWidth = visiableRect.width();
            }
            if (screenWidth == 0) {
                screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
            }
        } else {
            screenHeight = mRootView.getHeight();
            if (screenHeight == 0) {
                Rect visiableRect = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(visiableRect);
                if (visiableRect.height() == 0) {
                    screenHeight = getActivity().getResources().getDisplayMetrics().heightPixels;
                    int statusBarHeight = visiableRect.top;
                    screenHeight = screenHeight - statusBarHeight;
                } else {
                    screenHeight = visiableRect.height();
                }
            }
            screenWidth = getActivity().getResources().getDisplayMetrics().widthPixels;
        }
        mediaVideoViewSize.videoHeight = screenHeight;
        mediaVideoViewSize.screenWidth = screenWidth;
        return mediaVideoViewSize;
    }


    @Override
    public void onOrientationChanged(boolean landscape) {
        this.isLandScape = landscape;
    }

    /**
     * The flag is written before inflating, so a failure still marks the tip as shown.
     * ViewStub.inflate throws if the stub is missing or already inflated; the catch logs that and
     * moves on.
     */
    private void doFirstEnterLiveModeSlidTip() {
        boolean isShowTip = CommonPref.instance().getBoolean(FIRST_ENTER_MULTI_MIC_TIP, false);
        if (!isShowTip) {
            try {
                CommonPref.instance().putBoolean(FIRST_ENTER_MULTI_MIC_TIP, true);
                ViewStub mobileliveTipStub = (ViewStub) getActivity().findViewById(R.id.muti_mic_live_tip);
                mobileliveTipStub.inflate();
                final RelativeLayout tipContainer = (RelativeLayout) getActivity().findViewById(R.id.multi_mic_tips);
                if (tipContainer != null) {
                    RecycleImageView modeTipOneByOne = (RecycleImageView) tipContainer.findViewById(R.id.multi_mic_one_by_one_tip);
                    RecycleImageView modeTipBig = (RecycleImageView) tipContainer.findViewById(R.id.multi_mic_big_and_small_tip);

                    // Each mode shows its own tip image and hides the other one; null images are
                    // skipped.
                    if (mediaMode == ONE_BY_ONE_MEDIA_MODE) {
                        if (modeTipOneByOne != null) {
                            modeTipOneByOne.setVisibility(View.VISIBLE);
                        }
                        if (modeTipBig != null) {
                            modeTipBig.setVisibility(View.GONE);
                        }
                    }

                    if (mediaMode == BIG_AND_SMALL_MEDIA_MODE) {
                        if (modeTipOneByOne != null) {
                            modeTipOneByOne.setVisibility(View.GONE);
                        }
                        if (modeTipBig != null) {
                            modeTipBig.setVisibility(View.VISIBLE);
                        }
                    }
                    // The empty listener makes the tip overlay clickable, so taps on it are
                    // consumed rather than reaching the views underneath.
                    tipContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    // Only the centre tip view dismisses the overlay.
                    tipContainer.findViewById(R.id.multi_mic_center_tips).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipContainer.setVisibility(View.GONE);
                        }
                    });
                }
            } catch (Exception ex) {
                MLog.error(TAG, "inflate show slide tip stubview failed !");
                ex.printStackTrace();
            }
        }
    }

    /**
     * Same once-only pattern as the mode tip, for the first time the preview is enlarged; only
     * ok_text dismisses it.
     */
    private void doFirstEnterBigTip() {
        boolean isShowTip = CommonPref.instance().getBoolean(FIRST_ENTER_MULTI_MIC_BIG_TIP, false);
        if (!isShowTip) {
            try {
                CommonPref.instance().putBoolean(FIRST_ENTER_MULTI_MIC_BIG_TIP, true);
                ViewStub mobileliveBigTipStub = (ViewStub) getActivity().findViewById(R.id.muti_mic_live_big_tip);
                mobileliveBigTipStub.inflate();
                final LinearLayout tipContainer = (LinearLayout) getActivity().findViewById(R.id.multi_mic_big_tips);
                if (tipContainer != null) {
                    tipContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                    tipContainer.findViewById(R.id.ok_text).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            tipContainer.setVisibility(View.GONE);
                        }
                    });
                }
            } catch (Exception ex) {
                MLog.error(TAG, "inflate show slide tip stubview failed !");
                ex.printStackTrace();
            }
        }
    }

    /**
     * 如果有需要在组件加载好之后操作的，可以覆写这个方法拿到具体加载进来的Component子类
     */
    @Override
    public void onComponentLoad(IComponent iComponent) {
        onBaseComponenLoad(iComponent);
    }
    
    /**
     * Returns BIG_AND_SMALL until setMediaVideoMode finds both mode-info fields at 0.
     */
    @Override
    public int getMediaMode() {
        return mediaMode;
    }
}
