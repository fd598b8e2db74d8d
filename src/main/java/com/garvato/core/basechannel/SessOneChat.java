package com.garvato.core.basechannel;

/**
 * A private text to one user of the current channel.
 */
public class SessOneChat extends MessageBase {
    public long mToUid;
    public String mChat;
}
