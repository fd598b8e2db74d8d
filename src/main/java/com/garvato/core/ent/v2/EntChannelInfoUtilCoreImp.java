/*
 * Finds the top and sub channel ids to attach to a request by checking two sources in a fixed
 * order: the channel link core's current channel first, then the mobile live core's, and 0 when
 * both report 0. Each getter checks its own field on its own, so topSid and subSid may come from
 * different sources.
 */
package com.garvato.core.ent.v2;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.mobilelive.IMobileLiveCore;

public class EntChannelInfoUtilCoreImp extends AbstractBaseCore implements IEntChannelInfoUtilCore {
    /**
     * 为了兼容大厅和移动直播俩种方式获得subSid和topSid.
     */
    @Override
    public long getChannelInfoTopSid() {
        long subSid = 0;
        // Example: the channel link core reports topSid 0 and the mobile live core reports 5, so
        // the second branch returns 5. The value returned is topSid even though the local is named
        // subSid.
        if(CoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid != 0) {
            ChannelInfo channelInfo =  CoreManager.getChannelLinkCore().getCurrentChannelInfo();
            if(channelInfo != null){
                subSid = channelInfo.topSid;
            }
        } else  if(CoreManager.getCore(IMobileLiveCore.class).getCurrentChannelInfo().topSid != 0) {
            ChannelInfo channelInfo =  CoreManager.getCore(IMobileLiveCore.class).getCurrentChannelInfo();
            if(channelInfo != null){
                subSid = channelInfo.topSid;
            }
        } else {
            subSid = 0;
        }
        return subSid;
    }

    /**
     * 为了兼容大厅和移动直播俩种方式获得subSid和topSid.
     */
    @Override
    public long getChannelInfoSubSid() {

        long topSid = 0;
        if(CoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid != 0) {
            ChannelInfo channelInfo =  CoreManager.getChannelLinkCore().getCurrentChannelInfo();
            if(channelInfo != null){
                topSid = channelInfo.subSid;
            }
        } else  if(CoreManager.getCore(IMobileLiveCore.class).getCurrentChannelInfo().subSid != 0) {
            ChannelInfo channelInfo =  CoreManager.getCore(IMobileLiveCore.class).getCurrentChannelInfo();
            if(channelInfo != null){
                topSid = channelInfo.subSid;
            }
        } else {
            topSid = 0;
        }
        return topSid;
    }
}
