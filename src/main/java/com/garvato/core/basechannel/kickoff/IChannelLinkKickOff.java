/*
 * Handler contract that the kick-off manager returns. It receives the raw reason bytes and a
 * numeric reason code.
 */
package com.garvato.core.basechannel.kickoff;

public interface IChannelLinkKickOff {

    /**
     * 用户被踢下线回调 多进程
     */
    public void channelLinkKickOff(byte[] strReason, int uReason);
}
