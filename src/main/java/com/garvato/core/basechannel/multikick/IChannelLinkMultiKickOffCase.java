/*
 * Handler contract that the multi-kick manager looks up by template type. It receives the wrapper
 * holding the kick object.
 */
package com.garvato.core.basechannel.multikick;

public interface IChannelLinkMultiKickOffCase {

    /**
     * 多开踢人处理 多进程
     */
    public void channelLinkMultiCase(ChannelLinkMultiKickOffCaseInfo channelLinkMultiCaseInfo);
}
