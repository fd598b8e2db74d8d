/*
 * Prepares a channel join for the basic live type. It runs the shared media configuration, then
 * resets the video broadcast group to app id 0 and channel 0 unless joinChannelType is 1000. Any
 * failure is logged, not thrown.
 */
package com.garvato.core.basechannel.prepare;

import com.yy.mobile.util.log.MLog;
import com.garvato.core.channel.prepare.ChannelPrepareInfo;
import com.bratevik.outlet.IProtoMgr;

/**
 * <p><pre>
 *     Linkchannel 组件的 通用业务类型的 开频道入会入口参数调整
 *     1000：不设置广播组
 * </pre></p>
 */

public class ChannelLinkBaseLivePrepare extends ChannelLinkBasePrepare {
    @Override
    public void channelLinkPrepare(ChannelPrepareInfo channelPrepareInfo) {
        try {
            super.channelLinkPrepare(channelPrepareInfo);
            if (channelPrepareInfo.joinChannelType != 1000) {
                IProtoMgr.instance().getMedia().changeVideoBroadCastGroup(0, 0l);
            }
        } catch (Throwable e) {
            MLog.error(this, e);
        }
    }
}
