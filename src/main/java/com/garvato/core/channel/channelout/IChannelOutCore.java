/*
 * Request side of channel queries: the user's own list, lists by uid, info or living status for
 * ChannelStatusId lists, and favorite-channel checks, toggles and list fetches.
 */
package com.garvato.core.channel.channelout;

import com.garvato.core.IBaseCore;

import java.util.List;

public interface IChannelOutCore extends IBaseCore {

        public void reqMyChannelList();

        public void reqChannelListById( long uid);

        public void reqChannelInfoList( List<ChannelStatusId> channelStatusIdList);

        public void queryChannelLivingStatus( List<ChannelStatusId> channelStatusIdList);

        public void isFavorChannel();

        public void favorChannel( boolean favor);

        public void requestFavorChannelList(boolean isFresh);
}
