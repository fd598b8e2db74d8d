package com.garvato.core.channel.channelartist;

import com.garvato.core.ICoreClient;

/**
 * <p> 邻居秀和频道台湾红人相关listener </p>
 */
public interface IChannelArtistClient extends ICoreClient {
}
