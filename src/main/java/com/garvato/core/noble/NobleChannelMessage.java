/*
 * Bare ChannelMessage subtype with no fields of its own; its copy constructor only hands the
 * source to the parent copy constructor.
 */
package com.garvato.core.noble;

import com.yy.mobile.util.DontProguardClass;
import com.garvato.core.channel.ChannelMessage;

@DontProguardClass
public class NobleChannelMessage extends ChannelMessage {
    public NobleChannelMessage() {
    }

    public NobleChannelMessage(NobleChannelMessage other) {
        super(other);
    }
}
