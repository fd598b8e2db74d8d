/*
 * Holds a live room's line state and per-line quality groups and answers lookups against them.
 * VideoLineMsg supplies the selected line id and the orientation flag. broadCastGroupInfoList
 * holds one BroadCastGroupInfo per line, matched by lineId. Current-line lookups delegate to the
 * first matching group. When the line changes, getMultiLineBestMappingChannelId maps a broadcast
 * id to the same position in another line's quality list.
 */
package com.garvato.core.media;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

 public class VideoLineInfo {
    /**
     * 线路配置信息
     */
     public VideoLineMsg videoLineMsg;


    /**
     * 线路清晰度配置信息
     */
     public List<BroadCastGroupInfo> broadCastGroupInfoList;


    /**
     * A fresh object has currentLineId -1 and no groups, so lookups fail until groups and a line
     * id are set.
     */
    public VideoLineInfo() {
        videoLineMsg = new VideoLineMsg();
        broadCastGroupInfoList = new ArrayList<>();
    }


     /**
      * Throws BroadCastNotFoundException when the list is null or empty or no group matches
      * currentLineId; the delegated group lookup may also throw it.
      */
     public BroadCastConfigInfo getBroadCastConfigFromBroadCastId(int broadCastId) throws BroadCastNotFoundException {
        if (broadCastGroupInfoList != null && broadCastGroupInfoList.size() > 0) {
            for (BroadCastGroupInfo broadCastGroupInfo : broadCastGroupInfoList) {
                if (broadCastGroupInfo.lineId == videoLineMsg.currentLineId) {
                    return broadCastGroupInfo.getBroadCastConfigFromBroadCastId(broadCastId);
                }

            }
        }
        throw new BroadCastNotFoundException();
    }

    /**
     * 判断当前的线路是否存在
     * 如果切换线路时的此信息会更新，然后对比判断
     * 如果此线路消息不存在则会播放默认清晰度
     */
     public boolean isCurrentLineExist() {
        if (broadCastGroupInfoList != null && broadCastGroupInfoList.size() > 0) {
            for (BroadCastGroupInfo broadCastGroupInfo : broadCastGroupInfoList) {
                if (broadCastGroupInfo.lineId == videoLineMsg.currentLineId) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 获取多线路直播间切换线路时最优的广播id
     */
     public int getMultiLineBestMappingChannelId(int previewLineId, int currentLineId, int previewBroadCastId) {
        // When the two line ids are equal, the old broadcast id is returned unchanged.
        int broadCastId = previewBroadCastId;
        if (currentLineId != previewLineId) {
            // Going by the assignments below, currentBroadCastGroupInfo holds the group of
            // previewLineId, the line being left, and previewBroadCastGroupInfo holds the group of
            // currentLineId, the target; a later duplicate lineId overwrites an earlier match.
            BroadCastGroupInfo currentBroadCastGroupInfo = null;
            BroadCastGroupInfo previewBroadCastGroupInfo = null;
            if (broadCastGroupInfoList != null && broadCastGroupInfoList.size() > 0) {
                for (BroadCastGroupInfo broadCastGroupInfo : broadCastGroupInfoList) {
                    if (broadCastGroupInfo.lineId == previewLineId) {
                        currentBroadCastGroupInfo = broadCastGroupInfo;
                    } else if (broadCastGroupInfo.lineId == currentLineId) {
                        previewBroadCastGroupInfo = broadCastGroupInfo;
                    }
                }
            }
            // If either line is missing, the target line's orientation default is used when it is
            // positive; otherwise the old id stays.
            if (currentBroadCastGroupInfo == null || previewBroadCastGroupInfo == null) {
                //找不到对应线路的信息，则选择默认的清晰度播放
                if (previewBroadCastGroupInfo != null)
                    if (previewBroadCastGroupInfo.getBroadCastIdFromOrientation(videoLineMsg.mCurrentIsLandScape) > 0)
                        broadCastId = previewBroadCastGroupInfo.getBroadCastIdFromOrientation(videoLineMsg.mCurrentIsLandScape);
            } else {
                // The target list follows the current orientation, but the old id is looked up in
                // the old line's landscape list first and then in its vertical list, and the first
                // hit returns.
                List<BroadCastConfigInfo> previewClearConfigs = previewBroadCastGroupInfo
                        .getListBroadCastConfigInfoFromOrientation(videoLineMsg.mCurrentIsLandScape);
                for (int i = 0; i < currentBroadCastGroupInfo.landscapeConfigs.size(); i++) {
                    if (currentBroadCastGroupInfo.landscapeConfigs.get(i).broadCastId == previewBroadCastId) {
                        // The id keeps its position on the target line. For old landscape ids
                        // [11,12,13] and previewBroadCastId 12, i is 1: a target of [21,22] gives
                        // 22, and a target of [21] has size equal to i, so it gives its last entry
                        // 21. An empty target, or one that is two or more entries short, falls
                        // back to the positive orientation default.
                        if (previewClearConfigs.size() > i) {
                            broadCastId = previewClearConfigs.get(i).broadCastId;
                        } else if (previewClearConfigs.size() == i && i > 0) {
                            broadCastId = previewClearConfigs.get(i - 1).broadCastId;
                        } else {
                            if (previewBroadCastGroupInfo.getBroadCastIdFromOrientation(videoLineMsg.mCurrentIsLandScape) > 0)
                                broadCastId = previewBroadCastGroupInfo.getBroadCastIdFromOrientation(videoLineMsg.mCurrentIsLandScape);
                        }
                        return broadCastId;
                    }
                }
                for (int i = 0; i < currentBroadCastGroupInfo.verticalConfigs.size(); i++) {
                    if (currentBroadCastGroupInfo.verticalConfigs.get(i).broadCastId == previewBroadCastId) {
                        if (previewClearConfigs.size() > i) {
                            broadCastId = previewClearConfigs.get(i).broadCastId;
                        } else if (previewClearConfigs.size() == i && i > 0) {
                            broadCastId = previewClearConfigs.get(i - 1).broadCastId;
                        } else {
                            if (previewBroadCastGroupInfo.getBroadCastIdFromOrientation(videoLineMsg.mCurrentIsLandScape) > 0)
                                broadCastId = previewBroadCastGroupInfo.getBroadCastIdFromOrientation(videoLineMsg.mCurrentIsLandScape);
                        }
                        return broadCastId;
                    }
                }
                // If the old id is in neither of the old line's lists, the target line's positive
                // orientation default is used.
                if (previewBroadCastGroupInfo.getBroadCastIdFromOrientation(videoLineMsg.mCurrentIsLandScape) > 0)
                    broadCastId = previewBroadCastGroupInfo.getBroadCastIdFromOrientation(videoLineMsg.mCurrentIsLandScape);
            }
        }
        return broadCastId;
    }


    /**
     * Swaps in new instances instead of clearing them, so anything holding the old objects keeps
     * the old data.
     */
    public void reset() {

        videoLineMsg = new VideoLineMsg();
        broadCastGroupInfoList = new ArrayList<>();
    }

    @Override
    public String toString() {
        return "VideoLineInfo{" +
                ", videoLineMsg=" + videoLineMsg +
                ", broadCastGroupInfoList=" + broadCastGroupInfoList +
                '}';
    }
}
