/*
 * Multi-kick handler for the mobile live host type. It checks the info object the same way as the
 * base handler, but it never leaves the channel. It only logs and tells IChannelLinkClient
 * listeners, with the whole SessMultiKick object or with the reason of a SessMultiKickNtf. Info
 * that is null, or holds any other type, is ignored.
 */
package com.garvato.core.basechannel.multikick;

import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.SessMultiKick;
import com.garvato.core.basechannel.SessMultiKickNtf;

public class ChannelLinkMobileLiveHostMultiKickOffCase implements IChannelLinkMultiKickOffCase {

    public ChannelLinkMobileLiveHostMultiKickOffCase() {
    }

    @Override
    public void channelLinkMultiCase(ChannelLinkMultiKickOffCaseInfo channelLinkMultiCaseInfo) {
        // The null checks and the instanceof test decide the branch. An unknown object type leads
        // to no action.
        if (channelLinkMultiCaseInfo != null &&
                channelLinkMultiCaseInfo.object != null & channelLinkMultiCaseInfo.object instanceof SessMultiKick) {
            MLog.info("ChannelLinkMobileLiveHostMultiKickOffCase", "SessMultiKick kick = " + channelLinkMultiCaseInfo.object);
            // Unlike the base handler, there is no leaveChannel here, so the host stays in the
            // channel while listeners are told.
            ICoreManager.notifyClients(IChannelLinkClient.class, "onCurrentMultiKick",
                    channelLinkMultiCaseInfo.object);
        } else if (channelLinkMultiCaseInfo != null &&
                channelLinkMultiCaseInfo.object != null & channelLinkMultiCaseInfo.object instanceof SessMultiKickNtf) {
            MLog.info("ChannelLinkMobileLiveHostMultiKickOffCase", "SessMultiKickNtf reason = " + ((SessMultiKickNtf) channelLinkMultiCaseInfo.object).reason);
            // Listeners receive only the reason from the notification object.
            ICoreManager.notifyClients(IChannelLinkClient.class, "onCurrentMultiKickNotify",
                    ((SessMultiKickNtf) channelLinkMultiCaseInfo.object).reason);
        }
    }
}
