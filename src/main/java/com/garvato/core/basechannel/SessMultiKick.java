package com.garvato.core.basechannel;

/**
 * The user was moved out of a channel because the account joined it somewhere else; the kick
 * context is what a later join hands back.
 */
public class SessMultiKick extends MessageBase {
    public long mSid;
    public byte[] mKickContext;
}
