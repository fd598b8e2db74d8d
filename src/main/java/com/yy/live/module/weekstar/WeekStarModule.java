/*
 * A module whose init, orientation and dispose hooks add no behaviour of their own beyond calling
 * the base class where they override it. It also accepts the channel link client's join-success
 * event, but the handler does nothing.
 */
package com.yy.live.module.weekstar;

import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.ELModudleContext;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;

public class WeekStarModule extends ELBasicModule {

    @Override
    public void init(ELModudleContext modudleContext, String extendInfo) {
        super.init(modudleContext, extendInfo);

        // Channel state is queried but nothing is done with it
        if(ICoreManager.getCore(IChannelLinkCore.class).getChannelState() == ChannelState.In_Channel) {
        }
    }

    @Override
    public void onOrientationChanges(boolean land) {
    }

    /**
     * Subscribed to channel join success through the CoreEvent annotation, with an empty body.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo channelInfo){
    }

    @Override
    public void onDispose() {
        super.onDispose();
    }
}
