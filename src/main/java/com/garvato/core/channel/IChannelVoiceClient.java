/*
 * Callback reporting a voice on/off flag for uid in sid/ssid.
 */
package com.garvato.core.channel;

import com.garvato.core.ICoreClient;

public interface IChannelVoiceClient extends ICoreClient{
    public void disableVoice(long sid,long ssid,long uid, boolean isClose);
}
