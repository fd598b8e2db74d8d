/*
 * Kick-off handler for the mobile live host type. It ignores every reason, so no leave or rejoin
 * happens.
 */
package com.garvato.core.basechannel.kickoff;

public class ChannelLinkMobileLiveHostKickOff implements IChannelLinkKickOff {


    public ChannelLinkMobileLiveHostKickOff() {
    }

    @Override
    public void channelLinkKickOff(byte[] strReason, int uReason) {

    }
}
