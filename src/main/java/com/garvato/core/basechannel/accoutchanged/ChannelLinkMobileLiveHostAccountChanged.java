/*
 * Account-change handler for the mobile live host type. It does nothing, so that type never leaves
 * or rejoins on an account change.
 */
package com.garvato.core.basechannel.accoutchanged;

public class ChannelLinkMobileLiveHostAccountChanged implements IChannelLinkAccountChanged{

    public ChannelLinkMobileLiveHostAccountChanged(){
    }

    @Override
    public void channelLinkAccountChanged(long oldUid, long myUid) {}
}
