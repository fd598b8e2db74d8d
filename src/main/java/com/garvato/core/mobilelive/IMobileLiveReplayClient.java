/*
 * Declares replay playback callbacks. Four of them carry an int offset with the data due at that
 * point: chat messages, fans count, combo floats and gift floats. The others report message and
 * view counts, a gift resource id and the video size.
 */
package com.garvato.core.mobilelive;

import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSize;
import com.garvato.core.ICoreClient;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.gift.GiftProtocol;

import java.util.List;

public interface IMobileLiveReplayClient extends ICoreClient {

    /**
     * offset is an int here, while the mobile-live client's replay updates use a long offsetTime.
     */
    void updateReplayCurrentMessage(int offset, List<ChannelMessage> message);

    void updateReplayCurrentFansNum(int offset, int num);

    void updateReplayCurrentComboFloat(int offset, List<GiftProtocol.ComboFloatEffectsMobBC> currentComboFloat);

    void updateReplayCurrentGiftFloat(int offset, List<GiftProtocol.PPaidGiftBroadcastMerge> currentGiftFloat);

    void notifyReplayMessageCount(int count);

    /**
     * Count is a long here, while notifyReplayMessageCount takes an int.
     */
    void notifyReplayViewCount(long count);

    void notifyReplayGiftRes(String resId);

    void onReplayVideoSize(MediaVideoViewSize position);

}
