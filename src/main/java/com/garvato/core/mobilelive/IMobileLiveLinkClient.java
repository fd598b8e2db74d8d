/*
 * Declares three link callbacks that IMobileLiveClient inherits: a heart send result tagged with a
 * seq, a heart broadcast with online count and stream id, and a replay count update.
 */
package com.garvato.core.mobilelive;

import com.garvato.core.ICoreClient;

public interface IMobileLiveLinkClient extends ICoreClient {
    void onSendHeartResult(int seq,long anchorUid, long detailActId, long previewId);
    void onSendHeartBroadCast(long mobiLiveDataSid,long onlineCnt, long presenterMobile, long streamId);
    void onGetReplayNum(long addReplayNum, int isMobilePlaying);
}
