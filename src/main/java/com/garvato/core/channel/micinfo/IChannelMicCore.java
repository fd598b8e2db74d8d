/*
 * Contract for a core that looks up a channel's mic queue and keeps the result: queryTopMicInfo
 * starts the lookup, the getters read the stored MicTopInfo entries, and clear empties the cache.
 */
package com.garvato.core.channel.micinfo;

import com.garvato.core.IBaseCore;

import java.util.List;

public interface IChannelMicCore extends IBaseCore{
    /**
     *根据蚂蚁uid获取相关信息
     */
    MicTopInfo getMapChannelMicDetailedInfoToAudienceInfo(Long uid);

    /**
     * 顶麦信息的临时存储
     */
    List<MicTopInfo> getMicQueueListInfo();

    MicTopInfo getTopMicInfo();

    /**
     * 查询蚂蚁排麦信息
     * @param topCid
     * @param subCid
     * @param size
     */
    void queryTopMicInfo(long topCid, long subCid,int size);

    void updateChannelMicDetailedInfoSpeakState(long uid, int speakState);
    /**
     * 清除缓存
     */
    void clear();
}
