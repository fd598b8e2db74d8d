/*
 * Pairs a payload with its type: ChannelArtist_Banner carries a ChannelArtistBannerList, and
 * ChannelArtist_JOIN carries a ChannelArtistData.
 */
package com.garvato.core.channel.channelartist;

public class ChannelArtistLineData {

    public ChannelArtistItemType type;

    public Object data;

    public enum ChannelArtistItemType {
        ChannelArtist_Banner,
        ChannelArtist_JOIN
    }

    public ChannelArtistLineData() {
    }
}
