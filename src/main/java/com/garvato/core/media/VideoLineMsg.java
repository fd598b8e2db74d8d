/*
 * Carries the selected line, app and broadcast ids, the line id list and two orientation-specific
 * rate tables for a live room. getCurrentVideoCodeRateMap chooses between the two tables using
 * mCurrentIsLandScape, the same flag VideoLineInfo uses to pick a quality list for the current
 * orientation.
 */
package com.garvato.core.media;

import java.util.ArrayList;
import java.util.List;

 public class VideoLineMsg {
    /**
     * hasVideoLine判断是否是多线路，仅仅判断线路个数是否大于一
     */
    public boolean isMultiLine = false;

    /**
     * 当前线路id默认填充-1
     * 复用时也需要切换为-1
     */
    public int currentLineId = -1;

    /**
     * 当前线路appid默认填充为初始化时候的appid
     */
    public int currentAppId = 0;

    /**
     * 当前线路BroadCastId
     * 根据是否存在于线路清晰度配置表中的广播id进行填充为最优值，若是线路，则为多线路清晰度广播id
     * 多线路则根据当前广播id去寻找最优切换线路码率
     */
    public int currentBroadCastId = 0;

    /**
     * 线路id表
     */
     public List<Integer> lineIdList = new ArrayList<>();

    /**
     * 禁用h265的频道id表
     */
    public List<Integer> h265forbiddenChannelIds = new ArrayList<>();


    /**
     * 竖屏切换线路的码率表
     */
    public VideoCodeRateMsg verticalCodeRateMsg = new VideoCodeRateMsg();

    /**
     * 横屏切换线路的码率表
     */
    public VideoCodeRateMsg landScapeCodeRateMsg = new VideoCodeRateMsg();

    /**
     * 判断当前码率表是当前是横屏还是竖屏的码率表
     */
     public boolean mCurrentIsLandScape = false;


    /**
     * 当前直播间的所有信息
     */

     public int currentVideoLineAppId = 0;
    public long currentVideoLineSubSid = 0;


    /**
     * 如果不为横屏，并且竖屏清晰度个数大于零，则取竖屏清晰度数据，否则取横屏清晰度数据
     */
     public List<BroadCastToCodeRateInfo> getCurrentVideoCodeRateMap() {
        // The vertical table wins only when it has entries and the view is not landscape. For
        // example, portrait with an empty vertical list returns the landscape list, which may
        // itself be empty, and landscape always returns the landscape list.
        return verticalCodeRateMsg.codeRateList.size() > 0 && !mCurrentIsLandScape ?
                verticalCodeRateMsg.codeRateList : landScapeCodeRateMsg.codeRateList;
    }


    /**
     * Prints every field except h265forbiddenChannelIds.
     */
    @Override
    public String toString() {
        return "VideoLineMsg{" +
                "isMultiLine=" + isMultiLine +
                ", currentLineId=" + currentLineId +
                ", currentAppId=" + currentAppId +
                ", currentBroadCastId=" + currentBroadCastId +
                ", lineIdList=" + lineIdList +
                ", verticalCodeRateMsg=" + verticalCodeRateMsg +
                ", landScapeCodeRateMsg=" + landScapeCodeRateMsg +
                ", mCurrentIsLandScape=" + mCurrentIsLandScape +
                ", currentVideoLineAppId=" + currentVideoLineAppId +
                ", currentVideoLineSubSid=" + currentVideoLineSubSid +
                '}';
    }
}
