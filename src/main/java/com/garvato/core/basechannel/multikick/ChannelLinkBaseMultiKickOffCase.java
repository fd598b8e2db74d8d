/*
 * Default multi-kick handler. It reads the object inside ChannelLinkMultiKickOffCaseInfo and, for
 * a SessMultiKick or a SessMultiKickNtf, leaves the current channel and then notifies
 * IChannelLinkClient listeners. A SessMultiKick is passed whole to onCurrentMultiKick. A
 * SessMultiKickNtf forwards only its reason to onCurrentMultiKickNotify.
 */
package com.garvato.core.basechannel.multikick;

import com.yy.mobile.util.log.MLog;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.SessMultiKick;
import com.garvato.core.basechannel.SessMultiKickNtf;

public class ChannelLinkBaseMultiKickOffCase implements IChannelLinkMultiKickOffCase {

    public ChannelLinkBaseMultiKickOffCase() {
    }

    @Override
    public void channelLinkMultiCase(ChannelLinkMultiKickOffCaseInfo channelLinkMultiCaseInfo) {
        // A null info or object, or an object of any other type, matches neither branch and is
        // ignored. instanceof is false for null, so a null object cannot reach either branch.
        if (channelLinkMultiCaseInfo != null &&
                channelLinkMultiCaseInfo.object != null & channelLinkMultiCaseInfo.object instanceof SessMultiKick) {
            MLog.info("ChannelLinkBaseMultiKickOffCase", "SessMultiKick kick = " + channelLinkMultiCaseInfo.object);
            // The channel is left before clients hear of the kick.
            ICoreManager.getChannelLinkCore().leaveChannel();
            // The listener method is chosen by this name string and receives the whole
            // SessMultiKick object.
            ICoreManager.notifyClients(IChannelLinkClient.class, "onCurrentMultiKick",
                    channelLinkMultiCaseInfo.object);
        } else if (channelLinkMultiCaseInfo != null &&
                channelLinkMultiCaseInfo.object != null & channelLinkMultiCaseInfo.object instanceof SessMultiKickNtf) {
            MLog.info("ChannelLinkBaseMultiKickOffCase", "SessMultiKickNtf reason = " + ((SessMultiKickNtf) channelLinkMultiCaseInfo.object).reason);
            ICoreManager.getChannelLinkCore().leaveChannel();
            // Only the reason field of the notification is passed on to listeners.
            ICoreManager.notifyClients(IChannelLinkClient.class, "onCurrentMultiKickNotify",
                    ((SessMultiKickNtf) channelLinkMultiCaseInfo.object).reason);
        }
    }
}
