package com.yy.mobile.ui.privatechat.uicore;

import com.garvato.core.IBaseCore;
import com.garvato.core.channel.ChannelOneChat0neMessage;

import java.util.List;

/**
 * Private texts between users of the current channel: the conversation, the unread count while
 * the chat panel is closed, and sending.
 */
public interface IPrivateChatCore extends IBaseCore {

    List<ChannelOneChat0neMessage> getChannelOneChat0neMessageList();

    /** The newest message, or null. */
    ChannelOneChat0neMessage getLastChannelOneChat0neMessage();

    /** Messages to the user received while the chat panel was closed. */
    int getUnReadMessageCount(long uid);

    void resetUnReadMessageCount();

    /** Whether received messages count as unread (true while the chat panel is closed). */
    void UnReadMessageCountState(boolean count);

    /** Whether the safety notice is shown under the newest message (once per channel). */
    boolean isShowYYSafeNotice();

    void sendChannelOneChat0ne(long toUid, String toNickname, String text);
}
