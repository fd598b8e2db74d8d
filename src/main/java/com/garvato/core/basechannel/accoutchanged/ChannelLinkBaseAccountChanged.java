/*
 * Default account-change handler. When the user id really changed and a channel is held, it leaves
 * that channel and joins the same top and sub channel again. The rejoin reuses the current
 * template id and extend info, and passes empty strings for the two string arguments.
 */
package com.garvato.core.basechannel.accoutchanged;

import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;

public class ChannelLinkBaseAccountChanged implements IChannelLinkAccountChanged {

    public ChannelLinkBaseAccountChanged(){
    }

    @Override
    public void channelLinkAccountChanged(long oldUid, long myUid) {
        // Equal old and new ids mean no change, so nothing is done.
        if(oldUid != myUid){
            IChannelLinkCore channelCore = ICoreManager.getChannelLinkCore();

            if(channelCore.getChannelState() != ChannelState.No_Channel){

                ChannelInfo cinfo = channelCore.getCurrentChannelInfo();
                // A zero top channel id, or a sub-channel switch in progress, skips the leave and
                // rejoin.
                if (cinfo.topSid != 0 && !channelCore.getChangSubChanneling()) {
                    // The ids are read before leaveChannel so the rejoin targets the channel the
                    // user was in.
                    long cTopSid = cinfo.topSid;
                    long ssid = cinfo.subSid;
                    channelCore.leaveChannel();
                    MLog.info("ChannelLinkBaseAccountChanged", "onLoginAccountChanged joinChannel sid = " + cTopSid + ", ssid = " + ssid);
                    channelCore.joinChannel(cTopSid, ssid, "", channelCore.getTemplateId(), "", channelCore.getExtendInfo());
                }
            }
        }
    }
}
