/*
 * Declares the core-side contract for the anchor video area: a stop flag with a switch action,
 * sites of the first and auxiliary video views, the current mode info, toast and mode-dialog
 * flags, mic card images per orientation, loading display and a content recommendation request.
 * Many members come as setter and getter pairs, so state written through one is read back through
 * its partner. The client interface in this package declares UI callbacks for several of the same
 * concerns, such as stop flag switching, loading and mic card URLs.
 */
package com.yy.mobile.ui.meidabasicvideoview.uicore;

import android.widget.ImageView;

import com.yy.mobile.ui.meidabasicvideoview.MediaVideoModeInfo;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSite;
import com.garvato.core.IBaseCore;
import com.garvato.core.media.YYVideoStreamInfo;

import java.util.List;

/**
 * 主播视频core
 */
public interface IMediaVideoBasicCore extends IBaseCore {

    /**
     * 切换视频播放状态
     */
    public void onVideoStopSwitch();
    public void setVideoStopFlag(boolean videoStopFlag);
    public boolean getVideoStopFlag();
    public boolean getSelectChangeLineState();

    /**
     * The first and auxiliary video views each keep their own MediaVideoViewSite.
     */
    public void setFirstVideoViewFrame(MediaVideoViewSite firstFrame);
    public MediaVideoViewSite getFirstVideoViewFrame();
    public void setAuxiliaryVideoViewFrame(MediaVideoViewSite auxiliaryFrame);
    public MediaVideoViewSite getAuxiliaryVideoViewFrame();

    public void setMediaVideoModeInfo(MediaVideoModeInfo modeInfo);
    public MediaVideoModeInfo getMediaVideoModeInfo();

    /**
     * Takes the same stream info types that the client's decoding-size callback delivers, but with
     * the device info first and the web live list second.
     */
    public void setMediaVideoModeInfoPrepare(YYVideoStreamInfo deviceInfo, List<YYVideoStreamInfo> webLiveInfos);
    public void setVideoModeAndSize(MediaVideoModeInfo mediaVideoModeInfo);

    public void setShouldShowToast(boolean shouldShowToast);
    public boolean isShouldShowToast();

    public void setShouldShowModeSelectDialog(boolean shouldShowModeSelectDialog);
    public boolean isShouldShowModeSelectDialog();

    public void requestContentRecommendInfo();

    public void showLineChangeVideoLoading( final boolean showLoading);

    /**
     * 设置无麦序模式下右上角麦位图片是否显示
     */
    public void setNoMaixuModeImageTopMicShow(boolean show);

    public boolean getNoMaixuModeImageTopMicShow();

    public boolean show_vi_mic_card();

    /**
     * Portrait comes before landscape here, as the client callback takes default before
     * horizontal.
     */
    public void setMicCardUrl(String micCardUrlPortrait, String micCardUrlLandscape,
                              ImageView.ScaleType micCardScaleType);
    public void setMicCardUrlResource(int micCardUrlResourcePortrait, int micCardUrlResourceLandscape);
    /**
     * Overload that also sets the scale type, which getMicCardScaleType returns.
     */
    public void setMicCardUrlResource(int micCardUrlResourcePortrait, int micCardUrlResourceLandscape,
                                      ImageView.ScaleType micCardScaleType);
    /**
     * Landscape and portrait values are read through separate getters for URLs and for resource
     * ids.
     */
    public String getMcCardUrlLandscape();
    public String getMcCardUrlPortrait();

    public int getMicCardUrlResourceLandscape();
    public int getMicCardUrlResourcePortrait();
    public ImageView.ScaleType getMicCardScaleType();
    /**
     * 获取当前视频加载中是否显示
     */
    public boolean getVideoLoadingShow();

}
