/*
 * Incoming texts arrive through the @CoreEvent handlers and outgoing ones through
 * sendChannelOneChat0ne. Both kinds pass through add(), which appends to one list and sends
 * clients the new message and the whole list. Incoming texts also raise an unread counter, kept
 * under the logged-in user's own uid, while counting is switched on. onJoinChannelSuccess clears
 * the list, the counters and the safe-notice flag. The object registers itself with
 * ICoreManagerBase in its constructor, and its event handlers rely on that registration.
 */
package com.yy.mobile.ui.privatechat.uicore;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.OneChatAuth;
import com.garvato.core.basechannel.OneChatText;
import com.garvato.core.basechannel.SessOneChat;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelOneChat0neMessage;
import com.garvato.core.user.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the private conversation of the channel the user is in: texts received from the channel
 * core and texts sent are added and shown to the {@link IPrivateChatClient}s; a refusal of a sent
 * text is handed on with its reason. Joining a channel starts a new conversation.
 */
public class PrivateChatCoreImp extends AbstractBaseCore implements IPrivateChatCore {
    /**
     * Messages in the order they were added, received and sent alike. The getter hands out this
     * same list object.
     */
    private final List<ChannelOneChat0neMessage> mMessages = new ArrayList<>();
    /**
     * Only onCurrentChannelOneChat writes here, always under the logged-in user's id. A lookup for
     * any other uid therefore finds nothing.
     */
    private final Map<Long, Integer> mUnread = new HashMap<>();
    /**
     * While false, incoming texts are still added and shown, but they are not counted.
     */
    private boolean mCountUnread = true;
    /**
     * Set by the first isShowYYSafeNotice call and cleared again on joining a channel.
     */
    private boolean mSafeNoticeShown;

    public PrivateChatCoreImp() {
        ICoreManagerBase.addClient(this);
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo info) {
        mMessages.clear();
        mUnread.clear();
        mSafeNoticeShown = false;
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onCurrentChannelOneChat(OneChatText text) {
        if (text == null) {
            return;
        }
        long me = ICoreManagerBase.getAuthCore().getUserId();
        ChannelOneChat0neMessage message = new ChannelOneChat0neMessage();
        message.formUid = text.from;
        message.formNickname = text.nick;
        // Each incoming text is recorded as addressed to the logged-in user.
        message.toUid = me;
        message.toNickname = myNickname();
        message.text = text.text;
        add(message);
        if (mCountUnread) {
            // The count starts at 1 and then rises by one per text: null becomes 1, 1 becomes 2.
            Integer count = mUnread.get(me);
            mUnread.put(me, count == null ? 1 : count + 1);
            notifyClients(IPrivateChatClient.class, "UpdateUnReadMessageCount", mUnread.get(me));
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onCurrentChannelChatAuth(OneChatAuth auth) {
        // A null auth or a RES_OK reason is ignored. Any other reason is handed on together with
        // the last message and the whole list.
        if (auth != null && auth.reason != OneChatAuth.RES_OK) {
            notifyClients(IPrivateChatClient.class, "onChatSendChannelOneChat0neMessageFeedbackTips", auth.reason,
                    auth.props, getLastChannelOneChat0neMessage(), getChannelOneChat0neMessageList());
        }
    }

    private String myNickname() {
        UserInfo me = ICoreManagerBase.getUserCore().getCacheLoginUserInfo();
        // Without a cached login user the nickname is the empty string.
        return me == null ? "" : me.nickName;
    }

    private void add(ChannelOneChat0neMessage message) {
        mMessages.add(message);
        notifyClients(IPrivateChatClient.class, "updateChannelOneChat0neMessage", message, getChannelOneChat0neMessageList());
    }

    @Override
    public List<ChannelOneChat0neMessage> getChannelOneChat0neMessageList() {
        return mMessages;
    }

    @Override
    public ChannelOneChat0neMessage getLastChannelOneChat0neMessage() {
        // Returns null when the conversation is empty.
        return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
    }

    @Override
    public int getUnReadMessageCount(long uid) {
        Integer count = mUnread.get(uid);
        // Returns 0 for any uid with no entry.
        return count == null ? 0 : count;
    }

    @Override
    public void resetUnReadMessageCount() {
        mUnread.clear();
        notifyClients(IPrivateChatClient.class, "UpdateUnReadMessageCount", 0);
    }

    @Override
    public void UnReadMessageCountState(boolean count) {
        mCountUnread = count;
    }

    @Override
    public boolean isShowYYSafeNotice() {
        // Returns true once after construction or after each channel join, and false after that.
        if (mSafeNoticeShown) {
            return false;
        }
        mSafeNoticeShown = true;
        return true;
    }

    @Override
    public void sendChannelOneChat0ne(long toUid, String toNickname, String text) {
        // A zero toUid or a null text sends nothing and adds nothing. An empty string still goes
        // through.
        if (toUid == 0 || text == null) {
            return;
        }
        SessOneChat chat = new SessOneChat();
        chat.mToUid = toUid;
        chat.mChat = text;
        ICoreManagerBase.getChannelLinkCore().sendChannelOneChatOne(chat);
        // The local copy is added whatever the server answers later. A refusal comes through
        // onCurrentChannelChatAuth.
        ChannelOneChat0neMessage message = new ChannelOneChat0neMessage();
        message.formUid = ICoreManagerBase.getAuthCore().getUserId();
        message.formNickname = myNickname();
        message.toUid = toUid;
        message.toNickname = toNickname;
        message.text = text;
        add(message);
    }
}
