/*
 * Receives channel mode lists, which VirtualAudienceCoreImp sends on the main thread whenever a
 * non-empty list is set.
 */
package com.yy.mobile.ui.mic.uicore;

import com.garvato.core.ICoreClient;
import com.garvato.core.channel.ChannelInfo;

import java.util.ArrayList;

public interface IChannelModeClient extends ICoreClient {
    public void notifyCurrentChannelMode(ArrayList<ChannelInfo.ChannelMode> channelModeList);
}
