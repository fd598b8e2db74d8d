/*
 * Declares replay data operations: checking and initialising replay data, requesting replay flow
 * or snapshots for a set of types, and reading back the view count, gift resource and video size.
 * clear resets whatever replay data an implementation holds.
 */
package com.garvato.core.mobilelive;

import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSize;
import com.garvato.core.IBaseCore;

import java.util.List;

public interface IMobileLiveReplayCore extends IBaseCore {


    void checkReplayData(String mediaSid, long mediaType, long mediaLevel, long quid, int replayType, long duration);

    void initReplayData(String programId, long sid, long topSid, long topMuid, int protocolType, long totalTime);

    int getReplayProtocolType();

    void clear();

    /**
     * Takes typed replay-type marshall entries, while requestReplaySnap takes plain Integer types,
     * and both share duration, tag and min and max duration arguments.
     */
    void requestReplayFlow(List<MobileLiveReplayProtocol.MobileLiveReplayTypeMarshall> typeList, long mediaType, long duration, String msgTags, long minDuration, long maxDuration);

    void requestReplaySnap(List<Integer> typeList, long mediaType, long duration, String msgTags, long minDuration, long maxDuration);

    long getReplayViewCount();

    String getReplayGiftRes();

    MediaVideoViewSize getReplayVideoSize();
}
