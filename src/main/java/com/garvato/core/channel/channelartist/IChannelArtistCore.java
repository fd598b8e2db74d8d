/*
 * Declares the request for channel-artist configuration, whose results reach listeners as
 * onChannelArtistConfig.
 */
package com.garvato.core.channel.channelartist;

import com.garvato.core.IBaseCore;

public interface IChannelArtistCore extends IBaseCore {

    //获取最新的邻居秀、网红、banner等信息
    public void reqChannelArtistConfig(final long topMicuid);

}
