/*
 * Feeds replay side data in step with video playback. handlerData takes the playback time and a
 * buffer of TapeDataInfo pages. It aligns the time down to a page boundary, removes pages outside
 * a window ahead of it, and asks IMobileLiveCore.requestTape for the current or next page. When
 * the current page is dirty, it pushes its comments and ballot count to the core. The audience
 * update runs on every call first, and the caller's list is shrunk in place.
 */
package com.garvato.core.mobilelive;

import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreFactory;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Utils {

    /**
     * Sets the look-ahead window. With a page duration of 10 and an aligned time of 20, pages
     * whose begin_time is 20 through 50 are kept.
     */
    public static final int BUFFER_MAX_SIZE = 3;

    public static void handlerData(String callback, int currentTime, int dataPackageDuration, List<TapeDataInfo> DataInfoList, boolean isSeek, int videoTotalTime) {
        handlerAudienceNum(currentTime);
        int videoCurrentTime = currentTime;
        // For example, currentTime 37 with a duration of 10 gives 30.
        int dataCurrentTime = countDataCurrentTime(videoCurrentTime, dataPackageDuration);

        MLog.debug("Utils", "videoCurrentTime=" + currentTime + " dataCurrentTime= " + dataCurrentTime + " dataPackageDuration=" + dataPackageDuration + " DataInfoList.size=" + (DataInfoList == null ? 0 : DataInfoList.size()) + " isSeek=" + isSeek + " videoDuration=" + videoTotalTime);

        if (DataInfoList != null && DataInfoList.size() > 0) {
            boolean isGetData = false;
            TapeDataInfo getData = null;
            // The index advances only when a page is kept, because remove shifts the next page
            // into slot i.
            for (int i = 0; i < DataInfoList.size(); ) {
                TapeDataInfo dataInfo = DataInfoList.get(i);
                // Both bounds are inclusive, so up to BUFFER_MAX_SIZE + 1 aligned pages survive.
                // Pages before the aligned time, such as those left from before a backward seek,
                // are dropped.
                if (dataInfo.begin_time >= dataCurrentTime && dataInfo.begin_time <= dataCurrentTime + dataPackageDuration * BUFFER_MAX_SIZE) {
                    // Only an exact match counts, so a page whose begin_time is not a multiple of
                    // the duration never becomes current. If several match, the last one wins.
                    if (dataInfo.begin_time == dataCurrentTime) {
                        isGetData = true;
                        getData = dataInfo;
                    }
                    i++;
                } else {
                    DataInfoList.remove(i);
                }
            }

            MLog.debug("Utils", "isGetData=" + isGetData);
            if (!isGetData) {
                // Requests the missing current page unless it starts at or past the video's end.
                if (dataCurrentTime < videoTotalTime) {
                    CoreFactory.getCore(IMobileLiveCore.class).requestTape(callback, dataCurrentTime);
                }
            } else {
                // Prefetches the page after the latest one held. For example, held pages 30 and 40
                // lead to a request for 50 if 50 is below videoTotalTime.
                if (DataInfoList.size() < BUFFER_MAX_SIZE) {
                    int lastPageTimestamp = 0;
                    for (int i = 0; i < DataInfoList.size(); i++) {
                        // Starts from 0, so negative begin_times never raise the maximum.
                        if (DataInfoList.get(i).begin_time >= lastPageTimestamp) {
                            lastPageTimestamp = DataInfoList.get(i).begin_time;
                        }
                    }

                    if (lastPageTimestamp + dataPackageDuration < videoTotalTime) {
                        CoreFactory.getCore(IMobileLiveCore.class).requestTape(callback, lastPageTimestamp + dataPackageDuration);
                    }
                }
            }

            if (getData != null) {
                // Pages whose is_dirty is not 1 stay buffered but push nothing.
                if (getData.is_dirty == 1) {
                    MLog.info("Utils", "handler data-->videoCurrentTime=" + videoCurrentTime + " data=" + getData);
                    handlerTanmu(videoCurrentTime, getData);
                    handlerBallot(videoCurrentTime, getData.ballot_count, dataPackageDuration);
                }
            }
        } else {
            if(dataPackageDuration <= 0){
                dataCurrentTime = 0;
            }
            // With an empty buffer, the aligned page is requested; with a non-positive duration
            // that is time 0.
            if (dataCurrentTime < videoTotalTime) {
                CoreFactory.getCore(IMobileLiveCore.class).requestTape(callback, dataCurrentTime);
            }
        }
    }

    /**
     * Synchronized on the Utils class, like handlerBallot and handlerAudienceNum; handlerData
     * itself is not.
     */
    public static synchronized void handlerTanmu(int currentTime, TapeDataInfo data) {
        if (data == null || data.discuss_map == null) {
            return;
        }
        Map<Integer, List<MobileLiveTanmuInfo>> map = data.discuss_map;
        if (map == null || map == null || map.isEmpty()) {
            return;
        }

        Iterator<Integer> it = map.keySet().iterator();

        int timeSecond = 0;
        boolean found = false;

        if (it == null) {
            return;
        }
        while (it.hasNext()) {
            // Stops at the first key, in iteration order, that falls inside the window.
            timeSecond = it.next();//因为是秒，所以，直接这么偷懒吧
            // For int keys, the open interval (currentTime - 1, currentTime + 1) matches only
            // currentTime itself. At 37, only key 37 qualifies.
            if (currentTime - 1 < timeSecond && timeSecond < currentTime + 1) {//大的原则是弹幕可以前展现一秒到后展现一秒
                found = true;
                break;
            }
        }
        if (!found) {
            return;
        }

        List<MobileLiveTanmuInfo> tanmuInfos = map.get(timeSecond);

        if (tanmuInfos != null) {
            MLog.debug("Utils", "timeSecond=" + currentTime + " tanmuInfos=" + tanmuInfos);
            for (int i = 0; i < tanmuInfos.size(); i++) {
                MobileLiveTanmuInfo tanmuInfo = tanmuInfos.get(i);
                // Each comment in the list is pushed separately, tagged with the playback time.
                CoreFactory.getCore(IMobileLiveCore.class).setReplayCurrentTanmuInfo(currentTime,tanmuInfo);
            }
        }
    }

    public static synchronized void handlerBallot(int currentTime, int ballot_count, int dataPackageDuration) {

        CoreFactory.getCore(IMobileLiveCore.class).setReplayCurrentBallotInfo(currentTime, ballot_count, dataPackageDuration);
    }

    public static synchronized void handlerAudienceNum(int currentTime) {

        CoreFactory.getCore(IMobileLiveCore.class).setReplayCurrentAudienceInfo(currentTime);
    }

    /**
     * Returning 0 for a non-positive duration avoids dividing by zero.
     */
    public static int countDataCurrentTime(int currentTime, int dataPackageDuration) {
        if(dataPackageDuration <= 0){
            return 0;
        }

        // Integer division truncates: 37 / 10 * 10 gives 30. A negative currentTime rounds toward
        // zero.
        int dataCurrentTime = currentTime / dataPackageDuration * dataPackageDuration;
        return dataCurrentTime;
    }

}
