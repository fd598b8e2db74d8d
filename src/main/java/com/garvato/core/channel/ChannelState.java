package com.garvato.core.channel;

/**
 * Where the user stands towards a channel.
 */
public enum ChannelState {
	No_Channel,
	Entering_Channel,
	In_Channel
}
