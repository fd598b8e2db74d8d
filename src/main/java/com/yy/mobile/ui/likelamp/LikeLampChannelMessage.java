/*
 * A channel message that adds one flag telling whether the lamp is paid; it defaults to false.
 */
package com.yy.mobile.ui.likelamp;

import com.yy.mobile.util.DontProguardClass;
import com.garvato.core.channel.ChannelMessage;

/**
 * 点灯相关频道消息
 */
@DontProguardClass
public class LikeLampChannelMessage extends ChannelMessage {

    public boolean isPaidLikeLamp = false;

    public LikeLampChannelMessage() {

    }

    /**
     * Copies the base message fields through super, then copies the paid flag.
     */
    public LikeLampChannelMessage(LikeLampChannelMessage vipChannelMessage) {
        super(vipChannelMessage);
        isPaidLikeLamp = vipChannelMessage.isPaidLikeLamp;
    }
}
