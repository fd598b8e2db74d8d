/*
 * Prepares a channel join as a mobile-live host. After the shared configuration, keys 105 and 335
 * are overridden to 5 and 1. Unless joinChannelType is 1000, the broadcast group uses the current
 * live app id and landscape channel id.
 */
package com.garvato.core.basechannel.prepare;

import com.yy.mobile.util.log.MLog;
import com.garvato.core.channel.prepare.ChannelPrepareInfo;
import com.bratevik.outlet.IProtoMgr;

public class ChannelLinkMobileLiveHostPrepare extends ChannelLinkBasePrepare {
    @Override
    public void channelLinkPrepare(ChannelPrepareInfo channelPrepareInfo) {
        try {
            super.channelLinkPrepare(channelPrepareInfo);
            mediaCore.setMediaConfig(105, 5);
            mediaCore.setMediaConfig(335, 1);

            if (channelPrepareInfo.joinChannelType != 1000) {
                IProtoMgr.instance().getMedia().changeVideoBroadCastGroup(mediaCore.getCurrentLiveAppId(),
                    mediaCore.getCurrentLandScapeChannelId());
            }
        } catch (Throwable e) {
            MLog.error(this, e);
        }
    }
}
