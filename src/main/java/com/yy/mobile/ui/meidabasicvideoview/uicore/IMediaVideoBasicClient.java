package com.yy.mobile.ui.meidabasicvideoview.uicore;

import com.yy.mobile.ui.content.LiveContentRecommendInfo;

import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSize;
import com.garvato.core.ICoreClient;
import com.garvato.core.media.YYVideoStreamInfo;

import java.util.List;

/**
 * 主播视频UI基础接口Client
 */
public interface IMediaVideoBasicClient extends ICoreClient {

    /**主播离开调用*/
    public void onLeaveClear();
    /**
     * Width is passed apart from the size object, so receivers need not unpack it.
     */
    public void onMediaVideoViewSizeChange(int width, MediaVideoViewSize videoViewSize);
    //切换模式操作
    public void onMediaVideoModeChange();
    //媒体器已有流到达
    public void onMediaVideoBasicStreamArrive(int userNum, int mediaType);
    /**
     * Called once video first appears; topSid and subSid name the channel the stream belongs to.
     */
    public void onMediaVideoBasicFirstHasVideo(final int webCast, long topSid, long subSid, long uid, boolean isFillLightOn);
    //解码视频流大小
    public void onMediaVideoBasicDecodingVideoSizeChanged(List<YYVideoStreamInfo> webliveInfos, YYVideoStreamInfo deviceInfo);
    /**
     * Playback stopped without a user action, unlike onMediaVideoBasicStopSwitch.
     */
    public void onMediaVideoBasicAutomaticallyStop();
    //设置暂停切换
    public void onMediaVideoBasicStopFlagSwitch(boolean stopFlag);

    public void onMediaVideoBasicStopSwitch();


    /**显示加载进度*/
    public void onShowMediaVideoLoading();
    public void onHideMediaVideoLoading();

    public void onSetNoMaixuModeImageTopMicShow(boolean noMaixuModeImageTopMicShow);

    /**
     * URLs and resource ids are two ways to set the same mic card; the resource form takes ids in
     * place of links.
     */
    public void onSetMicCardUrl(String defaultUrl, String horizontalUrl);
    public void onSetMicCardUrlResource(int defaultResId, int horizontalResId);

    /**
     * 连麦视频显示状态及位置变化
     */
    public void onMobileLiveLianmaiVideoChanged(boolean isShow, int topPx,int rightPx,
                                                int marginTopSetBig, int marginPercentage, int notshow_vi_mic_cardFlag);

    /**
     * The offline recommendation for the channel: msg is the reply's message ("success" when it
     * holds items), ownerUid the channel owner.
     */
    public void onContentRecommendInfo(String msg, long ownerUid, List<LiveContentRecommendInfo> list);

    /** Show (true) or hide the mic card over the video area. */
    public void showMicCardLayout(boolean isShow);

    /** Fill the recommendation strip with list. */
    public void showContentRecommendComponent(long ownerUid, List<LiveContentRecommendInfo> list);

}
