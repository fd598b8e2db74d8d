/*
 * Marks a public-chat message as a share notice; both constructors only delegate to ChannelMessage
 * and add no state.
 */
package com.yy.mobile.ui.sharebroadcast;

import com.yy.mobile.util.DontProguardClass;
import com.garvato.core.channel.ChannelMessage;

/**
 * 分享了直播的观众的公聊消息
 */
@DontProguardClass
public class ShareMessage extends ChannelMessage {
    public ShareMessage() {
        super();
    }

    public ShareMessage(ShareMessage msg) {
        super(msg);
    }
}
