package com.garvato.core.channel;

/**
 * A user's line of public chat; roleLevel is the sender's role in the channel.
 */
public class PublicChatMessage extends ChannelMessage {

    public int roleLevel;

    public PublicChatMessage() {
    }

    public PublicChatMessage(PublicChatMessage msg) {
        super(msg);
        roleLevel = msg.roleLevel;
    }
}
