/*
 * Feeds recorded-replay chat into the base model's queues. Each batch from the replay client is
 * appended in list order, and moving the seek bar empties every chat queue.
 */
package com.yy.mobile.ui.publicchat.model;

import com.garvato.core.CoreEvent;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.mobilelive.IMobileLiveReplayClient;

import java.util.List;

/**
 * 公聊业务逻辑处理模块（录播）
 */
public class PublicChatRecordModel extends PublicChatBaseModel {

    @CoreEvent(coreClientClass = IMobileLiveReplayClient.class)
    public void updateReplayCurrentMessage(int position, List<ChannelMessage> channelMessagesList) {
        for (ChannelMessage message : channelMessagesList) {
            appendChannelMessage(message);
        }
    }

    /**
     * 进度条拉动
     */
    @CoreEvent(coreClientClass = IMobileLiveReplayClient.class)
    public void onReplaySeekbarChanged(int currentPosition) {
        // After a seek, lines from the old position are dropped.
        clearChatCache();
    }

    /**
     * 录播需要清除公聊的缓存
     */
    protected void clearChatCache() {
        // Empties all four queues and hands the empty list to the listener so the view clears too.
        chatCacheList.clear();
        messageLinkedList.clear();
        cacheList.clear();
        lowerPriorityList.clear();
        if (flushDataListener != null) {
            flushDataListener.setChatData(chatCacheList);
        }
    }
}
