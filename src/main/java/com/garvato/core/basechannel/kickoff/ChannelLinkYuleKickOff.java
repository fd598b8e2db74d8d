/*
 * Entertainment kick-off handler, identical in logic to the base one. Only reason codes 10 and 12
 * lead to leaving the current channel and rejoining its top and sub channel. The rejoin uses the
 * stored template id and extend info. Nothing happens when no channel is held, when the top id is
 * zero, or during a sub-channel switch.
 */
package com.garvato.core.basechannel.kickoff;

import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;

public class ChannelLinkYuleKickOff implements IChannelLinkKickOff {

    public ChannelLinkYuleKickOff() {
    }

    @Override
    public void channelLinkKickOff(byte[] strReason, int uReason) {

        // only these kick-off reasons cause a leave and rejoin of the current channel
        if (uReason == 10
                || uReason == 12) {
            IChannelLinkCore channelCore = ICoreManager.getChannelLinkCore();

            if (channelCore.getChannelState() != ChannelState.No_Channel) {

                ChannelInfo cinfo = channelCore.getCurrentChannelInfo();
                // A top id of zero counts as having no channel to go back to.
                if (cinfo.topSid != 0 && !channelCore.getChangSubChanneling()) {
                    // The ids are copied first, so the rejoin after leaveChannel uses the channel
                    // that was left.
                    long cTopSid = cinfo.topSid;
                    long ssid = cinfo.subSid;

                    channelCore.leaveChannel();
                    MLog.info("ChannelLinkYuleKickOff", "channelLinkKickOff joinChannel sid = " + cTopSid + ", ssid = " + ssid);
                    channelCore.joinChannel(cTopSid, ssid, "", channelCore.getTemplateId(), "", channelCore.getExtendInfo());
                }
            }
        }
    }
}
