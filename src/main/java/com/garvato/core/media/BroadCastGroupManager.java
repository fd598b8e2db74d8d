/*
 * Turns an audience stream configuration into per-line groups of broadcast configs, tracks which
 * line and broadcast the viewer is on, and notifies media clients when the line list, the current
 * line or line availability changes. updateBroadCastGroupInfo drives the pipeline: it parses the
 * stream map into one config per broadcast id, filters out unsupported entries and resolves
 * derived video types. It then groups the entries by line id into landscape and vertical lists,
 * sorts them, picks the current line from the current broadcast id and rebuilds the code rate
 * lists. All state lives in one VideoLineInfo and its VideoLineMsg; release resets that state
 * together with the first-update flag and the last broken line id. onBroadCastChange reuses the
 * same line lookup, so it only finds a line when an earlier update has built the groups.
 */
package com.garvato.core.media;

import android.os.Build;

import com.norletix.video.MediaVideoMsg;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.util.VersionUtil;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelState;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

/**
 * 关于多线的信息
 */
public class BroadCastGroupManager implements IBroadCastGroupManager {
    public static final String TAG = "BroadCastGroupManager";
    /**
     * Stays true until a non-null update finishes, and release sets it back to true. While it is
     * true, notifyMultiRoadBroadcast sends the line list but never reports the current line as
     * broken.
     */
    private boolean mIsFirstReceiveBroadCastInfo = true;
    private VideoLineInfo mVideoLineInfo = new VideoLineInfo();
    /**
     * -1 means no pending notice. Keeping the last reported id stops the same broken line from
     * being reported again until it reappears in lineIdList or release runs.
     */
    private int mLastNotifyBrokenLineId = -1;//上一次通知的断线线路ID
    /**
     * Example of the resulting order: (type 1, rate 800), (type 0, rate 1500), (type 1, rate 400)
     * sorts to (0/1500), (1/400), (1/800). The type decides first, and the rate only breaks ties
     * within the same class.
     */
    public static final Comparator<BroadCastConfigInfo> BROAD_CAST_CONFIG_INFO_COMPARATOR = new Comparator<BroadCastConfigInfo>() {
        @Override
        public int compare(BroadCastConfigInfo lhs, BroadCastConfigInfo rhs) {
            //原画类型排在前面，其余按码率升序
            boolean lhsOriginal = lhs.videoType == 0 || lhs.videoType == 3;
            boolean rhsOriginal = rhs.videoType == 0 || rhs.videoType == 3;
            return lhsOriginal != rhsOriginal ? (lhsOriginal ? -1 : 1) : lhs.codeRate - rhs.codeRate;
        }
    };

    /**
     * Orders by code rate ascending. For example, 1200 against 800 gives 400, which is positive,
     * so 800 sorts first.
     */
    public static final Comparator<BroadCastToCodeRateInfo> BROAD_CAST_CODE_RATE_COMPARATOR = new Comparator<BroadCastToCodeRateInfo>() {
        @Override
        public int compare(BroadCastToCodeRateInfo lhs, BroadCastToCodeRateInfo rhs) {
            return lhs.codeRate - rhs.codeRate;
        }
    };

    @Override
    public void updateBroadCastGroupInfo(MediaVideoMsg.AudienceStreamConfigInfo info) {
        if (info != null) {
            // createVideoLineInfo only appends to these lists, so clearing them first keeps lines,
            // groups and forbidden ids from the previous update from mixing with the new ones.
            mVideoLineInfo.videoLineMsg.lineIdList.clear();
            mVideoLineInfo.broadCastGroupInfoList.clear();
            mVideoLineInfo.videoLineMsg.h265forbiddenChannelIds.clear();
            createVideoLineInfo(info);
            sortBroadCastConfigInfo(mVideoLineInfo);
            changeCurrentLineId(getVideoLineIdFormBroadCastid(mVideoLineInfo.videoLineMsg.currentBroadCastId) >= 0 ? getVideoLineIdFormBroadCastid(mVideoLineInfo.videoLineMsg.currentBroadCastId) : mVideoLineInfo.videoLineMsg.currentLineId);
            // Must run after the sort and the line change, because it copies the sorted configs of
            // whichever line is current at that moment.
            updateCurrentBroadCastInfo();
            // Inside a channel, filterSubSid may call release and discard the data just built when
            // the sub channel differs. In either branch, notifyMultiRoadBroadcast runs afterwards.
            if (CoreManager.getCore(IChannelLinkCore.class).getChannelState() == ChannelState.In_Channel) {
                filterSubSid(CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid);
            } else {
                notifyMultiRoadBroadcast();
            }
            // Cleared only after the notification, so the first update of a session never reports
            // the current line as broken.
            mIsFirstReceiveBroadCastInfo = false;
        }
    }

    @Override
    public void release() {
        mVideoLineInfo.reset();
        mLastNotifyBrokenLineId = -1;
        mIsFirstReceiveBroadCastInfo = true;
    }

    @Override
    public boolean isOrientationVideoBroadCastGroupAvailable() {
        if (mVideoLineInfo.videoLineMsg.currentLineId == 0
                && mVideoLineInfo.broadCastGroupInfoList != null && mVideoLineInfo.broadCastGroupInfoList.size() > 0) {
            BroadCastConfigInfo broadCastConfigInfo = null;
            try {
                broadCastConfigInfo = mVideoLineInfo.getBroadCastConfigFromBroadCastId(mVideoLineInfo.videoLineMsg.currentBroadCastId);
            } catch (BroadCastNotFoundException e) {

            }
            if (broadCastConfigInfo != null && broadCastConfigInfo.streamSize > 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isCurrentLineAndBoradCastExist() {
        try {
            BroadCastConfigInfo broadCastConfigInfo = mVideoLineInfo.getBroadCastConfigFromBroadCastId(mVideoLineInfo.videoLineMsg.currentBroadCastId);
            if (broadCastConfigInfo != null) {
                return true;
            }
        } catch (BroadCastNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isCurrentLineExist() {
        return mVideoLineInfo.isCurrentLineExist();
    }

    @Override
    public boolean isOrientationConflictWithBroadCastGroup() {
        try {
            BroadCastConfigInfo broadCastConfigInfo = mVideoLineInfo.getBroadCastConfigFromBroadCastId(mVideoLineInfo.videoLineMsg.currentBroadCastId);
            if (broadCastConfigInfo != null && broadCastConfigInfo.isLandscapeBroadcast == mVideoLineInfo.videoLineMsg.mCurrentIsLandScape) {
                return true;
            }
        } catch (BroadCastNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onBroadCastChange(MediaVideoMsg.VideoLinkInfo info) {
        if (info != null) {
            mVideoLineInfo.videoLineMsg.currentBroadCastId = info.channelId;
            mVideoLineInfo.videoLineMsg.currentAppId = info.appId;
            changeCurrentLineId(getVideoLineIdFormBroadCastid(mVideoLineInfo.videoLineMsg.currentBroadCastId) >= 0 ? getVideoLineIdFormBroadCastid(mVideoLineInfo.videoLineMsg.currentBroadCastId) : mVideoLineInfo.videoLineMsg.currentLineId);
            updateCurrentBroadCastInfo();
        }
    }

    /**
     * Notifies clients only on an actual change, so repeated calls with the same id stay silent.
     */
    private void changeCurrentLineId(int newLineId) {
        if (newLineId != mVideoLineInfo.videoLineMsg.currentLineId) {
            mVideoLineInfo.videoLineMsg.currentLineId = newLineId;
            CoreManager.notifyClients(IMediaClient.class, "onCurrentMultiChangeNotify", newLineId);
            MLog.info(TAG, "onCurrentMultiChangeNotify lineId:" + newLineId);
        }
    }

    @Override
    public void updateMediaVideoOrientation(boolean isLandscape) {
        // Only stores the flag. isOrientationConflictWithBroadCastGroup compares against it.
        mVideoLineInfo.videoLineMsg.mCurrentIsLandScape = isLandscape;
    }

    @Override
    public VideoLineMsg getVideoLineMsg() {
        // Returns the live message object held in mVideoLineInfo. Callers therefore see later
        // updates, and anything they change alters this manager's state.
        return mVideoLineInfo.videoLineMsg;
    }

    @Override
    public int getMultiLineBestMappingChannelId(int fromRoadId, int toRoadId, int fromChannelId) {
        return mVideoLineInfo.getMultiLineBestMappingChannelId(fromRoadId, toRoadId, fromChannelId);
    }

    @Override
    public boolean isBroadCastExist(int broadCastId) {
        try {
            BroadCastConfigInfo broadCastConfigInfo = mVideoLineInfo.getBroadCastConfigFromBroadCastId(broadCastId);
            if (broadCastConfigInfo != null) {
                return true;
            }
        } catch (BroadCastNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int roundChooseLine() {
        int currentLintId = 0;
        int lineIdIndex = 0;
        if (mVideoLineInfo.videoLineMsg.lineIdList.size() > 0) {
            Random r = new Random();
            lineIdIndex = r.nextInt(mVideoLineInfo.videoLineMsg.lineIdList.size());
            MLog.info(TAG, "roundChooseLine lineList" + mVideoLineInfo.videoLineMsg.lineIdList + " choose lineIdIndex" + lineIdIndex);
            if (lineIdIndex >= 0 && mVideoLineInfo.videoLineMsg.lineIdList.size() > lineIdIndex) {
                currentLintId = mVideoLineInfo.videoLineMsg.lineIdList.get(lineIdIndex);
            }
        }
        return currentLintId;
    }

    @Override
    public void filterSubSid(long subSid) {
        if (mVideoLineInfo.videoLineMsg.currentVideoLineSubSid > 0 && subSid > 0 && subSid != mVideoLineInfo.videoLineMsg.currentVideoLineSubSid) {
            release();
        }
        notifyMultiRoadBroadcast();
    }

    @Override
    public boolean isFirstReceiveBroadCastInfo() {
        return mIsFirstReceiveBroadCastInfo;
    }

    /**
     * 根据当前线路更新横竖屏的码率列表
     */
    private void updateCurrentBroadCastInfo() {
        // The lists are cleared first, so both stay empty when no group matches the current line
        // or no groups exist. Entries keep the order of the sorted config lists.
        mVideoLineInfo.videoLineMsg.landScapeCodeRateMsg.codeRateList.clear();
        mVideoLineInfo.videoLineMsg.verticalCodeRateMsg.codeRateList.clear();
        if (mVideoLineInfo != null && mVideoLineInfo.broadCastGroupInfoList != null
                && mVideoLineInfo.broadCastGroupInfoList.size() > 0) {
            BroadCastGroupInfo currentBroadCastGroupInfo = null;
            for (BroadCastGroupInfo broadCastGroupInfo : mVideoLineInfo.broadCastGroupInfoList) {
                if (broadCastGroupInfo.lineId == mVideoLineInfo.videoLineMsg.currentLineId) {
                    currentBroadCastGroupInfo = broadCastGroupInfo;
                    break;
                }
            }

            if (currentBroadCastGroupInfo != null) {
                if (currentBroadCastGroupInfo.landscapeConfigs != null && currentBroadCastGroupInfo.landscapeConfigs.size() > 0) {
                    for (BroadCastConfigInfo broadCastConfigInfo : currentBroadCastGroupInfo.landscapeConfigs) {
                        BroadCastToCodeRateInfo broadCastToCodeRateInfo = new BroadCastToCodeRateInfo();
                        broadCastToCodeRateInfo.broadCastId = broadCastConfigInfo.broadCastId;
                        broadCastToCodeRateInfo.codeRate = broadCastConfigInfo.codeRate;
                        mVideoLineInfo.videoLineMsg.landScapeCodeRateMsg.codeRateList.add(broadCastToCodeRateInfo);
                    }
                }

                if (currentBroadCastGroupInfo.verticalConfigs != null && currentBroadCastGroupInfo.verticalConfigs.size() > 0) {
                    for (BroadCastConfigInfo broadCastConfigInfo : currentBroadCastGroupInfo.verticalConfigs) {
                        BroadCastToCodeRateInfo broadCastToCodeRateInfo = new BroadCastToCodeRateInfo();
                        broadCastToCodeRateInfo.broadCastId = broadCastConfigInfo.broadCastId;
                        broadCastToCodeRateInfo.codeRate = broadCastConfigInfo.codeRate;
                        mVideoLineInfo.videoLineMsg.verticalCodeRateMsg.codeRateList.add(broadCastToCodeRateInfo);
                    }
                }
            }

        }
    }

    /**
     * 通过实际的广播id，转换广播id为线路id
     * 先查竖屏配置，再查横屏配置，找不到返回-1
     */
    private int getVideoLineIdFormBroadCastid(int broadCastId) {
        // Scans the groups in list order, and the first group that contains the id wins. -1 tells
        // callers to keep their current line.
        int lineId = -1;
        for (BroadCastGroupInfo broadCastGroupInfo : mVideoLineInfo.broadCastGroupInfoList) {
            boolean isFound = false;
            for (BroadCastConfigInfo broadCastConfigInfo : broadCastGroupInfo.verticalConfigs) {
                if (broadCastConfigInfo.broadCastId == broadCastId) {
                    lineId = broadCastGroupInfo.lineId;
                    isFound = true;
                    break;
                }
            }
            if (!isFound) {
                for (BroadCastConfigInfo broadCastConfigInfo : broadCastGroupInfo.landscapeConfigs) {
                    if (broadCastConfigInfo.broadCastId == broadCastId) {
                        lineId = broadCastGroupInfo.lineId;
                        isFound = true;
                        break;
                    }
                }
            }
            if (isFound) {
                break;
            }
        }
        return lineId;
    }

    /*
          * 对数控返回的结构进行拆解
          * */
    private Map<Integer, BroadCastConfigInfo> parseAudienceStreamConfigInfo(MediaVideoMsg.AudienceStreamConfigInfo info) {
        // Builds one entry per broadcast id across all stream keys. The same broadcast id
        // appearing under several stream keys is merged into a single entry below.
        Map<Integer, BroadCastConfigInfo> videoBroadCastGroupMap = new HashMap<>();
        if (info != null) {
            Iterator<Long> streamKeyToConfigIterator = info.streamKeyToConfig.keySet().iterator();
            while (streamKeyToConfigIterator.hasNext()) {
                Long streamKey = streamKeyToConfigIterator.next();
                if (streamKey != null) {
                    MediaVideoMsg.SpeakerStreamConfigInfo speakerStreamConfigInfo = info.streamKeyToConfig.get(streamKey);
                    if (speakerStreamConfigInfo != null) {
                        if (speakerStreamConfigInfo.channelConfigs != null) {
                            Iterator<Integer> broadIdIterator = speakerStreamConfigInfo.channelConfigs.keySet().iterator();
                            while (broadIdIterator.hasNext()) {
                                Integer broadId = broadIdIterator.next();
                                MediaVideoMsg.ChannelConfigInfo channelConfigInfo = speakerStreamConfigInfo.channelConfigs.get(broadId);
                                if (channelConfigInfo != null && channelConfigInfo.metaData != null) {
                                    BroadCastConfigInfo broadCastConfigInfo = new BroadCastConfigInfo();
                                    broadCastConfigInfo.appId = speakerStreamConfigInfo.appId;
                                    broadCastConfigInfo.broadCastId = broadId;
                                    broadCastConfigInfo.metaData = channelConfigInfo.metaData;
                                    // Key 38 is preferred over key 7, and its value is divided by
                                    // 1000 with integer division, so 1500000 becomes 1500. If
                                    // neither key is present, codeRate keeps its default.
                                    if (channelConfigInfo.metaData.containsKey(38)) {
                                        broadCastConfigInfo.codeRate = channelConfigInfo.metaData.get(38) / 1000;
                                    } else if (channelConfigInfo.metaData.containsKey(7)) {
                                        broadCastConfigInfo.codeRate = channelConfigInfo.metaData.get(7) / 1000;
                                    }
                                    if (channelConfigInfo.metaData.containsKey(46)) {
                                        broadCastConfigInfo.encodeType = channelConfigInfo.metaData.get(46);
                                    }
                                    if (channelConfigInfo.metaData.containsKey(50)) {
                                        broadCastConfigInfo.fromBroadcastId = channelConfigInfo.metaData.get(50);
                                    }
                                    if (channelConfigInfo.metaData.containsKey(81)) {
                                        // A value of 0 marks the broadcast as landscape, and any
                                        // other value marks it vertical. An absent key leaves the
                                        // default.
                                        broadCastConfigInfo.isLandscapeBroadcast = channelConfigInfo.metaData.get(81) == 0 ? true : false;
                                    }
                                    if (channelConfigInfo.metaData.containsKey(47)) {
                                        broadCastConfigInfo.videoType = channelConfigInfo.metaData.get(47);
                                    }
                                    // Only a hasVideo value of exactly 1 counts as having video.
                                    // filterBroadAndMultiLine drops every other entry.
                                    broadCastConfigInfo.hasVideo = channelConfigInfo.hasVideo == 1 ? true : false;
                                    broadCastConfigInfo.streamKey = streamKey;
                                    broadCastConfigInfo.subSid = speakerStreamConfigInfo.subSid;
                                    // Example: stream A carries id 5 at 800 and stream B carries
                                    // id 5 at 1200, so B's config is kept with streamSize 2. A
                                    // third stream at 1000 raises the count to 3 while B stays. A
                                    // tie keeps the older config.
                                    if (videoBroadCastGroupMap.containsKey(broadId)) {
                                        BroadCastConfigInfo oldBroadCastConfigInfo = videoBroadCastGroupMap.get(broadId);
                                        //保留码率更高的配置，并累计流数量
                                        if (broadCastConfigInfo.codeRate > oldBroadCastConfigInfo.codeRate) {
                                            videoBroadCastGroupMap.remove(broadId);
                                            broadCastConfigInfo.streamSize = oldBroadCastConfigInfo.streamSize + 1;
                                            videoBroadCastGroupMap.put(broadId, broadCastConfigInfo);
                                        } else {
                                            oldBroadCastConfigInfo.streamSize = oldBroadCastConfigInfo.streamSize + 1;
                                        }
                                    } else {
                                        broadCastConfigInfo.streamSize = 1;
                                        videoBroadCastGroupMap.put(broadId, broadCastConfigInfo);
                                    }
                                    // Every parsed entry is logged, including ones that lose the
                                    // merge.
                                    MLog.info(TAG, "parseAudienceStreamConfigInfo " + broadCastConfigInfo.toString());
                                }
                            }
                        }
                    }
                }
            }
        }
        return videoBroadCastGroupMap;
    }

    /*
           * 通知多线的信息
           * */
    private void notifyMultiRoadBroadcast() {
        // Does nothing unless the last build found multi-line data.
        if (getVideoLineMsg().isMultiLine && getVideoLineMsg().lineIdList != null) {
            MLog.info(TAG, "notifyMultiRoadBroadcast:" + getVideoLineMsg().lineIdList + " currentLineId:" + getVideoLineMsg().currentLineId);
            // If the line last reported broken is back in the list, the memory is cleared so that
            // a later break of that line can be reported again.
            if (getVideoLineMsg().lineIdList.contains(mLastNotifyBrokenLineId)) {
                mLastNotifyBrokenLineId = -1;
            }
            CoreManager.notifyClients(IMediaClient.class, "onMultiRoadBroadCastNotify", getVideoLineMsg().lineIdList);
            // The list notice goes out first. After that, a current line missing from the list is
            // reported as broken, except on the first update.
            if (!mIsFirstReceiveBroadCastInfo && !getVideoLineMsg().lineIdList.contains(getVideoLineMsg().currentLineId)) {
                notifyMultiLineBroken(getVideoLineMsg().currentLineId);
            }
        }
    }

    /**
     * 当前线路丢失
     */
    private void notifyMultiLineBroken(int lineId) {
        // Negative ids are ignored, and the same id is reported only once in a row until the
        // memory is cleared by reappearance or release.
        if (lineId >= 0 && mLastNotifyBrokenLineId != lineId) {
            mLastNotifyBrokenLineId = lineId;
            MLog.info(TAG, "notifyMultiLineBroken lineId:" + lineId);
            CoreManager.notifyClients(IMediaClient.class, "onMultiRoadBroadCastBrokenNotify", lineId);
        }
    }

    /**
     * 生成VideoLineInfo信息
     */
    private void createVideoLineInfo(MediaVideoMsg.AudienceStreamConfigInfo info) {
        if (info != null) {
            // Filtering runs before type resolution, so derived types are resolved only against
            // entries that survived the filter.
            Map<Integer, BroadCastConfigInfo> broadCastConfigInfos = parseAudienceStreamConfigInfo(info);
            broadCastConfigInfos = filterBroadAndMultiLine(broadCastConfigInfos);
            broadCastConfigInfos = parseRealBroadCastType(broadCastConfigInfos);

            if (broadCastConfigInfos != null) {
                if (broadCastConfigInfos.keySet().size() > 0) {
                    // An empty map leaves isMultiLine at its previous value, because the update
                    // does not reset it.
                    mVideoLineInfo.videoLineMsg.isMultiLine = hasMultiRoadBroadCast(broadCastConfigInfos);
                }

                Iterator<Integer> iterator = broadCastConfigInfos.keySet().iterator();
                while (iterator.hasNext()) {
                    int broadCastId = iterator.next();
                    BroadCastConfigInfo broadCastConfigInfo = broadCastConfigInfos.get(broadCastId);
                    if (broadCastConfigInfo != null) {
                        BroadCastGroupInfo currentBroadCastGroupInfo = null;

                        if (mVideoLineInfo.broadCastGroupInfoList.size() > 0) {
                            for (BroadCastGroupInfo broadCastGroupInfo : mVideoLineInfo.broadCastGroupInfoList) {
                                // The line id comes from metadata key 52 and defaults to 0. A new
                                // group is created only when no group matches, so line ids stay
                                // unique and at most one group matches.
                                int lineId = broadCastConfigInfo.metaData.containsKey(52) ? broadCastConfigInfo.metaData.get(52) : 0;
                                if (broadCastGroupInfo.lineId == lineId) {
                                    currentBroadCastGroupInfo = broadCastGroupInfo;
                                }
                            }
                        }

                        if (currentBroadCastGroupInfo == null) {
                            currentBroadCastGroupInfo = new BroadCastGroupInfo();
                            currentBroadCastGroupInfo.lineId = broadCastConfigInfo.metaData.containsKey(52) ? broadCastConfigInfo.metaData.get(52) : 0;
                            mVideoLineInfo.broadCastGroupInfoList.add(currentBroadCastGroupInfo);
                        }

                        if (broadCastConfigInfo.isLandscapeBroadcast) {
                            currentBroadCastGroupInfo.landscapeConfigs.add(broadCastConfigInfo);
                        } else {
                            currentBroadCastGroupInfo.verticalConfigs.add(broadCastConfigInfo);
                        }

                        // These values are overwritten for every entry, so the last entry in
                        // HashMap iteration order decides them, and that order is not defined.
                        mVideoLineInfo.videoLineMsg.currentVideoLineAppId = broadCastConfigInfo.appId;
                        mVideoLineInfo.videoLineMsg.currentVideoLineSubSid = broadCastConfigInfo.subSid;

                        // Keeps each line id once, even though many broadcasts share a line.
                        if (!mVideoLineInfo.videoLineMsg.lineIdList.contains(currentBroadCastGroupInfo.lineId)) {
                            mVideoLineInfo.videoLineMsg.lineIdList.add(currentBroadCastGroupInfo.lineId);
                        }
                    }
                }
                // Sorts ascending, so [2, 0, 1] becomes [0, 1, 2]. roundChooseLine and the client
                // notices receive this order.
                Collections.sort(mVideoLineInfo.videoLineMsg.lineIdList, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer lhs, Integer rhs) {
                        return lhs - rhs;
                    }
                });
                MLog.info(TAG, "createVideoLineInfo return:" + mVideoLineInfo.toString());
            }
        }
    }

    /**
     * Sorts each group's landscape and vertical lists with BROAD_CAST_CONFIG_INFO_COMPARATOR. The
     * update runs this after building the groups and before copying code rates, so the copied
     * lists share the same order.
     */
    private void sortBroadCastConfigInfo(VideoLineInfo videoLineInfo) {
        if (videoLineInfo != null && videoLineInfo.broadCastGroupInfoList != null && videoLineInfo.broadCastGroupInfoList.size() > 0) {
            for (BroadCastGroupInfo broadCastGroupInfo : videoLineInfo.broadCastGroupInfoList) {
                if (broadCastGroupInfo.landscapeConfigs != null && broadCastGroupInfo.landscapeConfigs.size() > 0) {
                    Collections.sort(broadCastGroupInfo.landscapeConfigs, BROAD_CAST_CONFIG_INFO_COMPARATOR);
                }

                if (broadCastGroupInfo.verticalConfigs != null && broadCastGroupInfo.verticalConfigs.size() > 0) {
                    Collections.sort(broadCastGroupInfo.verticalConfigs, BROAD_CAST_CONFIG_INFO_COMPARATOR);
                }
            }
        }
    }

    /**
     * Returns true as soon as any entry has key 52, even with value 0. Entries whose key 52 was
     * removed by the filter do not count.
     */
    private boolean hasMultiRoadBroadCast(Map<Integer, BroadCastConfigInfo> broadCastConfigInfos) {
        if (broadCastConfigInfos != null) {
            Iterator<Integer> iterator = broadCastConfigInfos.keySet().iterator();
            while (iterator.hasNext()) {
                Integer key = iterator.next();//broadId
                BroadCastConfigInfo broadCastConfigInfo = broadCastConfigInfos.get(key);
                if (broadCastConfigInfo != null && broadCastConfigInfo != null
                        && broadCastConfigInfo.metaData != null && broadCastConfigInfo.metaData.containsKey(52)) {
                    MLog.info(TAG, "hasMultiRoadBroadCast true");
                    return true;
                }
            }
        }
        MLog.info(TAG, "hasMultiRoadBroadCast false");
        return false;
    }

    /**
     * 过滤掉不符合的广播信息
     */
    private Map<Integer, BroadCastConfigInfo> filterBroadAndMultiLine(Map<Integer, BroadCastConfigInfo> broadcastInfo) {
        // A null input yields null, and createVideoLineInfo skips grouping in that case.
        Map<Integer, BroadCastConfigInfo> tempBroadcastInfo = null;
        if (broadcastInfo == null) {

        } else {
            tempBroadcastInfo = new HashMap<>();
            Iterator<Integer> iterator = broadcastInfo.keySet().iterator();
            while (iterator.hasNext()) {
                Integer keyBroadCastId = iterator.next();
                BroadCastConfigInfo broadCastConfigInfo = broadcastInfo.get(keyBroadCastId);
                if (broadCastConfigInfo != null) {
                    // The filter is consulted with the app id as a string together with the
                    // broadcast id, and matching entries are dropped.
                    if (MediaBroadCastGroupFilter.isNotSupportChannelId(broadCastConfigInfo.appId + "", broadCastConfigInfo.broadCastId)) {
                        MLog.info(TAG, "filterBroadAndMultiLine appId:" + broadCastConfigInfo.appId + " broadCastId:" + broadCastConfigInfo.broadCastId + " drop for isNotSupportChannelId");
                        continue;
                    }

                    if (broadCastConfigInfo.hasVideo == false) {
                        MLog.info(TAG, "filterBroadAndMultiLine broadCastId:" + broadCastConfigInfo.broadCastId + " drop for hasVideo:" + broadCastConfigInfo.hasVideo);
                        continue;
                    }

                    // An encodeType of 2 is dropped when the filter reports no H265 support, and
                    // its id is recorded in h265forbiddenChannelIds. The update clears that list
                    // on each run.
                    if (broadCastConfigInfo.encodeType == 2 && !MediaBroadCastGroupFilter.isH265Support()) {
                        MLog.info(TAG, "filterBroadAndMultiLine broadCastId:" + broadCastConfigInfo.broadCastId + " drop for not support h265, model:" + Build.MODEL);
                        mVideoLineInfo.videoLineMsg.h265forbiddenChannelIds.add(broadCastConfigInfo.broadCastId);
                        continue;
                    }

                    if (!MediaBroadCastGroupFilter.isCanUseMultiLine(BasicConfig.getInstance().getAppContext())) {//如果不支持mutiLine过滤掉多线通广播
                        MLog.info(TAG, "isCanUseMultiLine version:" + VersionUtil.getLocalName(BasicConfig.getInstance().getAppContext()));
                        if (broadCastConfigInfo.metaData.containsKey(52)) {
                            int multiLineId = broadCastConfigInfo.metaData.get(52);
                            if (multiLineId != 0) {
                                continue;
                            } else {
                                broadCastConfigInfo.metaData.remove(52);
                            }
                        }
                    }

                    //根据keyBroadCastId过滤多广播repeat的情况
                    if (tempBroadcastInfo.containsKey(keyBroadCastId)) {
                        if (broadCastConfigInfo.codeRate > tempBroadcastInfo.get(keyBroadCastId).codeRate) {
                            tempBroadcastInfo.put(keyBroadCastId, broadCastConfigInfo);
                        }
                    } else {
                        tempBroadcastInfo.put(keyBroadCastId, broadCastConfigInfo);
                    }
                }
            }
        }
        return tempBroadcastInfo;
    }

    /**
     * 对要发出去的广播信息进行具体的转换，把这个广播的实际类型返回回去
     */
    public Map<Integer, BroadCastConfigInfo> parseRealBroadCastType(Map<Integer, BroadCastConfigInfo> broadcastInfo) {
        // Changes entries in place and returns the same map instance, or null for null input.
        Map<Integer, BroadCastConfigInfo> tempBroadcastInfo = null;
        if (broadcastInfo == null) {

        } else {
            tempBroadcastInfo = broadcastInfo;
            Iterator<Integer> iterator = broadcastInfo.keySet().iterator();
            while (iterator.hasNext()) {
                int key = iterator.next();
                BroadCastConfigInfo broadCastConfigInfo = broadcastInfo.get(key);
                // Only a type-2 entry whose fromBroadcastId is also in the map is rewritten.
                // Example: entry 12 has type 2 and comes from 10, and entry 10 has type 0, so 12
                // becomes 3. If the source has any other type, 12 becomes 4.
                if (broadCastConfigInfo.videoType == 2) {
                    if (broadcastInfo.containsKey(broadCastConfigInfo.fromBroadcastId)) {
                        broadCastConfigInfo.videoType = translateFromBroadCastId(broadcastInfo.get(broadCastConfigInfo.fromBroadcastId).videoType);
                    }
                }
            }
        }
        return tempBroadcastInfo;
    }

    private int translateFromBroadCastId(int videoType) {
        // Maps 0 to 3 and every other value to 4. The comparator then ranks 3 alongside 0 as
        // original.
        return videoType == 0 ? 3 : 4;
    }

}
