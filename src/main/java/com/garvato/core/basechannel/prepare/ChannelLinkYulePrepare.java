/*
 * Prepares an entertainment channel join. It runs the shared media configuration and, unless
 * joinChannelType is 1000, points the video broadcast group at the current live app id and channel
 * id. Exceptions are caught and logged.
 */
package com.garvato.core.basechannel.prepare;

import com.yy.mobile.util.log.MLog;
import com.garvato.core.channel.prepare.ChannelPrepareInfo;
import com.bratevik.outlet.IProtoMgr;

/**
 * <p><pre>
 *     Linkchannel 组件的 娱乐直播类型的 开频道入会入口参数调整
 *     不设置推流不混流，只设置特定业务广播组
 * </pre></p>
 */

public class ChannelLinkYulePrepare extends ChannelLinkBasePrepare {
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
