/*
 * Reports publisher and viewer statistics, each taken as a MediaVideoMsg stat info message.
 */
package com.garvato.core.media;

import com.norletix.video.MediaVideoMsg;
import com.garvato.core.IBaseCore;

public interface IMediaStatisticCore extends IBaseCore {
    void reportMobileLiveStatistic(MediaVideoMsg.VideoPublisherStatInfo videoPublisherStatInfo);

    void reportVideoWatchStatistic(MediaVideoMsg.VideoViewerStatInfo videoViewStatInfo);
}
