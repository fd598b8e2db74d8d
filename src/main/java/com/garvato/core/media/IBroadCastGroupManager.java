/*
 * Contract for tracking line and transcoding data fed in from MediaVideoMsg link and stream
 * messages. It answers which lines, broadcasts and orientations are available. Implementations
 * take updates through onBroadCastChange and updateBroadCastGroupInfo and free their state in
 * release.
 */
package com.garvato.core.media;

import com.norletix.video.MediaVideoMsg;

public interface IBroadCastGroupManager {
    /**
     * 开播线路改变
     * @param linkInfo
     */
    void onBroadCastChange(MediaVideoMsg.VideoLinkInfo linkInfo);

    /**
     *  多线路信息或转码信息改变
     *  @param streamMsg
     */
    void updateBroadCastGroupInfo(MediaVideoMsg.AudienceStreamConfigInfo streamMsg);

    /**
     * Maps a line id, a broadcast id and a code rate index to an int channel id.
     */
    int getMultiLineBestMappingChannelId(int lineId, int broadCastId, int codeRateIndex);

    boolean isFirstReceiveBroadCastInfo();

    int roundChooseLine();

    /**
     * 获取视频线路和转码信息
     */
    VideoLineMsg getVideoLineMsg();

    void filterSubSid(long validSubSid);

    void updateMediaVideoOrientation(boolean isLandScape);

    /**
     * 当前是否选择了线路和转码
     * @return
     */
    boolean isCurrentLineExist();

    /**
     * 如果已经开播当前线路和转码是否存在
     * @return
     */
    boolean isCurrentLineAndBoradCastExist();

    /**
     * 判断当前要开播的分辨率下否有线路和转码信息
     * @return
     */
    boolean isOrientationVideoBroadCastGroupAvailable();

    boolean isOrientationConflictWithBroadCastGroup();

    boolean isBroadCastExist(int broadCastId);

    void release();
}
