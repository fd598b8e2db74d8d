/*
 * Single-method interface that takes a ChannelPrepareInfo to prepare a channel link.
 */
package com.garvato.core.channel.prepare;

public interface IChannelLinkPrepare {

    public void channelLinkPrepare(ChannelPrepareInfo channelPrepareInfo);
}
