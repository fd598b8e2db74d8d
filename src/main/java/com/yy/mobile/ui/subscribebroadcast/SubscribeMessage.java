/*
 * A channel chat message type with no fields of its own; both constructors pass straight to
 * ChannelMessage.
 */
package com.yy.mobile.ui.subscribebroadcast;

import com.yy.mobile.util.DontProguardClass;
import com.garvato.core.channel.ChannelMessage;

/**
 * 关注了主播的观众的公聊消息
 */
@DontProguardClass
public class SubscribeMessage extends ChannelMessage {
    public SubscribeMessage() {
        super();
    }

    public SubscribeMessage(SubscribeMessage msg) {
        super(msg);
    }
}
