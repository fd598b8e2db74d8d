/*
 * Receives entertainment-protocol packets from the core event bus and picks out the activity
 * common broadcast. It forwards that broadcast's url and json to IAllBroadcastClient listeners as
 * onQuanfuBroadcast. The constructor registers this object as a core client and adds the broadcast
 * class to ProtosMapper through AllBroadcastProtocol. Forwarding happens only while the channel
 * link core reports In_Channel; otherwise the broadcast is only logged.
 */
package com.yy.mobile.ui.tempbroadcast.core;

import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;

public class AllBroadcastCoreImpl extends AbstractBaseCore implements IAllBroadcastCore {
    public AllBroadcastCoreImpl() {
        ICoreManager.addClient(this);
        AllBroadcastProtocol.registerProtocols();
    }

    @CoreEvent(coreClientClass = IEntClient.class)
    public void onReceive(final IEntProtocol entProtocol) {
        // Both the max type (2013) and the min type (56) must match before the packet is handled;
        // any other packet is ignored here.
        if (entProtocol.getMaxType() == AllBroadcastProtocol.MsgMaxType.ACTIVITY_MAX) {
            if (entProtocol.getMinType() == AllBroadcastProtocol.PAllActivityMobCommonBC.sMinType) {
                onCommonBC(entProtocol);
            }
        }
    }

    /**
     * 活动公共接收广播
     */
    private void onCommonBC(IEntProtocol entProtocol) {
        // The cast depends on onReceive having already matched this class's type pair.
        AllBroadcastProtocol.PAllActivityMobCommonBC info = (AllBroadcastProtocol.PAllActivityMobCommonBC) entProtocol;
        MLog.debug(this, "[channel].[actionProtocol].[onCommonBC] url = " + info.url + ", jsonStr = " + info.json);
        // The channel state is read when the broadcast arrives, so a broadcast received outside a
        // channel is dropped and not replayed later.
        if (ICoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
            notifyClients(IAllBroadcastClient.class, "onQuanfuBroadcast", info.url, info.json);
        }
    }

}
