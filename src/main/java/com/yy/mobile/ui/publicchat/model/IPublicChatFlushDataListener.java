package com.yy.mobile.ui.publicchat.model;

import com.yy.mobile.ui.publicchat.MergeChannelMessage;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.gift.GiftChannelMessage;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 刷新界面聊天内容接口
 */
public interface IPublicChatFlushDataListener{


    /**
     * 礼物栏目的更新
     */
    void updateGiftDrawable(GiftChannelMessage giftMessage);

    /**
     * 设置聊天信息
     */
    void setChatData(ConcurrentLinkedQueue<ChannelMessage> list);

    /**
     * 合并消息回调
     * @param merge : 合并的消息
     */
    void updateMergeMessage(MergeChannelMessage merge);
}
