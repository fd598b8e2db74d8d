/*
 * Prepares a mobile-live channel join. It runs the shared media configuration, then, unless
 * joinChannelType is 1000, sets the video broadcast group from the current live app id and channel
 * id. Errors are only logged.
 */
package com.garvato.core.basechannel.prepare;

import com.yy.mobile.util.log.MLog;
import com.garvato.core.channel.prepare.ChannelPrepareInfo;
import com.bratevik.outlet.IProtoMgr;

public class ChannelLinkMobileLivePrepare extends ChannelLinkBasePrepare {
    @Override
    public void channelLinkPrepare(ChannelPrepareInfo channelPrepareInfo) {
        try {
            super.channelLinkPrepare(channelPrepareInfo);
            if (channelPrepareInfo.joinChannelType != 1000) {
                IProtoMgr.instance().getMedia().changeVideoBroadCastGroup(mediaCore.getCurrentLiveAppId(),
                    mediaCore.getCurrentChannelId());
            }
        } catch (Throwable e) {
            MLog.error(this, e);
        }
    }
}
