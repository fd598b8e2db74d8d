/*
 * Keeps two in-memory chat caches for the lock-screen overlay: chatCacheList holds public-chat
 * messages from other users in the current channel, and myChannelMessae holds messages the user
 * sent. Both caches fill only while the isReceive switch set through onReceiveStatus is on.
 * Incoming public chat becomes a PublicChatMessage, is cleaned and filtered in a task queued on
 * ScheduledTask by appendChannelMessage, and is then posted to a main-looper handler, which is the
 * only place that appends to chatCacheList. Joining a channel, being moved to another one, or
 * leaving clears both caches, and leaving also resets the receive filter.
 */
package com.garvato.core.commonscreen;

import android.os.Looper;
import android.os.Message;

import com.yy.mobile.richtext.VipEmoticonFilter;
import com.yy.mobile.richtext.XmlChannelMessage;
import com.yy.mobile.richtext.XmlFilter;
import com.yy.mobile.ui.basicgunview.uicore.IDanmuViewBasicClient;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.ChannelChatFilter;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.SessOnText;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.ChannelMsgRecvFilter;
import com.garvato.core.channel.PublicChatMessage;
import com.garvato.core.commomscreen.ICommonScreenCore;

import java.util.LinkedList;

/**
 * Description: 花边锁屏的实现
 **/
public class CommonScreenImpl extends AbstractBaseCore implements ICommonScreenCore {
    private static final String TAG = "CommonScreenImpl";
    /**
     * Caps chatCacheList; the value is checked in updateCurrentChannelMessage, in the background
     * task and in the handler.
     */
    private final int MAX_CHAT_COUNT = 30;
    /**
     * The what code for handler messages that carry a ChannelMessage; clearChatCacheList removes
     * pending messages by this code.
     */
    private final int HANDLER_CODE = 100;//获取消息的Hander

    private LinkedList<ChannelMessage> chatCacheList;//聊天消息的缓存
    private LinkedList<ChannelMessage> myChannelMessae;//自己在频道里发送聊天的缓存
    private boolean isReceive = false;
    //处理聊天的频道过滤协议
    private ChannelMsgRecvFilter mChannelMsgRecvFilter = new ChannelMsgRecvFilter();
    /**
     * Appends to chatCacheList happen here on the main looper, so the background task never
     * changes the list directly.
     */
    private SafeDispatchHandler safeDispatchHandler = new SafeDispatchHandler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);

            // The instanceof test already rejects a null obj; other what codes are ignored.
            if (msg != null && msg.what == HANDLER_CODE && msg.obj != null && msg.obj instanceof ChannelMessage) {
                ChannelMessage channelMessage = (ChannelMessage) msg.obj;
                // The test uses <=, so a message is still added when the list holds 30 entries,
                // and the list can reach 31.
                if (chatCacheList != null && chatCacheList.size() <= MAX_CHAT_COUNT) {
                    chatCacheList.addLast(channelMessage);
                }
            }
        }
    };

    public CommonScreenImpl() {
        super();
        chatCacheList = new LinkedList<ChannelMessage>();
        myChannelMessae = new LinkedList<ChannelMessage>();
    }

    @Override
    public void addClient() {
        MLog.info(TAG, "addClient");
        ICoreManager.addClient(this);
    }

    @Override
    public void removeClient() {
        MLog.info(TAG, "removeClient");
        ICoreManager.removeClient(this);
    }

    /**
     * 自己发聊天消息会触发的onMineMessage，这里把消息存入myChannelMessae
     * @param channelMessage
     */
    @CoreEvent(coreClientClass = IDanmuViewBasicClient.class)
    public void onMineMessage(ChannelMessage channelMessage) {
        if (isReceive && channelMessage != null && myChannelMessae != null) {
            myChannelMessae.offer(channelMessage);
        }
    }

    /**
     * 频道公屏消息会进入updateCurrentChannelMessage，这里过滤掉自己发送的消息
     * @param etSessOnText
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void updateCurrentChannelMessage(SessOnText etSessOnText) {
        //花边锁屏未开启，忽略消息
        if (!isReceive) {
            return;
        }
        //数据判断
        MLog.debug(TAG, "updateCurrentChannelMessage is data isReceive =  " + isReceive);
        if (etSessOnText == null) {
            MLog.info(TAG, "onChanText etSessOnText=null");
        } else {
            // When nobody is logged in every message passes; when someone is logged in, that
            // user's own messages are skipped because they are cached separately.
            if (!ICoreManager.getAuthCore().isLogined()
                    || etSessOnText.uid != ICoreManager.getAuthCore().getUserId()) {
                long chatSubSid = etSessOnText.subSid;
                PublicChatMessage message = new PublicChatMessage();
                message.uid = etSessOnText.uid;
                message.sid = chatSubSid;
                message.nickname = etSessOnText.nickname;
                message.text = etSessOnText.text;
                // Only a quick pre-check: the background task and the handler test the size again,
                // because the list can grow between these steps.
                if (null == chatCacheList || chatCacheList.size() < MAX_CHAT_COUNT) {
                    appendChannelMessage(message);
                }
            }
        }
    }

    /**
     * 被拖到其他频道
     *
     * @param channelInfo
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onChannelTuoRenChanged(ChannelInfo channelInfo) {
        // Neither list is null-checked here; the constructor always creates both.
        chatCacheList.clear();
        myChannelMessae.clear();
    }

    /**
     * 加入频道成功
     *
     * @param channelInfo
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo) {
        chatCacheList.clear();
        myChannelMessae.clear();
    }

    /**
     * 离开当前频道
     *
     * @param channelInfo
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo channelInfo) {
        chatCacheList.clear();
        // Only leaving a channel resets the receive filter; joining and being moved keep its
        // state.
        mChannelMsgRecvFilter.clear();
        myChannelMessae.clear();
    }

    /**
     * Trims the text, unwraps XML-formatted text, replaces VIP emoticons, drops filtered messages
     * and the user's own messages, then hands the rest to the handler. Messages with null text are
     * dropped at once.
     */
    public void appendChannelMessage(final ChannelMessage message) {
        if (null == message || null == message.text) return;
        MLog.debug(TAG, "[appendChannelMessage] "+": message.nickname = " + message.nickname + " length = " + message.text.length() + " message.text = " + message.text + ";uid = " + message.uid + " ");

        // Processing is queued on ScheduledTask with zero delay; the result reaches the cache only
        // through the handler.
        ScheduledTask.getInstance().scheduledDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // Edits the passed message object in place, so the caller's instance also ends
                    // up with the cleaned text.
                    message.text = message.text.trim();
                    // If the XML parse returns null, the trimmed raw text is kept.
                    if (XmlFilter.checkValid(message.text)) {
                        XmlChannelMessage channelMessage = XmlFilter.parseNobleChannelMessage(message.text);
                        if (channelMessage != null) {
                            message.text = channelMessage.text;
                        }
                    }
                    message.text = VipEmoticonFilter.replaceVipEmoticonWithGivenStr(message.text, "[会员表情]");
                    // A true result from ChannelChatFilter means the message is dropped.
                    if (!ChannelChatFilter.filter(message, mChannelMsgRecvFilter)) {
                        if (message.uid != ICoreManager.getAuthCore().getUserId() && chatCacheList.size() <= MAX_CHAT_COUNT) {
                            Message msg = new Message();
                            msg.what = HANDLER_CODE;
                            msg.obj = message;
                            safeDispatchHandler.sendMessage(msg);
                        }
                    }
                } catch (Throwable e) {
                    MLog.error(TAG, e);
                }
            }
        }, 0);
    }

    /**
     * 是否开启了花边缓存
     * @param isOpean true表示打开
     */
    @Override
    public void onReceiveStatus(boolean isOpean) {
        isReceive = isOpean;
    }

    /**
     * 获取花边缓存开关
     * @return
     */
    @Override
    public boolean getReceiveStatus() {
        return isReceive;
    }

    /**
     * 获取接受聊天缓存
     * @return
     */
    @Override
    public LinkedList<ChannelMessage> getChatCacheList() {
        // Returns the live list and not a copy, so callers that change it change the cache.
        return chatCacheList;
    }

    @Override
    public void clearChatCacheList() {
        // Pending HANDLER_CODE messages are removed as well, so already-queued messages cannot
        // refill the list right after it is cleared.
        if (chatCacheList != null)
            chatCacheList.clear();
        if (safeDispatchHandler != null)
            safeDispatchHandler.removeMessages(HANDLER_CODE);
    }

    /**
     * 把我在频道里发送的聊天放入缓存列表
     * 需要判断是否打开开关
     * @param info
     */
    @Override
    public void setMineMessage(ChannelMessage info) {
        // Appends to the tail with no size cap, and only while the switch is on.
        if (info != null && myChannelMessae != null && isReceive) {
            myChannelMessae.offer(info);
        }
    }

    /**
     * 清空缓存列表
     */
    @Override
    public void clearMineMessage() {
       // Unlike clearChatCacheList, nothing is pending on the handler for this list, so clearing
       // it is enough.
       if (myChannelMessae != null)
           myChannelMessae.clear();
    }

    /**
     * 获取自己发送聊天的缓存列表
     * @return
     */
    @Override
    public LinkedList<ChannelMessage> getMineMessageCache() {
        return myChannelMessae;
    }
}
