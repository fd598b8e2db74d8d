package com.garvato.core.channel.channelartist;

import android.os.Parcelable;

/**
 * Base of the parcelable channel-artist row contents (banner list, join item).
 */
public abstract class ChannelAristInfo implements Parcelable {
}
