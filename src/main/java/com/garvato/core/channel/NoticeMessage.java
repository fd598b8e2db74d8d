/*
 * A chat notice line, copied through its own copy constructor.
 */
package com.garvato.core.channel;

public class NoticeMessage extends ChannelMessage {

    public NoticeMessage() {
    }

    public NoticeMessage(NoticeMessage msg) {
        super(msg);
    }
}
