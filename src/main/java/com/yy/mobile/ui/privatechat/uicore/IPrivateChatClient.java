package com.yy.mobile.ui.privatechat.uicore;

import android.util.SparseArray;
import com.garvato.core.ICoreClient;
import com.garvato.core.channel.ChannelOneChat0neMessage;
import java.util.List;

/**
 * Clients of the channel's private chat: unread count and the one-to-one messages sent or refused.
 */
public interface IPrivateChatClient extends ICoreClient {
    void UpdateUnReadMessageCount(int count);
    void onChatSendChannelOneChat0neMessageFeedbackTips(int reason, SparseArray<byte[]> props , ChannelOneChat0neMessage oneChat0neMessage , List<ChannelOneChat0neMessage> oneChat0neMessagesList);
    void updateChannelOneChat0neMessage(ChannelOneChat0neMessage oneChat0neMessage, List<ChannelOneChat0neMessage> oneChat0neMessagesList);
}
