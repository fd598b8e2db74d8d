package com.garvato.core.basechannel.multikick;

/**
 * What a multi-login kick handler is given: the kick's message (a SessMultiKick or a
 * SessMultiKickNtf).
 */
public class ChannelLinkMultiKickOffCaseInfo {
    public Object object;
}
