/*
 * Callbacks for changes to a channel's mic queue: queue joins, drags, kicks and turns, clocks,
 * mute state, invitations, open, close and clear events, and failed operations. Every method
 * except onMicTuorenFailure receives the ChannelInfo it concerns.
 */
package com.garvato.core.channel;

import android.support.v4.util.LongSparseArray;

import com.garvato.core.ICoreClient;

public interface IChannelMicStateClient extends ICoreClient {
    /**
     * The only method here that takes raw sid, ssid and uid instead of a ChannelInfo.
     */
    void onMicTuorenFailure(long sid, long ssid, long uid);

    void channelMicStateFirstMicUpdateClock(ChannelInfo channelInfo, long millionseconds);

    void channelMicStateFirstMicStopUpdateClock(ChannelInfo channelInfo, long millionseconds);

    /**
     * 派活10S倒计时刷新
     *
     */
    void channelMicStateFirstMicStopTenUpdateClock(ChannelInfo channelInfo, int second);

    void channelMicStateisMuti(ChannelInfo channelInfo, long uid, boolean isMuti);

    /**
     * The whole set is delivered at once as a LongSparseArray with long keys and Long values.
     */
    void channelMicStateisMutiList(ChannelInfo channelInfo, LongSparseArray<Long> mutilist);

    void channelMicStateFirstAddMic(ChannelInfo channelInfo, long uid);

    void channelMicStateDragAddMic(ChannelInfo channelInfo, long uid, long sortid);

    void channelMicStateDisable(ChannelInfo channelInfo, boolean isControl, long uid);

    void channelMicStateControlMic(ChannelInfo channelInfo, boolean secondIsControl, long micsort, long uid);

    void channelMicStateMicKickLeave(ChannelInfo channelInfo, long uid);

    void channelMicStateisClear(ChannelInfo channelInfo);

    void channelMicMutiInvite(ChannelInfo channelInfo, long uid);

    void channelMicMutiReplyMutiInvi(ChannelInfo channelInfo, long uid, boolean accept);

    void channelMicStateisColse(ChannelInfo channelInfo);

    void channelMicStateisLeave(ChannelInfo channelInfo);

    void channelMicStateisOpen(ChannelInfo channelInfo);

    /**
     * reason is an int code, and subSid arrives as an int, unlike the long ids used elsewhere.
     */
    void channelMicaddMicOperaFailed(ChannelInfo channelInfo, int reason, int subSid);

    void channelMicStateMicTurn(ChannelInfo channelInfo, long sourceUid, long targetUid);

    /**
     * Carries a long rate value and a flag, along with the channel.
     */
    void channelMicStateTimeOut(ChannelInfo channelInfo, long nobleVIPRate, boolean showPaysuc);
}
