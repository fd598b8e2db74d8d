/*
 * Callbacks a public chat view receives. Three carry the same data updates as
 * IPublicChatFlushDataListener, and the rest handle layout and measuring, three of them taking a
 * screen-changed flag.
 */
package com.yy.mobile.ui.publicchat.model;

import com.yy.mobile.ui.publicchat.MergeChannelMessage;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.gift.GiftChannelMessage;

import java.util.concurrent.ConcurrentLinkedQueue;

public interface IPublicChatViewListener {

    void onSetSmallChatListLayoutParams(boolean update, int listViewHeight);

    void onSetChatListLayoutParams(boolean screenChanged);

    void onSetChatData(ConcurrentLinkedQueue<ChannelMessage> list);

    int onGetLayoutWidth(boolean screenChanged);

    void onMeasureUILocation(boolean screenChanged);

    void onUpdateMergeMessage(MergeChannelMessage merge);

    void onUpdateGiftDrawable(GiftChannelMessage obj);
}
