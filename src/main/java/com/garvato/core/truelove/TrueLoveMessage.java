/*
 * A ChannelMessage subclass with no fields of its own; its second constructor passes msg to
 * ChannelMessage's.
 */
package com.garvato.core.truelove;

import com.garvato.core.channel.ChannelMessage;

public class TrueLoveMessage extends ChannelMessage {

    public TrueLoveMessage() {
    }

    public TrueLoveMessage(TrueLoveMessage msg) {
        super(msg);
    }
}
