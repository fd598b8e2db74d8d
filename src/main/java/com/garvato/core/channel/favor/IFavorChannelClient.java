/*
 * Marks the favourite-channel client type as an ICoreClient with no methods of its own.
 */
package com.garvato.core.channel.favor;

import com.garvato.core.ICoreClient;

public interface IFavorChannelClient extends ICoreClient{
}
